// Stand-in for a Play billing purchase: a() is the order id, b() the sku.
package com.android.vending.billing.util;

public class Purchase {
	final String orderId;
	final String sku;

	public Purchase(String orderId, String sku) {
		this.orderId = orderId;
		this.sku = sku;
	}

	public String a() {
		return orderId;
	}

	public String b() {
		return sku;
	}
}
