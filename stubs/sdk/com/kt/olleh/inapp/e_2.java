// Stand-in for the KT carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to OllehStore.payNext() can make it pay.
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.d.y;

// The purchase listener the SDK calls back.
public interface e_2 {
	void a(String result, y exception);
	void a(String tid);
	void a(String errCode, String errMsg);
	void b(String result1, String result2);
	void c(String result1, String result2);
}
