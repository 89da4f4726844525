/*
 * OK-button handler for the login error dialog. It dismisses the dialog first, then finishes the
 * activity it reaches through the dialog's task, which closes that screen.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class GzmLoginErrorListener implements DialogInterface.OnClickListener {
	final GzmLoginErrorDialog owner;
	
	GzmLoginErrorListener(GzmLoginErrorDialog owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.owner.task.activity.finish();
	}
}
