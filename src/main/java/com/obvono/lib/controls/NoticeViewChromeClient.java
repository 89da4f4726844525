/*
 * Turns JavaScript alert() calls from the GzNoticeView page into commands split on "/--/":
 * open_url opens the second part through the view's openUrl, and event_alert shows a dialog built
 * from the second and third parts.
 */
package com.obvono.lib.controls;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.obvono.lib.utils.CommonUtils;

class NoticeViewChromeClient extends WebChromeClient {
	
	final GzNoticeView noticeView;

	NoticeViewChromeClient(final GzNoticeView noticeView) {
		this.noticeView = noticeView;
	}
	
	// Web View 에서의 Listener를 내부로 가져와서 처리 한다.
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

		String arrPacket[] = null;
		try {
			arrPacket = message.split("/--/");
			if (arrPacket != null && arrPacket.length > 0) {
				if (arrPacket[0].equals("open_url")) {

					noticeView.openUrl(arrPacket[1]);

				} else if (arrPacket[0].equals("event_alert")) {

					CommonUtils.showDialog(noticeView, arrPacket[1], arrPacket[2], true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Confirming and returning true suppresses the native alert and lets the page's script
		// continue.
		result.confirm();
		return true;
	}
}
