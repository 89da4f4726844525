package com.obvono.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.PlayStore;
import com.obvono.lib.utils.PurchaseConfig;

import java.util.ArrayList;
import java.util.List;

// The market (Google Play) side of a purchase: buy a product, then consume it on a worker thread.
public class BillingService {

	private final Context context;
	private boolean asyncInProgress = false;

	public BillingService(Context context) {
		this.context = context;
	}

	public void startSetup(ResultListener listener) {
		listener.onResult(new PurchaseResult(0, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String productId, int requestCode, PurchaseStepListener listener) {
		String token = PlayStore.purchase(productId);
		if (token == null) {
			listener.onPurchaseStep(new PurchaseResult(1, "Purchase of " + productId + " was not paid"), null);
		} else {
			listener.onPurchaseStep(new PurchaseResult(0, "Success"), new Sku(productId, token));
		}
	}

	public void consumeAsync(Sku sku, PurchaseResultListener listener) {
		if (asyncInProgress) {
			throw new IllegalStateException("a consume is already in progress");
		}
		asyncInProgress = true;
		PurchaseConfig.baseCode = PurchaseConfig.codeConsume;
		List skus = new ArrayList();
		skus.add(sku);
		new Thread(new ConsumeTask(this, skus, listener, new Handler(context.getMainLooper()), null)).start();
	}

	void consume(Sku sku) throws LibraryException {
		if (!PlayStore.consume(sku.token)) {
			throw new LibraryException(new PurchaseResult(8, "Error consuming sku " + sku.getSku()));
		}
	}

	void endAsyncOperation() {
		asyncInProgress = false;
	}
}
