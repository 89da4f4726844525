/*
 * Dismisses the unzip error dialog and then finishes the activity of the UnzipErrorDialogRunnable
 * that built this listener.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class UnzipErrorOkListener implements DialogInterface.OnClickListener
{
	//// Owner instance.
	final UnzipErrorDialogRunnable owner;
	
	UnzipErrorOkListener(UnzipErrorDialogRunnable owner)
	{
		this.owner = owner;
	}

	//// Button click callback.
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
		owner.activity.finish();
	}
	
}
