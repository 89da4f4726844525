// Stand-in for the KakaoTalk link SDK (outside code): KakaoTalk is available when the package
// manager has it installed, and a link is sent to it as a VIEW intent of a kakaolink:// URI that
// carries the message, the app's details and its launch links.
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

public class KakaoLinkSender {
	static final String KAKAO_PACKAGE = "com.kakao.talk";

	private final Context context;

	private KakaoLinkSender(Context context) {
		this.context = context;
	}

	public static KakaoLinkSender getInstance(Context context) {
		return new KakaoLinkSender(context);
	}

	public boolean isAvailable() {
		try {
			context.getPackageManager().getPackageInfo(KAKAO_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public void sendAppLink(Activity activity, String url, String message, String appId, String appVer,
			String appName, String encoding, ArrayList<Map<String, String>> metaInfo) throws Exception {
		StringBuilder links = new StringBuilder();
		for (Map<String, String> link : metaInfo) {
			links.append(links.length() == 0 ? "" : ",").append(link.get("os")).append(' ').append(link.get("executeurl"));
		}
		String uri = "kakaolink://sendurl?msg=" + URLEncoder.encode(message, encoding)
				+ "&url=" + URLEncoder.encode(url, encoding)
				+ "&appid=" + URLEncoder.encode(appId, encoding)
				+ "&appver=" + URLEncoder.encode(appVer, encoding)
				+ "&appname=" + URLEncoder.encode(appName, encoding)
				+ "&metainfo=" + URLEncoder.encode(links.toString(), encoding);
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setPackage(KAKAO_PACKAGE);
		activity.startActivity(intent);
	}
}
