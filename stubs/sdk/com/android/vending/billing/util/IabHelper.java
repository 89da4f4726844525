// Stand-in for Google Play's in-app billing helper. Play itself is a billing service and is not
// rebuilt: this one answers unpaid (the user cancelled) unless a test's own call to
// payNextPurchase(true) makes the next purchase flow pay. A paid purchase is owned until it is
// consumed. a() disposes the helper. answer is what the purchase screen answered last.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;

public class IabHelper {
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	static final Inventory owned = new Inventory();
	static boolean paying = false;
	static int orders = 0;
	// What Play's purchase screen answered last, for the host to show.
	public static String answer = null;

	final Context context;
	final String publicKey;
	boolean setupDone = false;

	public IabHelper(Context context, String publicKey) {
		this.context = context;
		this.publicKey = publicKey;
	}

	/** A test's own call: makes the next purchase flow pay. */
	public static void payNextPurchase(boolean pay) {
		paying = pay;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = publicKey != null;
		listener.onIabSetupFinished(setupDone ? new IabResult(IabResult.OK, "Setup successful.")
				: new IabResult(3, "Billing service unavailable."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refreshed."), owned);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (!paying) {
			answer = sku + " not paid";
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "User canceled."), null);
			return;
		}
		paying = false;
		answer = sku + " paid";
		Purchase purchase = new Purchase("order." + (++orders), sku);
		owned.purchases.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean had = purchase != null && owned.purchases.remove(purchase.b()) != null;
		listener.onConsumeFinished(purchase, had ? new IabResult(IabResult.OK, "Successful consume of sku " + purchase.b())
				: new IabResult(8, "Item not owned."));
	}

	public void a() {
		setupDone = false;
	}
}
