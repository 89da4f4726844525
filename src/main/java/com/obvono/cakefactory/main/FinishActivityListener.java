/*
 * Dialog button handler that dismisses the dialog and then finishes the activity owned by the
 * LoginTask it was built with.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener{
	final LoginTask task;
	
	FinishActivityListener(LoginTask task){
		this.task = task;
	}
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		task.activity.finish();		
    }
}
