/*
 * When the user cancels the shared progress dialog, dismisses it and nulls
 * CakeFactoryMK.progressDialog. CakeWebViewClient's null check then lets the next resource load
 * open a new dialog.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener
{
	//// Owner instance.
	final CakeWebViewClient owner;
	
	//// Constructor.
	ProgressCancelListener(CakeWebViewClient owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (CakeFactoryMK.progressDialog != null)
		{
			CakeFactoryMK.progressDialog.dismiss();
			CakeFactoryMK.progressDialog = null;
		}	
	}
	
}
