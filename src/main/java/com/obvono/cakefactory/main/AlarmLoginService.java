/*
 * Background service that starts a thread running LoginWaitRunnable on each start command and
 * returns START_STICKY. showLoginNotification posts a notification under id 7 with the app name as
 * its title and the dialog_alram_login2 string as its text. Tapping the notification opens
 * CakeFactoryMK and removes it.
 */
package com.obvono.cakefactory.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AlarmLoginService extends Service{

	//알림 관련 변수
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Reposting under id 7 replaces the previous login notification instead of adding a second
	 * one.
	 */
	final int notificationId = 7;
	
	//내부 쓰레드 공간
	Thread workerThread = null;
	
	
	/******************************
	 * Alarm 공통 함수
	********************************/
	//바인더
	final IBinder binder = new LoginBinder(this);
	
	/******************************
	 * Override methods 
	********************************/
	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start request creates a new thread; the field holds only the most recent one.
		workerThread = new Thread(new LoginWaitRunnable(this));
		workerThread.start();
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	
	
	//알림 발생
	final void showLoginNotification(){
		//alert 객체 얻어오기
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//알림에 대한 정보를 설정한다.
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, getResources().getString(R.string.app_name), when);
		Context context = getApplicationContext();
		//이벤트 발생시 동작할 액티비티를 정의한다.
		Intent notificationIntent = new Intent(this, CakeFactoryMK.class);
		PendingIntent activityIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
		// 사용자 알람창 화면 설졍
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Combined with DEFAULT_SOUND, the notification plays the default sound when posted and
		// disappears once tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, getResources().getString(R.string.app_name),getResources().getString(R.string.dialog_alram_login2), activityIntent);
		
		notificationManager.notify(notificationId, notification);
	}
}
