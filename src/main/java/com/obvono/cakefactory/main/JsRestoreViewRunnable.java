/*
 * Hides the shared web view and forces landscape on the JavaScript interface's activity, the same
 * two steps that JsHideViewRunnable takes.
 */
package com.obvono.cakefactory.main;

import android.content.pm.ActivityInfo;
import android.view.View;

class JsRestoreViewRunnable implements Runnable
{
	//// JavaScript interface reference.
	final CakeFactoryMK.JavaScriptInterface jsInterface;
	
	JsRestoreViewRunnable(CakeFactoryMK.JavaScriptInterface jsInterface)
	{
		this.jsInterface = jsInterface;
	}
	
	//// Thread callback.
	@Override
	public void run()
	{
		CakeFactoryMK.webView.setVisibility(View.GONE);
		
		///메뉴 방향 회전.
		jsInterface.activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
	
}
