/*
 * Hosts a WebView that loads either a restaurants page or a banner page from the app's site, in
 * Spanish or English, and exposes WebJsBridge to its scripts. Page scripts call back into
 * searchRestaurants and openMainMenu, and speak through the tts engine. That engine is created at
 * the end of onCreate, given the same language choice in onInit and released in onDestroy.
 */
package com.fenrenix.toledotour;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Locale;

public class WebVw extends Activity implements TextToSpeech.OnInitListener {
	private WebView webView;
	/**
	 * Static, so position and mode persist across instances and are replaced only when an intent
	 * carries extras.
	 */
	private static double geoX = 0;
	private static double geoY = 0;
	private static int mode = 0;
	private Context context;
	private static Integer[] imageIDs = { R.drawable.ir_restaurante,
			R.drawable.ir_bar, R.drawable.ir_coffee, R.drawable.ir_farmacia,
			R.drawable.ir_hospital, R.drawable.ir_taxi, R.drawable.ir_carrental,
			R.drawable.ir_parking, R.drawable.ir_gasolinera,
			R.drawable.ir_policia, R.drawable.ir_bus, R.drawable.ir_tren,
			R.drawable.ir_cinema, R.drawable.ir_teatro,
			R.drawable.ir_biblioteca, R.drawable.ir_gym, };
	private static String[] res = { "ristorante", "bar", "cafe", "farmacia",
			"hospital", "taxi", "auto noleggio", "parking", "benzina",
			"carabineri", "bus", "treno", "cinema", "teatro", "biblioteca",
			"palestra", };
	/**
	 * Package-visible so WebJsBridge can speak through it; it works only after onInit has been
	 * called.
	 */
	TextToSpeech tts;

	public void openMainMenu() {
		Intent i = new Intent(WebVw.this, ToledoTour.class);
		startActivity(i);
	}

	/**
	 * With s1 "A", s2 "B", s3 "C" and no position, the URI is "geo:0.0,0.0?q=" followed by the
	 * encoded "ristorante A B C Near Toledo,Spain".
	 */
	public void searchRestaurants(String s1, String s2, String s3) {
		String ss = "ristorante " + s1 + " " + s2 + " " + s3;
		if (geoX == 0) {
			ss += " Near Toledo,Spain";
		}
		String ss2 = "geo:" + geoX + "," + geoY + "?q=" + Uri.encode(ss);
		Intent intent2 = new Intent("android.intent.action.VIEW", Uri
				.parse(ss2));
		// If no app takes the geo URI, the failure is only logged and the user sees nothing.
		try {
			this.startActivity(intent2);
		} catch (ActivityNotFoundException e) {
			Log.e("Error geo:", e.toString());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			geoX = extras.getDouble("geox");
			geoY = extras.getDouble("geoy");
			mode = extras.getInt("myadd");// 0:Restaurants, otherwise banner page
		}

		setContentView(R.layout.webvw1);
		webView = (WebView) findViewById(R.id.webview1);
		webView.getSettings().setPluginsEnabled(true);
		// JavaScript must be on for page scripts to reach the Kfan bridge added below.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().getCacheMode();
		// Empties the cache each time the activity is created.
		webView.clearCache(true);
		webView.setWebChromeClient(new AppCacheChromeClient(this));
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setAppCachePath("/mnt/sdcard/Android/data/com.fenrenix.toledotour/cache");
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setAppCacheEnabled(true);
		// Caps the app cache at 16 MB (16,777,216 bytes); AppCacheChromeClient doubles the quota
		// when a page reaches its limit.
		webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 16);
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setBackgroundColor(0x00000000);
		this.context = getApplicationContext();
		this.context.getExternalCacheDir();
		// Link routing for YouTube links, the app's own pages and all other URLs happens in
		// YoutubeWebViewClient.
		webView.setWebViewClient(new YoutubeWebViewClient(this));
		webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		webView.addJavascriptInterface(new WebJsBridge(this, this), "Kfan");
		// Only "es" keeps Spanish and every other language falls back to English, the same rule
		// used in onInit and WebJsBridge.spTxt.
		String langOfApp = Locale.getDefault().toString().substring(0, 2);
		if (langOfApp.compareTo("es") != 0 && langOfApp.compareTo("en") != 0) {
			langOfApp = "en";
		}
		String urx = "";
		// mode 0, also the value when "myadd" is absent, picks the restaurants page; any other
		// value picks the banner page.
		if (mode == 0) {
			if (langOfApp.compareTo("es") == 0) {
				urx = "https://www.city-guide.example/get_restaurants_toledo_esp.html";
			} else {
				urx = "https://www.city-guide.example/get_restaurants_toledo_en.html";
			}
		} else {
			if (langOfApp.compareTo("es") == 0) {
				urx = "https://www.city-guide.example/tt_banner.html";
			} else {
				urx = "https://www.city-guide.example/tt_banner_eng.html";
			}
		}
		// An exception thrown by loadUrl is shown to the user as a long toast.
		try {
			webView.loadUrl(urx);
		} catch (Exception e) {
			Toast.makeText(WebVw.this, "Error loading page " + e.toString(),
					Toast.LENGTH_LONG).show();
		}
		// Asks the platform to check for installed voice data, with request code 0, before the
		// engine is created.
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 0);
		tts = new TextToSpeech(this, this);
	}

	/**
	 * Sets the language whatever status reports, using the same es-or-en choice as onCreate.
	 */
	public void onInit(int status) {
		String langOfApp = Locale.getDefault().toString().substring(0, 2);
		if (langOfApp.compareTo("es") != 0 && langOfApp.compareTo("en") != 0) {
			langOfApp = "en";
		}
		String countryOfApp = langOfApp.toUpperCase();
		this.tts.setLanguage(new Locale(langOfApp, countryOfApp));
	}

	@Override
	protected void onDestroy() {
		// Releases the speech engine before the activity is torn down.
		tts.shutdown();
		super.onDestroy();
	}
}
