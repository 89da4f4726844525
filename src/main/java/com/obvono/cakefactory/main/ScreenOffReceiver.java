/*
 * Broadcast receiver holding the activity to close; onReceive finishes that activity for
 * ACTION_SCREEN_OFF and ignores any other action delivered to it.
 */
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes a push popup when the screen goes off.
 */
class ScreenOffReceiver extends BroadcastReceiver {
	final Activity owner;

	ScreenOffReceiver(Activity owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			owner.finish();
		}
	}
}
