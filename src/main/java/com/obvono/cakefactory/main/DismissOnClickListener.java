package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final C2dmPushPopup owner;

	DismissOnClickListener( C2dmPushPopup owner ) {
		this.owner = owner;
	}

	@Override
	public void onClick( DialogInterface arg0, int arg1 ) {
		arg0.dismiss();
		owner.finish();
	}
}
