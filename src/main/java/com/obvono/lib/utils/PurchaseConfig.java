package com.obvono.lib.utils;

// Purchase settings shared by the library: the store in use and the state of the purchase.
public class PurchaseConfig {
	// 16 SKT, 17 KT, 18 LGT, 19 market (Google Play)
	public static int storeType = 19;
	public static StoreBillingManager utils = null;

	// request code of the store activity started for its result
	public static final int requestPurchase = 1000;

	public static final int codeInfo = 1;		// set up, products known
	public static final int codePurchase = 2;	// the last purchase came back
	public static final int codeBill = 3;		// a store activity is open
	public static final int codeConsume = 4;	// a market purchase is being consumed
	public static volatile int baseCode = 0;	// 0 until a StoreBillingManager is made

	public static int getBaseCode() {
		return baseCode;
	}
}
