package com.obvono.cakefactory.main;

import android.app.AlertDialog;

class LoadDataErrorDialog implements Runnable {
	final ActivityHolder outer;
	
	LoadDataErrorDialog(ActivityHolder activity) {
		super();
		
		this.outer = activity;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder gzmAlert = new AlertDialog.Builder(this.outer.activity);
        gzmAlert.setPositiveButton(R.string.dialog_ok, new LoadDataErrorDialogListener(this));
        gzmAlert.setTitle(R.string.dialog_warning);
        gzmAlert.setMessage("error : load data(0001)");
        gzmAlert.show();
	}
}
