package com.obvono.cakefactory.main;

import android.content.Context;
import android.os.PowerManager;

/**
 * Wakes the screen for a push message and holds it on until release().
 */
class ScreenWakeHelper {
	private static PowerManager.WakeLock wakeLock = null;

	static void wakeUp(Context context) {
		release();
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "cakefactory:push");
		wakeLock.acquire();
	}

	static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
