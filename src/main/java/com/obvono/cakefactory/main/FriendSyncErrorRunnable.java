/*
 * Runs on the UI thread after a failed friend-list request: sends "friend_list_fail" to native
 * code and shows a short error toast.
 */
package com.obvono.cakefactory.main;

import android.widget.Toast;

class FriendSyncErrorRunnable implements Runnable{
	final FriendSyncTask task;
	
	FriendSyncErrorRunnable(FriendSyncTask task){
		this.task = task;
	}
	
	public void run(){
		CakeFactoryMK.nativeSetSyncFriendList("friend_list_fail");
		Toast.makeText(task.activity.getApplicationContext(), "fail :: 0001", Toast.LENGTH_SHORT).show();
	}
}
