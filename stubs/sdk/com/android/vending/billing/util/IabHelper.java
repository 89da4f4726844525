// Stand-in for Google Play's in-app billing helper. Play itself is a billing service and is not
// rebuilt. launchPurchaseFlow starts Play's purchase screen for a result; the host runs that
// screen (purchaseScreen), and the calling activity hands Play's answer to handleActivityResult,
// which calls the purchase listener. The screen answers unpaid (the user cancelled) unless a test's
// own call to payNextPurchase(true) makes the next purchase pay. A paid purchase is owned until it
// is consumed. a() disposes the helper. answer is what the purchase screen answered last.
package com.android.vending.billing.util;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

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

	// Play's purchase screen: the request's action and package.
	public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";
	static final Inventory owned = new Inventory();
	static boolean paying = false;
	static int orders = 0;
	// What Play's purchase screen answered last, for the host to show.
	public static String answer = null;

	final Context context;
	boolean setupDone = false;
	int requestCode;
	OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String publicKey) {
		this.context = context;
	}

	/** A test's own call: makes the next purchase flow pay. */
	public static void payNextPurchase(boolean pay) {
		paying = pay;
	}

	public void enableDebugLogging(boolean enable) {
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		setupDone = true;
		listener.onIabSetupFinished(new IabResult(IabResult.OK, "Setup successful."));
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(IabResult.OK, "Inventory refreshed."), owned);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		this.requestCode = requestCode;
		purchaseListener = listener;
		activity.startActivityForResult(new Intent(PURCHASE_SCREEN).setPackage("com.android.vending").putExtra("sku", sku), requestCode);
	}

	/**
	 * Play's purchase screen, run by the host for the request launchPurchaseFlow started: RESULT_OK
	 * with the purchase's data and signature when paid, else RESULT_CANCELED.
	 */
	public static Instrumentation.ActivityResult purchaseScreen(Intent request) {
		String sku = request.getStringExtra("sku");
		answer = sku + (paying ? " paid" : " not paid");
		if (!paying) {
			return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
		}
		paying = false;
		Purchase purchase = new Purchase("order." + (++orders), sku);
		owned.purchases.put(sku, purchase);
		String data = "{\"orderId\":\"" + purchase.a() + "\",\"productId\":\"" + sku + "\"}";
		return new Instrumentation.ActivityResult(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", Base64.encode(data.getBytes())));
	}

	/** Reads Play's answer to the purchase flow and calls its listener; false for another request. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		purchaseListener = null;
		String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
		if (resultCode != Activity.RESULT_OK || purchaseData == null) {
			listener.onIabPurchaseFinished(new IabResult(IabResult.USER_CANCELED, "User canceled."), null);
			return true;
		}
		try {
			JSONObject json = new JSONObject(purchaseData);
			listener.onIabPurchaseFinished(new IabResult(IabResult.OK, "Success"), new Purchase(json.getString("orderId"), json.getString("productId")));
		} catch (JSONException e) {
			listener.onIabPurchaseFinished(new IabResult(-1002, "Failed to parse purchase data."), null);
		}
		return true;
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
