// Stand-in for the SKT carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to IapStore.payNext() can make it pay.
package com.cynetix.iap;

public class IapStore {
	private static boolean paying = false;

	public static synchronized void payNext() {
		paying = true;
	}

	// Paid: purchase complete. Unpaid: an error (2000, no carrier billing here), then the
	// purchase screen is dismissed.
	public static void purchase(String appId, String productId, String tid, ap listener) {
		boolean paid;
		synchronized (IapStore.class) {
			paid = paying;
			paying = false;
		}
		if (paid) {
			listener.b();
		} else {
			listener.a(2000, 0);
			listener.f();
		}
	}
}
