/*
 * Runnable for a non-"0000" upload reply. It tells native code the upload was cancelled and shows
 * a short "fail :: upload image" toast using the upload task's activity.
 */
package com.obvono.cakefactory.main;

import android.widget.Toast;

class UploadImageFailToast implements Runnable {
	final UploadProfileImageTask uploadTask;
	
	UploadImageFailToast(UploadProfileImageTask task) {
		super();
		
		this.uploadTask = task;
	}
	
	@Override
	public void run() {
		CakeFactoryMK.nativeGzmUploadedProfileImgUrl("cancel");
		Toast.makeText(this.uploadTask.activity.getApplicationContext(), "fail :: upload image", Toast.LENGTH_SHORT).show();;
	}
}
