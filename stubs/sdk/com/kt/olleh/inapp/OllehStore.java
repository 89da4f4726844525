// Stand-in for the KT carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to OllehStore.payNext() can make it pay.
package com.kt.olleh.inapp;

public class OllehStore {
	private static boolean paying = false;

	public static synchronized void payNext() {
		paying = true;
	}

	// Paid: the purchase result with its tid. Unpaid: an error.
	public static void purchase(String appId, String productId, String tid, e_2 listener) {
		boolean paid;
		synchronized (OllehStore.class) {
			paid = paying;
			paying = false;
		}
		if (paid) {
			listener.a(tid);
		} else {
			listener.a("NO_SERVICE", "no KT billing service on this device");
		}
	}
}
