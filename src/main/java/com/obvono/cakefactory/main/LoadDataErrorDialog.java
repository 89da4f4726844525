/*
 * Runnable that shows a load-data warning dialog with code 0001 on the activity held by an
 * ActivityHolder. Pressing OK dismisses it and finishes that activity through
 * LoadDataErrorDialogListener.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;

class LoadDataErrorDialog implements Runnable {
	final ActivityHolder holder;
	
	LoadDataErrorDialog(ActivityHolder holder) {
		super();
		
		this.holder = holder;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder errorAlert = new AlertDialog.Builder(this.holder.activity);
        errorAlert.setPositiveButton(R.string.dialog_ok, new LoadDataErrorDialogListener(this));
        errorAlert.setTitle(R.string.dialog_warning);
        errorAlert.setMessage("error : load data(0001)");
        errorAlert.show();
	}
}
