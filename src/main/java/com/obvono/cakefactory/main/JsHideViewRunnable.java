/*
 * Hides the shared web view and forces landscape on the activity reached through the JavaScript
 * interface. Both are view and window calls, so the runnable must run on the UI thread.
 */
package com.obvono.cakefactory.main;

import android.content.pm.ActivityInfo;
import android.view.View;

class JsHideViewRunnable implements Runnable
{
	
	//// JavaScript interface reference.
	final CakeFactoryMK.JavaScriptInterface jsInterface;
	
	//// Constructor.
	JsHideViewRunnable(CakeFactoryMK.JavaScriptInterface jsInterface)
	{
		this.jsInterface = jsInterface;
	}
	
	@Override
	public void run()
	{
		CakeFactoryMK.webView.setVisibility(View.GONE);
		
		//// 가로 모드로 전환.
		jsInterface.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
}
