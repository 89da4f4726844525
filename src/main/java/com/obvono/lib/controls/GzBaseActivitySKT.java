package com.obvono.lib.controls;

import com.obvono.lib.exception.PurchaseException;
import com.obvono.lib.handler.ResultHandler;
import com.obvono.lib.utils.CommonUtils;
import com.obvono.lib.utils.PurchaseConfig;

// An app activity that buys from store 16 (SKT) through the library and hands each result to
// its ResultHandler.
public class GzBaseActivitySKT extends GzBaseActivity {

	// For purchases this activity starts itself with CommonUtils.startPurchase(this, true, ...).
	@Override
	public void setResultHandler(ResultHandler handler) {
		resultReceiver = new SktActivityResultReceiver(this, handler);
	}

	// Queues the purchase; it starts once the library is free (SktGcmPollTask).
	@Override
	public void startPurchase(String itemName, String tid, ResultHandler handler) throws PurchaseException {
		PurchaseConfig.storeType = 16;
		gcmRequest = CommonUtils.purchaseIntent(this, itemName, tid);
		resultReceiver = new SktActivityResultForwarder(this, handler);
		isStartGCM = true;
		new SktGcmPollTask(this).execute();
	}
}
