/*
 * Wraps an IabHelper so that callers get PurchaseResult and Sku objects instead of the helper's
 * own types. InAppActivityMK calls startSetup first. The purchase listener fires only after the
 * activity passes its onActivityResult to handleActivityResult. Consuming goes through
 * consumeAsync, which allows one batch at a time through asyncInProgress, sets
 * PurchaseConfig.baseCode to the consume state and runs a ConsumeTask on a new thread.
 * endAsyncOperation clears the flag so that another batch may start.
 */
package com.obvono.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;
import com.obvono.lib.utils.PurchaseConfig;

import java.util.ArrayList;
import java.util.List;

// The market (Google Play) side of a purchase: buy a product, then consume it on a worker thread.
public class BillingService {

	private final Context context;
	private final IabHelper helper;
	private boolean asyncInProgress = false;
	/**
	 * Written by the consume callback and read by consume after the helper call returns.
	 */
	private boolean consumed = false;

	public BillingService(Context context) {
		this.context = context;
		this.helper = new IabHelper(context, null);
	}

	public void startSetup(final ResultListener listener) {
		helper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			@Override
			public void onIabSetupFinished(IabResult result) {
				// The response is 0 when result.b() is true and 1 otherwise, so
				// PurchaseResult.isSuccess follows that call.
				listener.onResult(new PurchaseResult(result.b() ? 0 : 1, result.toString()));
			}
		});
	}

	// Play answers the activity's onActivityResult, which hands the answer on here.
	public void launchPurchaseFlow(Activity activity, final String productId, int requestCode, final PurchaseStepListener listener) {
		helper.launchPurchaseFlow(activity, productId, requestCode, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				// When result.c() is true, the listener gets response 1 and no Sku. Otherwise it
				// gets a Sku that pairs the product id with purchase.a() as its token.
				if (result.c()) {
					listener.onPurchaseStep(new PurchaseResult(1, "Purchase of " + productId + " was not paid"), null);
				} else {
					listener.onPurchaseStep(new PurchaseResult(0, "Success"), new Sku(productId, purchase.a()));
				}
			}
		});
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return helper.handleActivityResult(requestCode, resultCode, data);
	}

	public void consumeAsync(Sku sku, PurchaseResultListener listener) {
		// A single Sku becomes a one-element batch with no batch listener, so both public forms
		// share one path.
		List skus = new ArrayList();
		skus.add(sku);
		consumeAsync(skus, listener, null);
	}

	public void consumeAsync(List skus, BatchResultListener listener) {
		consumeAsync(skus, null, listener);
	}

	private void consumeAsync(List skus, PurchaseResultListener listener, BatchResultListener batchListener) {
		// Only one batch may run at a time, and a second call throws until endAsyncOperation runs.
		if (asyncInProgress) {
			throw new IllegalStateException("a consume is already in progress");
		}
		asyncInProgress = true;
		PurchaseConfig.baseCode = PurchaseConfig.codeConsume;
		// The main-looper Handler is built here on the caller's thread and goes to the worker
		// along with both listeners.
		new Thread(new ConsumeTask(this, skus, listener, new Handler(context.getMainLooper()), batchListener)).start();
	}

	void consume(Sku sku) throws LibraryException {
		// Rebuilds a Purchase from the Sku's token and product id for the helper.
		helper.consumeAsync(new Purchase(sku.token, sku.getSku()), new IabHelper.OnConsumeFinishedListener() {
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				consumed = result.b();
			}
		});
		if (!consumed) {
			// Response 8 marks a failed consume, and the message names the product.
			throw new LibraryException(new PurchaseResult(8, "Error consuming sku " + sku.getSku()));
		}
	}

	void endAsyncOperation() {
		asyncInProgress = false;
	}
}
