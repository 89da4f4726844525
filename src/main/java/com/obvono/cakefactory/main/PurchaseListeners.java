/*
 * Bundles one listener of each IabHelper kind, all pointing back to this holder.
 */
package com.obvono.cakefactory.main;

import com.android.vending.billing.util.IabHelper;

public class PurchaseListeners {
	/**
	 * Static, so each new instance repoints it, and every listener, old or new, then reports to
	 * the latest BillingManager.
	 */
	static BillingManager manager = null;
	public IabHelper.QueryInventoryFinishedListener inventoryListener = null;
	public IabHelper.OnIabPurchaseFinishedListener purchaseListener = null;
	public IabHelper.OnConsumeFinishedListener consumeListener = null;

	PurchaseListeners( BillingManager owner ) {
		manager = owner;
		inventoryListener = new InventoryListener(this);
		purchaseListener = new PurchaseFinishedListener(this);
		consumeListener = new ConsumeFinishedListener(this);
	}
}
