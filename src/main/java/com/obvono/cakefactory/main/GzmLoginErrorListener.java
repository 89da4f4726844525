package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class GzmLoginErrorListener implements DialogInterface.OnClickListener {
	final GzmLoginErrorDialog dialog;
	
	GzmLoginErrorListener(GzmLoginErrorDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.dialog.task.activity.finish();
	}
}
