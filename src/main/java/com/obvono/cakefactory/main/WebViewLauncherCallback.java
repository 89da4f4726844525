/*
 * Builds the URL for the shared WebView from the requested target and stores it in webViewUrl. It
 * then posts WebViewRunnable to the main looper to load it.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.util.Base64;

class WebViewLauncherCallback implements WebViewLauncher{
	final LoginTask task;
	
	WebViewLauncherCallback(LoginTask task){
		this.task = task;
	}
	
	public void onWebView(WebViewTask webViewTask) {
		String target = webViewTask.getTarget();

		CakeFactoryMK.cipher = new AesCipher();
		// userKey, macAddress, package name, language, screen size and version are joined with
		// '::'. The result is Base64-encoded, encrypted and hex-encoded into the device parameter;
		// if encryption throws, device is empty.
		String userInfo = BillingManager.userKey+"::"+BillingManager.macAddress+"::"+ServerConfig.packageName+"::"+BillingManager.language+"::"+CakeFactoryMK.screenSize+"::"+BillingManager.version;
		byte[] userInfoBytes = userInfo.getBytes();
		userInfo = Base64.encode(userInfoBytes);		

		String encryptedUserInfo = "";
		try {
			byte[] encryptedbytes = CakeFactoryMK.cipher.encrypt(userInfo);
			encryptedUserInfo = AesCipher.bytesToHex(encryptedbytes);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(target.equals("home")){
			CakeFactoryMK.webViewUrl = CakeFactoryMK.webBaseUrl+ "html/home.php?platform=and&device="+encryptedUserInfo;
		}
		else if(target.equals("friend")){
			CakeFactoryMK.webViewUrl = CakeFactoryMK.webBaseUrl+ "html/friend.php?platform=and&device="+encryptedUserInfo+"&tab_id=3";
		}
		else{
			// target has the form "<prefix>:<friend mac>:<friend id>"
			String[] targetInfo = target.split(":");
			// A target with fewer than three ':'-separated parts throws
			// ArrayIndexOutOfBoundsException. For example, "msg:m1:42" yields fmmac=m1 and
			// fmid=42, and this URL carries no device value.
			String targetMac = targetInfo[1];
			String targetId = targetInfo[2];			
			CakeFactoryMK.webViewUrl = CakeFactoryMK.webBaseUrl+ "send_message.php?platform=and&fmmac="+targetMac+"&fmid="+targetId;			
		}
		new Handler(Looper.getMainLooper()).postDelayed(new WebViewRunnable(this), 0);
	}
}
