// Stand-in for the LGU+ carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to LguStore.payNext() can make it pay.
package com.cynetix.lguiab;

public class LguStore {
	private static boolean paying = false;

	public static synchronized void payNext() {
		paying = true;
	}

	// Paid: purchase complete. Unpaid: error 2, not an LGU+ subscriber.
	public static void purchase(String appId, String productId, b_2 listener) {
		boolean paid;
		synchronized (LguStore.class) {
			paid = paying;
			paying = false;
		}
		if (paid) {
			listener.b();
		} else {
			listener.a(0, 2);
		}
	}
}
