/*
 * Reports a failed invite on the UI thread: native code gets result 0 and a short retry toast is
 * shown.
 */
package com.obvono.cakefactory.main;

import android.widget.Toast;

class InviteErrorRunnable implements Runnable{
	final InviteFriendTask task;
	
	InviteErrorRunnable(InviteFriendTask task){
		this.task = task;
	}
	
	public void run(){
		CakeFactoryMK.nativeSetInviteResult(0);
		Toast.makeText(task.activity.getApplicationContext(), R.string.retry, Toast.LENGTH_SHORT).show();
	}
}
