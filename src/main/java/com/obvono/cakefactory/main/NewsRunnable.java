package com.obvono.cakefactory.main;

import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;

class NewsRunnable implements Runnable{
	final NewsCallback callback;
	private final String visibility;
	
	NewsRunnable(NewsCallback callback, String str){
		this.callback = callback;
		this.visibility = str;
	}
	
	public void run(){
		if(visibility.equals("visible")){
			CakeFactoryMK.newsWebView = (WebView)callback.task.activity.findViewById(R.id.webNewsView);
			CakeFactoryMK.newsWebView.setVisibility(android.view.View.GONE);

			float f1 = 1.0F;					
			if(CakeFactoryMK.displaySize > 1200) f1 = 1.6F;
			float newsWidth = 370 * f1;

			float f2 = 1.0F;
			if(CakeFactoryMK.displaySize > 1200) f2 = 1.6F;
			float newsHeight = 247 * f2;

			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)newsWidth, (int)newsHeight, Gravity.CENTER);
			CakeFactoryMK.newsWebView.setLayoutParams(params);

			CakeFactoryMK.newsWebView.loadUrl(CakeFactoryMK.webViewUrl);
			CakeFactoryMK.newsWebView.setVisibility(android.view.View.VISIBLE);
		}
		else{
			CakeFactoryMK.newsWebView.setVisibility(android.view.View.GONE);
		}
	}		
}
