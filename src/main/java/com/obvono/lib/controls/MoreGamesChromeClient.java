/*
 * Intercepts JavaScript alert() calls from the GzMoreGames page and treats each message as a
 * command packet split on "/--/", instead of showing a dialog.
 */
package com.obvono.lib.controls;

import android.content.pm.PackageManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.obvono.lib.utils.CommonUtils;

class MoreGamesChromeClient extends WebChromeClient {
	
	final GzMoreGames games;

	MoreGamesChromeClient(final GzMoreGames games) {
		this.games = games;
	}
	// Web View 에서의 Listener를 내부로 가져와서 처리 한다.
	@Override
	public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

		String arrPacket[] = null;
		try {
			// For example "android_install/--/com.x/--/onYes()/--/onNo()" splits into four parts:
			// the command, a package name, script to run if that package is installed, and script
			// to run if it is not.
			arrPacket = message.split("/--/");
			if (arrPacket != null && arrPacket.length > 0) {
				if (arrPacket[0].equals("android_install")) {
					games.packageManager.getApplicationInfo(arrPacket[1],
							PackageManager.GET_META_DATA);
					CommonUtils.logDebug("gzmoregame", arrPacket[1] + " : Exists");

					games.webView.loadUrl("javascript:" + arrPacket[2]);
					
				} else if (arrPacket[0].equals("rank_nickname")) {
					String nickname = arrPacket[1];
					if (nickname != null && !nickname.equals("")) {
						// Only a non-empty nickname is put under the gz_arcade_id key.
						games.prefsEditor.putString("gz_arcade_id", nickname);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// so the fourth part runs as the fallback script.
			CommonUtils.logDebug("gzmoregame", arrPacket[1] + " : Not Exists");
			games.webView.loadUrl("javascript:" + arrPacket[3]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Confirming and returning true keeps the native alert from showing and lets the page's
		// script resume.
		result.confirm();
		return true;
	}
}
