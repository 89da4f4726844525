/*
 * Background service that launches a worker thread running ContestTimerRunnable, with a reference
 * to this service, on each start request. It returns START_STICKY so the system recreates it after
 * it is killed. showContestNotification picks an English or Korean message from the default
 * locale's display language and passes it to showNotification. showNotification builds and posts a
 * notification that plays a sound and opens CakeFactoryMK when tapped.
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

public class AlarmContestTimeService extends Service{

	//알림 관련 변수
	private NotificationManager notificationManager;
	private Notification notification;
	/**
	 * Posting again with this id replaces the notification already shown under it;
	 * AlarmCookTimeService uses the same value 8.
	 */
	final int notificationId = 8;
	
	//내부 쓰레드 공간
	Thread workerThread = null;
	
	
	/******************************
	 * Alarm 공통 함수
	********************************/
	//바인더
	final IBinder binder = new AlarmContestBinder(this);
	
	/******************************
	 * Override methods 
	********************************/
	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new thread starts on every start command; the field keeps only the latest one, and
		// earlier threads are not stopped here.
		workerThread = new Thread(new ContestTimerRunnable(this));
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
	final void showContestNotification(){
		String language = Locale.getDefault().getDisplayLanguage();
		String languageCode = "en";
		// Either spelling selects Korean; any other display language falls back to the English
		// text.
		if (language.equals("한국어") || language.equals("Korean")) {
			languageCode = "ko";
		}

		String message = "Come and join the contest! Get comments and special gifts!";
		if (languageCode.equals("ko")) {
			message = "어서 와서 대회에 참가해 보세요! 실력도 평가받고 특별한 선물도 받아가세요";
		}
		
		showNotification(message);
	}
	
	private void showNotification(String message) {
		String language = Locale.getDefault().getDisplayLanguage();
		String languageCode = "en";
		if (language.equals("한국어") || language.equals("Korean")) {
			languageCode = "ko";
		}
		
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
		// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context; the
		// request code is 0 and the intent is immutable.
		PendingIntent activityIntent = PendingIntent.getActivity(getBaseContext(), 0, notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE);
		// 사용자 알람창 화면 설졍
		notification.defaults |= Notification.DEFAULT_SOUND;
		// Auto-cancel removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(context, title, message, activityIntent);
		
		notificationManager.notify(notificationId, notification);

	}
}
