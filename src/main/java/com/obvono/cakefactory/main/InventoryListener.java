/*
 * When the inventory query ends with result.c() false, passes the inventory to
 * BillingManager.consumeOwned to consume items that are not "managed".
 */
package com.obvono.cakefactory.main;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;

class InventoryListener implements IabHelper.QueryInventoryFinishedListener {
	final PurchaseListeners owner;

	InventoryListener(PurchaseListeners owner) {
		this.owner = owner;
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if(!result.c()) {
			owner.manager.consumeOwned(inventory);
		}
	}
}
