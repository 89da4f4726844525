/*
 * Shows or hides the news WebView on the UI thread, depending on whether the value passed in is
 * "visible".
 */
package com.obvono.cakefactory.main;

import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

class NewsRunnable implements Runnable{
	final NewsCallback callback;
	private final String visibility;
	
	NewsRunnable(NewsCallback callback, String visibility){
		this.callback = callback;
		this.visibility = visibility;
	}
	
	public void run(){
		if(visibility.equals("visible")){
			CakeFactoryMK.newsWebView = (WebView)callback.task.activity.findViewById(R.id.webNewsView);
			// Kept hidden while it is resized and its URL is loaded, then made visible at the end.
			CakeFactoryMK.newsWebView.setVisibility(android.view.View.GONE);

			// When displaySize exceeds 1200, both sides are scaled by 1.6, so 370x247 becomes
			// 592x395 after the int cast; otherwise the view is 370x247.
			float widthScale = 1.0F;					
			if(CakeFactoryMK.displaySize > 1200) widthScale = 1.6F;
			float newsWidth = 370 * widthScale;

			float heightScale = 1.0F;
			if(CakeFactoryMK.displaySize > 1200) heightScale = 1.6F;
			float newsHeight = 247 * heightScale;

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)newsWidth, (int)newsHeight, Gravity.CENTER);
			CakeFactoryMK.newsWebView.setLayoutParams(params);

			CakeFactoryMK.newsWebView.loadUrl(CakeFactoryMK.webViewUrl);
			CakeFactoryMK.newsWebView.setVisibility(android.view.View.VISIBLE);
		}
		else{
			// Any value other than "visible" hides the view.
			CakeFactoryMK.newsWebView.setVisibility(android.view.View.GONE);
		}
	}		
}
