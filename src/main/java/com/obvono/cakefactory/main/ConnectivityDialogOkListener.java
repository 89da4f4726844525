/*
 * Dismisses the no-network warning and then finishes the activity owned by the
 * ConnectivityReceiver that built this listener, so acknowledging the warning closes that screen.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class ConnectivityDialogOkListener implements DialogInterface.OnClickListener
{
	//// Owner instance. 
	final ConnectivityReceiver owner;
	
	//// Constructor.
	ConnectivityDialogOkListener(ConnectivityReceiver owner)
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
