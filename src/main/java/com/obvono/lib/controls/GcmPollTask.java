/*
 * Runs on an AsyncTask background thread and loops while the GzBaseActivity's isStartGCM flag is
 * set, re-reading the static PurchaseConfig state on each pass; for the codeInfo or codePurchase
 * state it calls onGcmReady and passes the activity's gcmRequest to PurchaseConfig.utils.process.
 */
package com.obvono.lib.controls;

import android.os.AsyncTask;
import com.obvono.lib.utils.CommonUtils;
import com.obvono.lib.utils.PurchaseConfig;

class GcmPollTask extends AsyncTask<Void, Void, Void> {

	final GzBaseActivity activity;

	GcmPollTask(final GzBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		CommonUtils.logDebug("GzBaseActivity", "isStartGCM : " + activity.isStartGCM);
		if(!activity.isStartGCM){
			return null;
		}else{
			// Busy-waits until the purchase state settles
			while (activity.isStartGCM) {
				// A null utils object ends the loop without processing anything.
				if(PurchaseConfig.utils == null) {
					activity.isStartGCM = false;
				}
				else if(PurchaseConfig.getBaseCode() == PurchaseConfig.codeInfo 
						|| PurchaseConfig.getBaseCode() == PurchaseConfig.codePurchase){
					activity.onGcmReady();
					PurchaseConfig.utils.process(activity.gcmRequest);					
					activity.isStartGCM = false;
				}
				else if(PurchaseConfig.getBaseCode() == PurchaseConfig.codeBill 
						|| PurchaseConfig.getBaseCode() == PurchaseConfig.codeConsume) {
					// codeBill or codeConsume also stops the wait but skips processing; any other
					// code value sends the loop round again.
					activity.isStartGCM = false;
				}
			}
			return null;
		}
	}

}
