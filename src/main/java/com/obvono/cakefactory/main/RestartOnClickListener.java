/*
 * Dialog handler for C2dmPushPopup: it dismisses the dialog, cancels the popup's notification,
 * starts the main game activity, and then finishes the popup.
 */
package com.obvono.cakefactory.main;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

class RestartOnClickListener implements DialogInterface.OnClickListener {
	final C2dmPushPopup owner;

	RestartOnClickListener(C2dmPushPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelNotification();
		Intent launchIntent = new Intent();
		// An explicit package and class name target one component; if that component is absent,
		// startActivity throws ActivityNotFoundException.
		launchIntent.setComponent( new ComponentName( "com.obvono.cakefactory.mk", "com.obvono.cakefactory.mk.CakeFactoryMK" ) );
		owner.startActivity( launchIntent );
		owner.finish();
	}
}
