/*
 * Hides the event WebView on a social event by posting HideViewRunnable to the main looper, where
 * view changes must happen.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class HideViewCallback implements SocialEventListener{
	final LoginTask task;

	HideViewCallback(LoginTask task){
		this.task = task;
	}

	public void onSocialEvent(StatusEvent evt) {	
		new Handler(Looper.getMainLooper()).postDelayed(new HideViewRunnable(this), 0);
	}
}
