/*
 * Stores the app_news URL in the shared webViewUrl, then posts NewsRunnable to the main looper
 * with the event value, which decides whether to show or hide the view.
 */
package com.obvono.cakefactory.main;

import android.os.Handler;
import android.os.Looper;

class NewsCallback implements SocialEventListener {
	final LoginTask task;

	NewsCallback(LoginTask task){
		this.task = task;
	}

	public void onSocialEvent(StatusEvent evt) {
		String visibility = evt.getValue(); 
		CakeFactoryMK.webViewUrl = "https://"+ServerConfig.serverHost+"/cakefactory_v2/app_news.php?platform=and&device="+CakeFactoryMK.deviceParam;

		new Handler(Looper.getMainLooper()).postDelayed(new NewsRunnable(this, visibility), 0);
	}
}
