/*
 * Answers an event launch by posting EventWebViewRunnable to the main looper, because the event
 * WebView may only be changed on the UI thread.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class EventLauncherCallback implements EventLauncher{
	final LoginTask task;
	
	EventLauncherCallback(LoginTask task){
		this.task = task;
	}
	
	public void onEvent(EventTask evtTask) {
		   new Handler(Looper.getMainLooper()).postDelayed(new EventWebViewRunnable(this), 0);	
	}
}
