// Stand-in for Google Play's in-app billing service (not rebuilt): a plain store that answers
// unpaid. Only a test's own call to payNext() makes the next purchase paid; a paid purchase is
// owned until it is consumed.
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class PlayStore {
	private static boolean paying = false;
	private static int count = 0;
	private static final Set<String> owned = new HashSet<String>();

	public static synchronized void payNext() {
		paying = true;
	}

	// The purchase token, or null when unpaid.
	public static synchronized String purchase(String productId) {
		if (!paying) {
			return null;
		}
		paying = false;
		String token = productId + "." + (++count);
		owned.add(token);
		return token;
	}

	public static synchronized boolean consume(String token) {
		return owned.remove(token);
	}
}
