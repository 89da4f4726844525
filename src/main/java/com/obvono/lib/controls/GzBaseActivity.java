package com.obvono.lib.controls;

import android.app.Activity;
import android.content.Intent;

import com.obvono.lib.exception.PurchaseException;
import com.obvono.lib.handler.ResultHandler;
import com.obvono.lib.receiver.ResultReceiver;
import com.obvono.lib.utils.CommonUtils;
import com.obvono.lib.utils.PurchaseConfig;

// An app activity that buys through the library and hands each result to its ResultHandler.
public class GzBaseActivity extends Activity {

	volatile boolean isStartGCM = false;
	Intent gcmRequest = null;
	ResultReceiver resultReceiver = null;

	// For purchases this activity starts itself with CommonUtils.startPurchase(this, true, ...).
	public void setResultHandler(ResultHandler handler) {
		resultReceiver = new BaseActivityResultReceiver(this, handler);
	}

	// Queues the purchase; it starts once the library is free (GcmPollTask).
	public void startPurchase(String itemName, String tid, ResultHandler handler) throws PurchaseException {
		gcmRequest = CommonUtils.purchaseIntent(this, itemName, tid);
		resultReceiver = new BaseActivityResultForwarder(this, handler);
		isStartGCM = true;
		new GcmPollTask(this).execute();
	}

	void onGcmReady() {
		PurchaseConfig.utils.setContext(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PurchaseConfig.requestPurchase && resultReceiver != null) {
			resultReceiver.receiveResult(resultCode, CommonUtils.getResultData(resultCode, data));
		}
	}
}
