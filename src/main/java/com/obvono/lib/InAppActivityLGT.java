/*
 * Starts an LGU+ purchase through LguStore with the intent's appId and productId, and shows a
 * progress dialog while it runs. PurchaseConfig.baseCode holds the billing state until finish. The
 * static helpers let a listener show an error alert and then finish that alert's activity when the
 * alert is dismissed.
 */
package com.obvono.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.cynetix.lguiab.LguStore;
import com.obvono.lib.utils.PurchaseConfig;

// LGU+ carrier purchase; LgtListener sets the result.
public class InAppActivityLGT extends Activity {

	String productId;
	ProgressDialog progressDialog;
	/**
	 * These are static, so only the latest alert and its activity are held, and each showAlert
	 * overwrites both.
	 */
	private static Activity alertActivity;
	private static AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PurchaseConfig.baseCode = PurchaseConfig.codeBill;
		productId = getIntent().getStringExtra("productId");
		progressDialog = ProgressDialog.show(this, "", "잠시만 기다려 주세요...");
		LguStore.purchase(getIntent().getStringExtra("appId"), productId, new LgtListener(this));
	}

	@Override
	public void finish() {
		PurchaseConfig.baseCode = PurchaseConfig.codePurchase;
		super.finish();
	}

	static void showAlert(Activity activity, String title, String button, String message) {
		alertActivity = activity;
		alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).setCancelable(false).show();
	}

	// The activity of the last alert finishes when the alert goes.
	static void afterErrorDialog() {
		// Call only after showAlert, because alertDialog is null until then. The local copy pins
		// the activity that is current at this call.
		final Activity activity = alertActivity;
		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				activity.finish();
			}
		});
	}
}
