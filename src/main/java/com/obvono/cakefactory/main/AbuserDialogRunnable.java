/*
 * When run, builds and shows a titled warning dialog on the given activity. Its only button is an
 * AbuserDialogOkListener, which dismisses the dialog and then finishes this runnable's activity.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;

class AbuserDialogRunnable implements Runnable
{
	//// Activity reference.
	final CakeFactoryMK activity;
	
	AbuserDialogRunnable(CakeFactoryMK activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setPositiveButton(R.string.dialog_ok, new AbuserDialogOkListener(this));
		dialog.setTitle(R.string.dialog_gzm_abuser_title);
		dialog.setMessage(R.string.dialog_gzm_abuser);
		dialog.show();
	}	
}
