/*
 * Static helpers that write debug, info and error messages to the Android log under the tag
 * "DeviceInfo".
 */
package com.cynetix.lguiab.device;

import android.util.Log;

public class Logger {
	private static final String TAG = "DeviceInfo";

	public static void debug(String message) {
		Log.d(TAG, message);
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}

	public static void error(String message) {
		Log.e(TAG, message);
	}
}
