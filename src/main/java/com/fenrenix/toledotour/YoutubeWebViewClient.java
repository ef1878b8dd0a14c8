/*
 * Decides where each link followed in WebVw goes. YouTube watch links go to a YouTube app, links
 * under the app's own site stay in the same WebView and everything else goes to an outside app
 * through ACTION_VIEW.
 */
package com.fenrenix.toledotour;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

final class YoutubeWebViewClient extends WebViewClient {

	private WebVw webVw;

	YoutubeWebViewClient(WebVw vw) {
		this.webVw = vw;
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://www.youtube.com")
				&& Uri.parse(url).getQueryParameter("v") != null) {
			// Hand YouTube video links to the YouTube app
			Uri playVideoUri = Uri.parse("vnd.youtube:"
					+ Uri.parse(url).getQueryParameter("v"));
			Intent playVideoIntent = new Intent(Intent.ACTION_VIEW,
					playVideoUri);
			try {
				webVw.startActivity(playVideoIntent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(webVw, e.toString(), Toast.LENGTH_SHORT).show();
			}
		} else if (url.startsWith("https://www.city-guide.example/")) {
			// Only the app's own pages load in place, where their scripts reach the Kfan bridge
			try {
				view.loadUrl(url);
			} catch (Exception e) {
			}
		} else {
			// Other links open outside the page and its bridge
			try {
				webVw.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(webVw, e.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		// Returning true for every URL stops the WebView from loading on its own, which is why the
		// site branch calls loadUrl itself.
		return true;
	}
}
