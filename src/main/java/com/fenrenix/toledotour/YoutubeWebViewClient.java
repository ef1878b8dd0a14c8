package com.fenrenix.toledotour;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
		if (url.startsWith("http://www.youtube.com")) {
			// Hand YouTube links to the YouTube app
			Uri playVideoUri = Uri.parse("vnd.youtube:"
					+ Uri.parse(url).getQueryParameter("v"));
			Intent playVideoIntent = new Intent(Intent.ACTION_VIEW,
					playVideoUri);
			webVw.startActivity(playVideoIntent);
		} else {
			try {
				view.loadUrl(url);
			} catch (Exception e) {
			}
		}
		return true;
	}
}
