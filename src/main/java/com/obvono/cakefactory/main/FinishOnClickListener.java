/*
 * Dismisses the dialog and then finishes the activity reached through the given ActivityHolder, so
 * the button closes that screen.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener
{
	//// Activity reference.
	final ActivityHolder holder;
	
	FinishOnClickListener(ActivityHolder holder)
	{
		this.holder = holder;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		holder.activity.finish();
	}
	
}
