package com.obvono.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;
import com.obvono.lib.utils.PurchaseConfig;

import java.util.ArrayList;
import java.util.List;

// The market (Google Play) side of a purchase: buy a product, then consume it on a worker thread.
public class BillingService {

	private final Context context;
	private final IabHelper helper;
	private boolean asyncInProgress = false;
	private boolean consumed = false;

	public BillingService(Context context) {
		this.context = context;
		this.helper = new IabHelper(context, null);
	}

	public void startSetup(ResultListener listener) {
		listener.onResult(new PurchaseResult(0, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity activity, String productId, int requestCode, PurchaseStepListener listener) {
		helper.launchPurchaseFlow(activity, productId, requestCode, (result, purchase) -> {
			if (result.c()) {
				listener.onPurchaseStep(new PurchaseResult(1, "Purchase of " + productId + " was not paid"), null);
			} else {
				listener.onPurchaseStep(new PurchaseResult(0, "Success"), new Sku(productId, purchase.a()));
			}
		});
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
		helper.consumeAsync(new Purchase(sku.token, sku.getSku()), (purchase, result) -> consumed = result.b());
		if (!consumed) {
			throw new LibraryException(new PurchaseResult(8, "Error consuming sku " + sku.getSku()));
		}
	}

	void endAsyncOperation() {
		asyncInProgress = false;
	}
}
