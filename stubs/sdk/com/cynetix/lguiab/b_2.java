// Stand-in for the LGU+ carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to LguStore.payNext() can make it pay.
package com.cynetix.lguiab;

// The purchase listener the SDK calls back.
public interface b_2 {
	void a(int request, int errorCode);
	void b();
}
