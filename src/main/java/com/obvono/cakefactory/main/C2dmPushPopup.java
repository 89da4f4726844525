/*
 * Full-screen black activity that shows a pushed message in a non-cancelable alert dialog, even
 * over the lock screen. onCreate registers a screen-off receiver and reads the "msg" extra. It
 * then wakes the screen through ScreenWakeHelper if the screen is off, shows the dialog and
 * schedules DismissPopupRunnable for later. onDestroy unregisters the receiver. The two button
 * listeners and the runnable each receive this activity.
 */
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class C2dmPushPopup extends Activity{

	//알림 관련 변수
	static AlertDialog alertDialog = null;
	AlertDialog.Builder dialogBuilder = null;
	final int notificationId = 1598228;
	NotificationManager notificationManager = null;

	BroadcastReceiver screenOffReceiver = new ScreenOffReceiver2(this);
	/**
	 * Cancels the notification posted under id 1598228, fetching a fresh manager rather than using
	 * the field.
	 */
	final void cancelNotification(){
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(notificationId);
	}
	
	public void registerScreenOffReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(screenOffReceiver,filter);
	}
	
	public void wakeUpScreen(){
		ScreenWakeHelper.wakeUp(this);
	}
	
	/**
	 * requestWindowFeature must run before any content is set, which is why it comes first in this
	 * method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//full screen mode
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		LinearLayout ll = new LinearLayout(getApplicationContext());
		ll.setBackgroundColor(Color.BLACK);
		setContentView(ll);
		
		registerScreenOffReceiver();
		// The launching intent must carry extras, because a null Bundle here throws when getString
		// is called.
		Bundle extras= getIntent().getExtras();
		String message=extras.getString("msg");
		
		PowerManager pm = (PowerManager)getSystemService(POWER_SERVICE);
		if(pm.isScreenOn() == false){
			//화면이 꺼져 있으면 깨운다.
			wakeUpScreen();
		}
		dialogBuilder=new AlertDialog.Builder(this)
		.setIcon(R.drawable.icon)
		.setTitle(R.string.app_name)
		.setMessage(message)
		.setCancelable(false)
		.setPositiveButton("", new RestartOnClickListener(this))
		.setNegativeButton("", new DismissOnClickListener(this));
		// setCancelable(false) keeps the back key from closing the dialog.
		alertDialog = dialogBuilder.create();
		alertDialog.show();

		//10초 후 실행
		new Handler().postDelayed(new DismissPopupRunnable(this), 10000L);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in onCreate so the receiver is not left registered
		// after the activity ends.
		unregisterReceiver(screenOffReceiver);
	}
}
