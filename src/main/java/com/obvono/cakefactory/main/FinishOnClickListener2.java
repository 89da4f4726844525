/*
 * Button handler for BillingManager.showDialog that dismisses the dialog and then finishes the
 * activity it was given.
 */
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {
	final BillingManager owner;
	private final Activity activity;

	FinishOnClickListener2(BillingManager owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
