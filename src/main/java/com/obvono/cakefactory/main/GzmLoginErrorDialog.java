/*
 * Runnable that UIs a failed login request. It runs on the main looper and shows a warning dialog
 * with code 0001 on the task's activity. Its OK button, through GzmLoginErrorListener, dismisses
 * the dialog and finishes the activity.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;

class GzmLoginErrorDialog implements Runnable {
	final GzmLoginTask task;
	
	GzmLoginErrorDialog(GzmLoginTask task) {
		super();
		
		this.task = task;
	}
	
	@Override
	public void run() {
		AlertDialog.Builder gzmAlert = new AlertDialog.Builder(this.task.activity);
        gzmAlert.setPositiveButton(R.string.dialog_ok, new GzmLoginErrorListener(this));
        gzmAlert.setTitle(R.string.dialog_warning);
        gzmAlert.setMessage("server error : gzm login(0001)");
        gzmAlert.show();
	}
}
