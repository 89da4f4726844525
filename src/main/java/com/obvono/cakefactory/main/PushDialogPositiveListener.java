/*
 * Handles the accept button of the push dialog: dismisses it, commits isGetPush = 1 to the shared
 * preferences, and then calls the activity's getRegistrationId through the listener's owner.
 */
package com.obvono.cakefactory.main;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class PushDialogPositiveListener implements DialogInterface.OnClickListener {
	final PushDialogRunnable runnable;
	
	PushDialogPositiveListener(PushDialogRunnable runnable){
		this.runnable = runnable;
	}
	     
    public void onClick(DialogInterface dialog, int id) {
	   dialog.dismiss();	
	   SharedPreferences.Editor editor = CakeFactoryMK.preferences.edit();
	   editor.putInt("isGetPush", 1);  
	   editor.commit();
	   runnable.listener.owner.activity.getRegistrationId();
    }
}
