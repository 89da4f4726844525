/*
 * Ends the purchase flow launched by BillingManager.requestItem. When result.c() is false, the
 * purchase is consumed at once, and ConsumeFinishedListener then reports it to the server.
 */
package com.obvono.cakefactory.main;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	final PurchaseListeners owner;

	PurchaseFinishedListener(PurchaseListeners owner) {
		this.owner = owner;
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if(!result.c()) {
			owner.manager.billingHelper.consumeAsync( purchase, owner.consumeListener );
		}
	}
}
