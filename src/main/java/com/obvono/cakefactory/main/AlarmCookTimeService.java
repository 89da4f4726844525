/*
 * Background service that starts a worker thread running StopServiceRunnable, with a reference to
 * this service, on each start request, and returns START_STICKY. showCookNotification chooses an
 * English or Korean food-ready message from the default locale's display language.
 * showNotification applies the same language rule to the title and posts a notification with the
 * default sound that opens CakeFactoryMK and clears itself when tapped.
 */
package com.obvono.cakefactory.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.Locale;

public class AlarmCookTimeService extends Service{

	//알림 관련 변수
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Shares id 8 with AlarmContestTimeService, so whichever service posts last replaces the
	 * other's notification.
	 */
	final int notificationId = 8;
	
	//내부 쓰레드 공간
	Thread workerThread = null;
	
	
	/******************************
	 * Alarm 공통 함수
	********************************/
	//바인더
	final IBinder binder = new CookTimeBinder(this);
	
	/******************************
	 * Override methods 
	********************************/
	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Each start spawns a fresh thread, and the field is overwritten with it; after a
		// START_STICKY restart this method runs again and starts another.
		workerThread = new Thread(new StopServiceRunnable(this));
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
	final void showCookNotification(){
		String language = Locale.getDefault().getDisplayLanguage();
		String languageCode = "en";
		// Korean is chosen for either display-language spelling; every other language gets the
		// English message.
		if (language.equals("한국어") || language.equals("Korean")) {
			languageCode = "ko";
		}

		String message = "Emm~ Yummy smell~ your food is ready to serve. Hurry up before your friend tastes it first";
		if (languageCode.equals("ko")) {
			message = "음~! 달콤한 냄새~ 음식이 다 되었네요. 친구가 몰래 먹기전에 확인해 보세요!";
		}
		
		showNotification(message);
	}
	
	private void showNotification(String message) {
		String language = Locale.getDefault().getDisplayLanguage();
		String languageCode = "en";
		if (language.equals("한국어") || language.equals("Korean")) {
			languageCode = "ko";
		}
		// The language test is repeated here so that the title follows the same rule as the
		// message.
		String title = "Cake Factory";
		if (languageCode.equals("ko")) {
			title = "케익팩토리";
		}
		
		//alert 객체 얻어오기
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		//알림에 대한 정보를 설정한다.
		long when = System.currentTimeMillis();
		notification = new Notification(R.drawable.icon, title, when);
		Context context = getApplicationContext();
		//이벤트 발생시 동작할 액티비티를 정의한다.
		Intent notificationIntent = new Intent(this, CakeFactoryMK.class);
		// The pending intent reopens CakeFactoryMK in a new task, since the caller is a service
		// rather than an activity.
		PendingIntent activityIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
		// 사용자 알람창 화면 설졍
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, message, activityIntent);
		
		// Posting under id 8 replaces any notification currently shown with that id.
		notificationManager.notify(notificationId, notification);

	}
}
