package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.util.Base64;

class WebViewLauncherCallback implements WebViewLauncher{
	final ServerRequestTask task;
	
	WebViewLauncherCallback(ServerRequestTask task){
		this.task = task;
	}
	
	public void onWebView(WebViewTask webViewTask) {
		String target = webViewTask.getTarget();

		CakeFactoryMK.cipherHelper = new CipherHelper();
		String userInfo = BillingManager.userKey+"::"+BillingManager.macAddress+"::"+ServerConfig.packageName+"::"+BillingManager.language+"::"+CakeFactoryMK.screenSize+"::"+BillingManager.version;
		byte[] userInfoBytes = userInfo.getBytes();
		userInfo = Base64.a(userInfoBytes);		

		String encryptedUserInfo = "";
		try {
			byte[] encryptedbytes = CakeFactoryMK.cipherHelper.encrypt(userInfo);
			encryptedUserInfo = CipherHelper.decrypt(encryptedbytes);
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
			String targetMac = targetInfo[1];
			String targetId = targetInfo[2];			
			CakeFactoryMK.webViewUrl = CakeFactoryMK.webBaseUrl+ "send_message.php?platform=and&fmmac="+targetMac+"&fmid="+targetId;			
		}
		new Handler(Looper.getMainLooper()).postDelayed(new WebViewRunnable(this), 0);
	}
}
