package com.obvono.cakefactory.main;

import android.content.pm.ActivityInfo;
import android.view.View;

class HideLoadingViewRunnable implements Runnable
{
	//// Activity reference.
	final CakeFactoryMK activity;
	
	HideLoadingViewRunnable(CakeFactoryMK activity)
	{
		this.activity = activity;
	}	
	
	//// Thread execution callback.
	@Override
	public void run()
	{
		////웹뷰를 숨기고 창 가로 모드 변경한다.
		CakeFactoryMK.webView.setVisibility(View.GONE);
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}
}
