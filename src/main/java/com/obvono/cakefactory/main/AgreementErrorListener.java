package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class AgreementErrorListener implements DialogInterface.OnClickListener {
	final AgreementErrorDialog dialog;
	
	AgreementErrorListener(AgreementErrorDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.dialog.task.activity.finish();
	}
}
