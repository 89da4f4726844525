package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class LoadDataErrorDialogListener implements DialogInterface.OnClickListener {
	final LoadDataErrorDialog task;
	
	LoadDataErrorDialogListener(LoadDataErrorDialog task) {
		super();
		this.task = task;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		this.task.outer.activity.finish();
	}
}
