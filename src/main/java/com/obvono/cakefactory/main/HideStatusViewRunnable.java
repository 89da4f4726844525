/*
 * Hides the shared static status view when run; this touches a view, so it must run on the UI
 * thread.
 */
package com.obvono.cakefactory.main;

import android.view.View;

class HideStatusViewRunnable implements Runnable
{
	//// Owner activity.
	final CakeFactoryMK activity;
	
	HideStatusViewRunnable(CakeFactoryMK activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		CakeFactoryMK.statusView.setVisibility(View.GONE);	
	}
	
}
