package com.obvono.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

// Holds each store's products (by store type) and opens the store activity for a request.
public class StoreBillingManager {

	Context context;
	final HashMap<Integer, ProductInfo> products;

	public StoreBillingManager(Context context, HashMap<Integer, ProductInfo> products) {
		this.context = context;
		this.products = products;
		AppSetup.init(context);
		PurchaseConfig.baseCode = PurchaseConfig.codeInfo;
		PurchaseConfig.utils = this;
	}

	// Results come back to this activity from now on.
	public void setContext(Context context) {
		this.context = context;
	}

	// request: an intent made by CommonUtils.purchaseIntent; may be called off the main thread
	public void process(final Intent request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				((Activity) context).startActivityForResult(request, PurchaseConfig.requestPurchase);
			}
		});
	}
}
