/*
 * Runnable for an upload that threw an exception. uploadProfileImage posts it to the main looper.
 * It tells native code the upload was cancelled and shows a short toast with code 0004.
 */
package com.obvono.cakefactory.main;

import android.widget.Toast;

class UploadImageFailWithCodeToast implements Runnable {
	final UploadProfileImageTask uploadTask;
	
	UploadImageFailWithCodeToast(UploadProfileImageTask task) {
		super();
		
		this.uploadTask = task;
	}
	
	@Override
	public void run() {
		CakeFactoryMK.nativeGzmUploadedProfileImgUrl("cancel");
		Toast.makeText(this.uploadTask.activity.getApplicationContext(), "fail :: upload image(0004)", Toast.LENGTH_SHORT).show();;
	}
}
