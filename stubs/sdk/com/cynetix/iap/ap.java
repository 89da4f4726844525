// Stand-in for the SKT carrier billing SDK (not rebuilt): a plain stand-in that answers unpaid;
// only a test's own call to IapStore.payNext() can make it pay.
package com.cynetix.iap;

import com.cynetix.iap.b.ae;
import com.cynetix.iap.b.af;
import com.cynetix.iap.b.ah;

// The purchase listener the SDK calls back.
public interface ap {
	void a(int errorCode, int errorDetailCode);
	void a(af info);
	void a(ae[] items);
	void a(ah resultInfo);
	Boolean a();
	void b();
	void c();
	void d();
	void e();
	void f();
	void g();
}
