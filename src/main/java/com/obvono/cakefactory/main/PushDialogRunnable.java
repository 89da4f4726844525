/*
 * Shows the push question as a non-cancelable alert on the activity. The user must press one of
 * the two buttons, and their listeners store the answer in isGetPush.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;

class PushDialogRunnable implements Runnable{
	final PushRegistrationListener listener;
	
     PushDialogRunnable(PushRegistrationListener listener){
    	this.listener = listener;
    }
     
     public void run(){
    	 new AlertDialog.Builder(listener.owner.activity)
    	 .setTitle(R.string.app_name)
    	 .setMessage(R.string.dialog_push_message)
    	 .setCancelable(false)
    	 .setPositiveButton(R.string.dialog_push_ok, new PushDialogPositiveListener(this))
    	 .setNegativeButton(R.string.dialog_push_no, new PushDialogNegativeListener(this))
    	 .show();
     }
}
