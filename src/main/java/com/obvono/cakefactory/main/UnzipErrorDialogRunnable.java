/*
 * Shows an Error dialog with the unzip failure message on the given activity. Its only button is
 * an UnzipErrorOkListener, which dismisses the dialog and finishes that activity.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;

class UnzipErrorDialogRunnable implements Runnable
{
	//// Activity reference.
	final CakeFactoryMK activity;
	
	UnzipErrorDialogRunnable(CakeFactoryMK activity)
	{
		this.activity = activity;
	}
	
	//// Threading interface implementation.
	@Override
	public void run()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

		//// Set callback handler.
		dialog.setPositiveButton(R.string.dialog_ok, new UnzipErrorOkListener(this));
		dialog.setTitle("Error");
		dialog.setMessage(R.string.dialog_unzip_error);
		dialog.show();
	}
	
}
