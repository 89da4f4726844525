package com.obvono.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvono.lib.utils.PurchaseConfig;

// Market (Google Play) purchase: set up (MkRequestListener), buy (MkStepListener) once Play's
// purchase screen answers, consume (MkResultListener), which sets the result.
public class InAppActivityMK extends Activity {

	BillingService billingService;
	String productId;
	PurchaseStepListener purchaseListener = new MkStepListener(this);
	PurchaseResultListener consumeListener = new MkResultListener(this);
	MarkerListener placeholderListener = new MkPlaceholderListener(this);
	Intent resultIntent;
	boolean purchaseFailed = false;
	String failureMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PurchaseConfig.baseCode = PurchaseConfig.codeBill;
		productId = getIntent().getStringExtra("productId");
		resultIntent = new Intent();
		resultIntent.putExtra("productID", productId);
		billingService = new BillingService(this);
		billingService.startSetup(new MkRequestListener(this));
		finishIfFailed();
	}

	// Play's answer to the purchase screen goes to the billing helper.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		billingService.handleActivityResult(requestCode, resultCode, data);
		finishIfFailed();
	}

	void finishIfFailed() {
		if (purchaseFailed) {
			resultIntent.putExtra("ErrorMsg", failureMessage);
			setResult(258, resultIntent);
			finish();
		}
	}

	@Override
	public void finish() {
		PurchaseConfig.baseCode = PurchaseConfig.codePurchase;
		super.finish();
	}
}
