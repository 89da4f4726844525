/*
 * Button handler for C2dmPushPopup that dismisses the dialog first and then finishes the popup
 * activity.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final C2dmPushPopup owner;

	DismissOnClickListener( C2dmPushPopup owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		dialog.dismiss();
		owner.finish();
	}
}
