/*
 * Button handler for dialogs raised from the JavaScript interface. A click only dismisses the
 * dialog, and the activity keeps running.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;

class JsDismissClickListener implements DialogInterface.OnClickListener
{
	//// Owner instance.
	final CakeFactoryMK.JavaScriptInterface jsInterface;
	
	JsDismissClickListener(CakeFactoryMK.JavaScriptInterface jsInterface)
	{
		this.jsInterface = jsInterface;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		dialog.dismiss();
	}
	
}
