/*
 * Routes navigation in the GzMoreGames web view: URLs containing "/openurl" are intercepted and
 * either opened through the screen's openUrl or, for exec links, used to launch another installed
 * app's launch intent, while other URLs load in place; page start and finish show and hide the
 * progress overlay.
 */
package com.obvono.lib.controls;

import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.obvono.lib.utils.CommonUtils;

class MoreGamesWebViewClient extends WebViewClient {
	
	final GzMoreGames games;

	MoreGamesWebViewClient(final GzMoreGames games) {
		this.games = games;
	}
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		CommonUtils.logError("test", "onReceivedError");
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		if (url.toLowerCase().contains("/openurl")) { 
			if (url.toLowerCase().contains("/openurl?url=")) { 
				final String[] arrOpenURL = url.split("(?i)/openURL\\?url=");
				if (arrOpenURL.length > 1) {
					String strURL = arrOpenURL[1];
					try {
						games.openUrl(strURL);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (url.toLowerCase().contains("/openurl?exec=")) {
				
				final String[] arrOpenURL = url.split("(?i)/openURL\\?exec=");
				if (arrOpenURL.length > 1) {
					try {
						String execTarget = arrOpenURL[1];
						String execParts[] = execTarget.split("://");
						Intent launchIntent = games.getPackageManager()
								.getLaunchIntentForPackage(execParts[1]);
						games.startActivity(launchIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true stops the WebView from loading the URL itself, which is why ordinary
		// links are loaded explicitly in the else branch.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		games.progressView.hideProgress();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		games.progressView.showProgress();
	}
	
}
