/*
 * Routes navigation in the GzNoticeView web view: "/openurl?url=" links are passed to the view's
 * openUrl, "/openurl?exec=" links are matched but nothing is launched, and any other URL loads in
 * place. Page start and finish show and hide the progress overlay.
 */
package com.obvono.lib.controls;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.obvono.lib.utils.CommonUtils;

class NoticeViewWebViewClient extends WebViewClient {
	
	final GzNoticeView noticeView;

	NoticeViewWebViewClient(final GzNoticeView noticeView) {
		this.noticeView = noticeView;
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
						noticeView.openUrl(strURL);
					} catch (Exception e) {				
						e.printStackTrace();
					}
				}
			} else if (url.toLowerCase().contains("/openurl?exec=")) {
				
				final String[] arrOpenURL = url.split("(?i)/openURL\\?exec=");
				if (arrOpenURL.length > 1) {
					// exec links are ignored in the notice view
				}
			}
		} else {
			view.loadUrl(url);
		}
		// Returning true tells the WebView the app has handled every URL, so ordinary links are
		// loaded explicitly in the else branch.
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		noticeView.progressView.hideProgress();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		noticeView.progressView.showProgress();
	}
	
}
