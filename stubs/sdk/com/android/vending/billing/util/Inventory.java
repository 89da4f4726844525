// Stand-in for the Play billing inventory: the purchases owned, by sku. a(sku) is the purchase,
// b(sku) tells whether the sku is owned.
package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public Purchase a(String sku) {
		return purchases.get(sku);
	}

	public boolean b(String sku) {
		return purchases.containsKey(sku);
	}
}
