/*
 * Lets page scripts in WebVw start a map search, return to the main menu or have text spoken by
 * WebVw's TextToSpeech engine.
 */
package com.fenrenix.toledotour;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.Locale;

// Exposed to page scripts as "Kfan"; method names are called from JavaScript
final class WebJsBridge {
	private Context context;
	private WebVw webVw;

	WebJsBridge(WebVw vw, Context context) {
		this.webVw = vw;
		this.context = context;
	}

	@JavascriptInterface
	public void cem(String dir, String prov, String zip) {
		webVw.searchRestaurants(dir, prov, zip);
	}

	@JavascriptInterface
	public void cem2() {
		webVw.openMainMenu();
	}

	@JavascriptInterface
	public void spTxt(String inw) {
		String langOfApp = Locale.getDefault().toString().substring(0, 2);
		if (langOfApp.compareTo("es") != 0 && langOfApp.compareTo("en") != 0) {
			langOfApp = "en";
		}
		String countryOfApp = langOfApp.toUpperCase();
		inw = inw.toLowerCase(new Locale(langOfApp, countryOfApp));
		// Speech errors are only logged and are not reported back to the page script.
		try {
			webVw.tts.setLanguage(new Locale(langOfApp, countryOfApp));
			webVw.tts.speak(inw, TextToSpeech.QUEUE_FLUSH, null);
		} catch (Exception ex) {
			Log.e("Error TTS:", ex.toString());
		}
	}
}
