/*
 * Runs when IabHelper finishes a consume; if result.b() is true, the purchase is reported to the
 * server through BillingManager.sendPurchase.
 */
package com.obvono.cakefactory.main;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
	final PurchaseListeners owner;

	ConsumeFinishedListener(PurchaseListeners owner) {
		this.owner = owner;
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		if(result.b()) {
			owner.manager.sendPurchase(purchase);
		}
	}
}
