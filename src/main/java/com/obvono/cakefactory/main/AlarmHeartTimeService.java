/*
 * Background service that starts a worker thread running HeartTimeRunnable on every start request
 * and asks to be restarted if it is killed. showHeartNotification posts a notification under id 9
 * with the default sound. It is titled with the app name, carries the dialog_alram_heart string
 * resource, and opens CakeFactoryMK and clears itself when tapped.
 */
package com.obvono.cakefactory.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class AlarmHeartTimeService extends Service{

	//알림 관련 변수
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * This id differs from the 7 and 8 used by the other alarm services, so this notification does
	 * not replace theirs.
	 */
	final int notificationId = 9;
	
	//내부 쓰레드 공간
	Thread workerThread = null;
	
	
	/******************************
	 * Alarm 공통 함수
	********************************/
	//바인더
	final IBinder binder = new HeartTimeBinder(this);
	
	/******************************
	 * Override methods 
	********************************/
	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The field is overwritten on each start, and earlier threads are not stopped here.
		workerThread = new Thread(new HeartTimeRunnable(this));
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
	final void showHeartNotification(){
		//alert 객체 얻어오기
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//알림에 대한 정보를 설정한다.
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, getResources().getString(R.string.app_name), when);
		Context context = getApplicationContext();
		//이벤트 발생시 동작할 액티비티를 정의한다.
		Intent notificationIntent = new Intent(this, CakeFactoryMK.class);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is launched from a service
		// context.
		PendingIntent activityIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
		// 사용자 알람창 화면 설졍
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, getResources().getString(R.string.app_name),getResources().getString(R.string.dialog_alram_heart), activityIntent);
		
		notificationManager.notify(notificationId, notification);
	}
}
