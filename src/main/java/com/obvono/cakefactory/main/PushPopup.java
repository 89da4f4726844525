/*
 * Shows a friend's push message, taken from the sndMsg extra, as a non-cancelable dialog over a
 * black full-screen window that may appear above the lock screen. The OK and No buttons go to
 * PushPopupOkListener and PushPopupCancelListener. A PushPopupTimeoutRunnable is posted to run
 * later. A screen-off receiver is registered in onCreate and unregistered in onDestroy, and the
 * dialog is kept in the static currentDialog, which the next popup overwrites.
 */
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class PushPopup extends Activity
{	
	//// 다이얼로그 빌더.
	AlertDialog.Builder dialogBuilder = null;
	
	//// 화면 끄기 간격.
	final int idleLimit = 7;
	
	//// 정적 다이얼로그.
	static android.app.AlertDialog currentDialog = null;
	
	//// 화면 끄기 리시버.
	BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
	
	//// 화면이 꺼지는 경우 처리 리시버.
	public void registerScreenOffReceiver() 
	{
	  IntentFilter filter = new IntentFilter();
	  filter.addAction(Intent.ACTION_SCREEN_OFF);
	  // Registration here must stay paired with the unregisterReceiver in onDestroy, because
	  // unregistering a receiver that was never registered throws.
	  registerReceiver(screenOffReceiver, filter);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		//// 액티비티 UI초기화.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		// FLAG_SHOW_WHEN_LOCKED lets this window appear over the keyguard, so the message can be
		// seen without unlocking.
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

		//// 레이아웃 뷰 초기화 처리.
		LinearLayout layout = new LinearLayout(this.getApplicationContext());
		layout.setBackgroundColor(Color.BLACK);
		// The content view is set after requestWindowFeature, as the platform requires. The empty
		// black layout is the backdrop behind the dialog.
		setContentView(layout);
		
		//// 화면이 꺼지는 경우 처리.
		registerScreenOffReceiver();
		
	    //// 다이얼로그를 띄워준다.
		dialogBuilder = new AlertDialog.Builder(this).setTitle(getString(R.string.app_name)).setMessage(getIntent().getExtras().getString("sndMsg")).setCancelable(false).setPositiveButton(getString(R.string.dialog_ok), new PushPopupOkListener(this)).setNegativeButton(getString(R.string.dialog_no), new PushPopupCancelListener(this));
		currentDialog = dialogBuilder.create();
		// The timeout posted next fires after idleLimit * 1000 + 3000 ms, that is 7 * 1000 + 3000
		// = 10000 ms, on a Handler bound to this thread.
		currentDialog.show();
		
		//// 10초 후 타임아웃 처리.
		new Handler().postDelayed(new PushPopupTimeoutRunnable(this), idleLimit * 1000 + 3000);
	}
	
	@Override
	protected void onDestroy()
	{
		//// 액티비티 제거시 화면이 꺼지는 경우를 해지 처리.
		super.onDestroy();
		// Undoes the registration made in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(screenOffReceiver);	
	}
}
