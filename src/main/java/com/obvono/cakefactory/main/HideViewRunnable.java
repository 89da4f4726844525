/*
 * Sets the shared event WebView to GONE on the UI thread, so it takes up no layout space.
 */
package com.obvono.cakefactory.main;

import android.view.View;

class HideViewRunnable implements Runnable{
	final HideViewCallback callback;
	
	HideViewRunnable(HideViewCallback callback){
		this.callback = callback;
	}
	
	public void run(){
		CakeFactoryMK.eventWebView.setVisibility(View.GONE);
	}
}
