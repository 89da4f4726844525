/*
 * Opens the event page in the shared event WebView on the UI thread, but only when
 * CakeFactoryMK.eventFlag is positive.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import com.android.vending.billing.util.Base64;

class EventWebViewRunnable implements Runnable{
	final EventLauncherCallback callback;
	
	EventWebViewRunnable(EventLauncherCallback callback){
		this.callback = callback;
	}
	
	public void run(){
		if(CakeFactoryMK.eventFlag > 0){
			float webViewHeight = CakeFactoryMK.eventWebView.getHeight();
			CakeFactoryMK.cipher = new AesCipher();
			// userKey, macAddress, package name, language and the WebView's current height are
			// joined with '::'. The result is Base64-encoded, encrypted and hex-encoded into the
			// device value; if encryption throws, device is sent empty.
			String userInfo = BillingManager.userKey+"::"+BillingManager.macAddress+"::"+ServerConfig.packageName+"::"+BillingManager.language+"::"+webViewHeight;
			byte[] userInfoBytes = userInfo.getBytes();
			userInfo = Base64.encode(userInfoBytes);

			String encryptedUserInfo = "";
			try {
				byte[] encryptedbytes = CakeFactoryMK.cipher.encrypt(userInfo);
				encryptedUserInfo = AesCipher.bytesToHex(encryptedbytes);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// screenSize is sent unencrypted in its own size parameter.
			String eventUrl = "https://"+ServerConfig.serverHost+"/cakefactory_v2/event.php?device="+encryptedUserInfo+"&size="+CakeFactoryMK.screenSize;
			CakeFactoryMK.eventWebView.loadUrl(eventUrl);
			CakeFactoryMK.eventWebView.setVisibility(android.view.View.VISIBLE);
		}
	}

}
