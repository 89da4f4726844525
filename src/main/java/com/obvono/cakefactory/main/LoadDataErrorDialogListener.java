/*
 * OK-button handler for the load-data error dialog. It dismisses the dialog, then finishes the
 * activity it reaches through the dialog's holder, which closes that screen.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class LoadDataErrorDialogListener implements DialogInterface.OnClickListener {
	final LoadDataErrorDialog owner;
	
	LoadDataErrorDialogListener(LoadDataErrorDialog owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.holder.activity.finish();
	}
}
