// Stand-in for the LGU+ carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to LguStore.payNext() can make it pay.
package com.cynetix.lguiab.c;

public class j {
}
