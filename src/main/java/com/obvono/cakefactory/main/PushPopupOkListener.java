/*
 * Dialog button handler that dismisses the push popup, starts CakeFactoryMK from the PushPopup
 * activity, then finishes the popup.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;
import android.content.Intent;

class PushPopupOkListener implements DialogInterface.OnClickListener {
	final PushPopup owner;

	PushPopupOkListener(PushPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.startActivity(new Intent(owner, CakeFactoryMK.class));
		owner.finish();
	}
}
