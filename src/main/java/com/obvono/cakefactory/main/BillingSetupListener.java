/*
 * Gets the end of the IabHelper setup started by BillingManager.initBilling. When result.b() is
 * true, it starts an asynchronous inventory query whose result goes to InventoryListener.
 */
package com.obvono.cakefactory.main;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;

class BillingSetupListener implements IabHelper.OnIabSetupFinishedListener {
	final BillingManager owner;

	BillingSetupListener(BillingManager owner) {
		this.owner = owner;
	}

	@Override
	public void onIabSetupFinished( IabResult result ) {
		if( result.b() ) {
			PurchaseListeners listeners = new PurchaseListeners(owner);
			owner.billingHelper.queryInventoryAsync( listeners.inventoryListener );
		}
	}
}
