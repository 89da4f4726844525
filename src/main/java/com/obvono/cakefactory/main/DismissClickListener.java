/*
 * Dialog button handler that only dismisses the dialog; unlike the finishing listeners, it leaves
 * the activity running.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener
{
	//// Activity reference.
	final CakeFactoryMK activity;

	DismissClickListener(CakeFactoryMK activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
	
}
