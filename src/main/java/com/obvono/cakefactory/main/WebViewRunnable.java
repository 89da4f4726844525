/*
 * On the UI thread, locks the activity to portrait, then loads the stored webViewUrl into the
 * shared WebView and makes it visible.
 */
package com.obvono.cakefactory.main;

import android.content.pm.ActivityInfo;

class WebViewRunnable implements Runnable{
	final WebViewLauncherCallback callback;
	
	WebViewRunnable(WebViewLauncherCallback callback){
		this.callback = callback;
	}
	
	public void run(){
		callback.task.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		CakeFactoryMK.webView.loadUrl(CakeFactoryMK.webViewUrl);
	   	CakeFactoryMK.webView.setVisibility(android.view.View.VISIBLE);		
	}
}
