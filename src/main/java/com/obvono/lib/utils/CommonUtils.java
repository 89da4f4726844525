/*
 * Static helpers for logging, dialogs and purchases. purchaseIntent needs PurchaseConfig.utils,
 * which a StoreBillingManager sets when it is built. It looks up the ProductInfo for
 * PurchaseConfig.storeType, finds the item, picks the store activity and fills in its extras.
 * startPurchase launches that activity, and getResultData turns the returned intent into the text
 * that a ResultHandler receives.
 */
package com.obvono.lib.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obvono.lib.InAppActivityKT;
import com.obvono.lib.InAppActivityLGT;
import com.obvono.lib.InAppActivityMK;
import com.obvono.lib.InAppActivitySKT;
import com.obvono.lib.exception.PurchaseException;

public class CommonUtils {

	public static void logDebug(String tag, String message) {
		Log.d(tag, message);
	}

	public static void logError(String tag, String message) {
		Log.e(tag, message);
	}

	public static AlertDialog showDialog(Context context, String title, String message, boolean cancelable) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("확인", null).setCancelable(cancelable).show();
	}

	// The activity finishes when the dialog goes.
	public static void showFinishDialog(final Activity activity, String title, String message, boolean cancelable) {
		// The activity finishes on any dismiss: by the button or, when cancelable, by back.
		showDialog(activity, title, message, cancelable).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}

	// The store activity of PurchaseConfig.storeType for the item, with its product's details.
	public static Intent purchaseIntent(Context context, String itemName, String tid) throws PurchaseException {
		if (PurchaseConfig.utils == null) {
			throw new PurchaseException("StoreBillingManager is not set up");
		}
		ProductInfo info = PurchaseConfig.utils.products.get(PurchaseConfig.storeType);
		// A store with no ProductInfo and an unknown item both give -1, so either case throws
		// below.
		int index = info == null ? -1 : info.indexOf(itemName);
		if (index < 0) {
			throw new PurchaseException("no product for " + itemName + " in store " + PurchaseConfig.storeType);
		}
		Class<?> activityClass;
		// For example, storeType 18 picks InAppActivityLGT. Any value outside 16 to 19 throws,
		// even when products were found for it.
		switch (PurchaseConfig.storeType) {
			case 16: activityClass = InAppActivitySKT.class; break;
			case 17: activityClass = InAppActivityKT.class; break;
			case 18: activityClass = InAppActivityLGT.class; break;
			case 19: activityClass = InAppActivityMK.class; break;
			default: throw new PurchaseException("unknown store " + PurchaseConfig.storeType);
		}
		Intent intent = new Intent(context, activityClass);
		intent.putExtra("appId", info.appId);
		// Sends the product id at the item's index. For example, itemNames {"gem"} with productIds
		// {"P1"} sends "P1".
		intent.putExtra("productId", info.productIds[index]);
		intent.putExtra("tid", tid);
		return intent;
	}

	// forResult: the store activity answers the calling activity's onActivityResult.
	public static void startPurchase(Context context, boolean forResult, String itemName, String tid) throws PurchaseException {
		Intent intent = purchaseIntent(context, itemName, tid);
		// A context that is not an Activity cannot await a result, so the activity starts in a new
		// task instead.
		if (forResult && context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, PurchaseConfig.requestPurchase);
		} else {
			context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}

	// The text handed to a ResultHandler: the product id when paid, else the error.
	public static String getResultData(int result, Intent data) {
		Bundle extras = data == null ? null : data.getExtras();
		// A missing intent or missing extras gives null for any result code.
		if (extras == null) {
			return null;
		}
		// 256 returns the product id. Any other code prefers ErrorMsg and otherwise joins
		// resultData and resultData_sub with a colon, giving "null:null" when neither is present.
		if (result == 256) {
			return extras.getString("productID");
		}
		if (extras.containsKey("ErrorMsg")) {
			return extras.getString("ErrorMsg");
		}
		return extras.get("resultData") + ":" + extras.get("resultData_sub");
	}
}
