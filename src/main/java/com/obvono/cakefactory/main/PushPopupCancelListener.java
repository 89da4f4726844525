/*
 * Dialog button handler that dismisses the push popup and finishes the PushPopup activity without
 * opening the game.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class PushPopupCancelListener implements DialogInterface.OnClickListener {
	final PushPopup owner;

	PushPopupCancelListener(PushPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}
}
