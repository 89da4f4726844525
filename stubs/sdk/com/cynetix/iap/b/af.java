// Stand-in for the SKT carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to IapStore.payNext() can make it pay.
package com.cynetix.iap.b;

public class af {
}
