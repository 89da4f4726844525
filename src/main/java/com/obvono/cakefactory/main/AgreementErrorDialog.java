/*
 * Runnable that UIs a failed agreement request. It runs on the main looper and shows a warning
 * dialog with code 003 on the task's activity. Its OK button, through AgreementErrorListener,
 * dismisses the dialog and finishes the activity.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;

class AgreementErrorDialog implements Runnable {
	final AgreementTask task;
	
	AgreementErrorDialog(AgreementTask task) {
		super();
		
		this.task = task;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder gzmAlert = new AlertDialog.Builder(this.task.activity);
        gzmAlert.setPositiveButton(R.string.dialog_ok, new AgreementErrorListener(this));
        gzmAlert.setTitle(R.string.dialog_warning);
        gzmAlert.setMessage("server error : Agreement(003)");
        gzmAlert.show();
	}
}
