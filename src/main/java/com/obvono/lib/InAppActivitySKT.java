/*
 * Starts an SKT purchase through IapStore with the intent's appId, productId and tid extras.
 * PurchaseConfig.baseCode shows the billing state while the activity is open.
 */
package com.obvono.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cynetix.iap.IapStore;
import com.obvono.lib.utils.PurchaseConfig;

// SKT carrier purchase; SktListener sets the result.
public class InAppActivitySKT extends Activity {

	String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PurchaseConfig.baseCode = PurchaseConfig.codeBill;
		Intent request = getIntent();
		productId = request.getStringExtra("productId");
		IapStore.purchase(request.getStringExtra("appId"), productId, request.getStringExtra("tid"), new SktListener(this));
	}

	@Override
	public void finish() {
		// baseCode is reset on every path that finishes the activity.
		PurchaseConfig.baseCode = PurchaseConfig.codePurchase;
		super.finish();
	}
}
