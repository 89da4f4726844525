/*
 * Closes the warning dialog and then finishes the activity held by the AbuserDialogRunnable that
 * created this listener, so acknowledging the warning ends that screen.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class AbuserDialogOkListener implements DialogInterface.OnClickListener
{
	//// Owner instance.
	final AbuserDialogRunnable owner;

	//// Constructor.
	AbuserDialogOkListener(AbuserDialogRunnable owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.activity.finish();
	}
	
}
