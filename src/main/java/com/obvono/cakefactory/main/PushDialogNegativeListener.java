/*
 * Handles the decline button of the push dialog: dismisses it and commits isGetPush = 0 to the
 * shared preferences. commit writes the value synchronously before the handler returns.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class PushDialogNegativeListener implements DialogInterface.OnClickListener {
	final PushDialogRunnable runnable;
	
	PushDialogNegativeListener(PushDialogRunnable runnable){
		this.runnable = runnable;
	}
	     
    public void onClick(DialogInterface dialog, int id) {
	   dialog.dismiss();
	   SharedPreferences.Editor editor = CakeFactoryMK.preferences.edit();
	   editor.putInt("isGetPush", 0);  
	   editor.commit();
    }
}
