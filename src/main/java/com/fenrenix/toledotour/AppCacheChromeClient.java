/*
 * Chrome client for WebVw's WebView that raises the application cache quota whenever a page fills
 * the current one.
 */
package com.fenrenix.toledotour;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

final class AppCacheChromeClient extends WebChromeClient {

	@SuppressWarnings("unused")
	private WebVw webVw;

	AppCacheChromeClient(WebVw vw) {
		this.webVw = vw;
	}

	@Override
	public final void onReachedMaxAppCacheSize(long spaceNeeded,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the space asked for, so a request for 4 MB sets an 8 MB quota.
		quotaUpdater.updateQuota(spaceNeeded * 2);
	}

}
