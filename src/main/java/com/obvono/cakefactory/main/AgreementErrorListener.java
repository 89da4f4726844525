/*
 * OK-button handler for the agreement error dialog. It dismisses the dialog first, then finishes
 * the activity it reaches through the dialog's task, which closes that screen.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class AgreementErrorListener implements DialogInterface.OnClickListener {
	final AgreementErrorDialog owner;
	
	AgreementErrorListener(AgreementErrorDialog owner) {
		super();
		
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.task.activity.finish();
	}
}
