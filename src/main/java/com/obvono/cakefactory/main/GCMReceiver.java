/*
 * Handles push broadcasts in three ways. A registration intent sends the device's registration id
 * to the game server. A received message that carries sndMsg opens PushPopup. Any other received
 * message posts a notification, wakes the screen if it is off and launches a popup activity.
 * Registration runs off the main thread under goAsync, so the broadcast stays alive until
 * registerDevice returns and finish is called. The id is saved to the cakefactory preferences only
 * when the server's reply equals successResponse exactly.
 */
package com.obvono.cakefactory.main;

import com.obvono.lib.AesCipher;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.PowerManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class GCMReceiver extends BroadcastReceiver
{	
	//// 서버 등록 성공 응답 문자열.
	final String successResponse = "1111";

	//// Push notification ID.
	final int notificationId = 2115637;
	
	private boolean enabled = true;
	
	//// 서버 URL.
	private String serverUrl = "";
	
	//// 등록 Push 처리.
	private void onRegistration(Context context, Intent intent)
	{
		//// 수신단말기에 ID를 등록 처리한다.
		String deviceRegistrationID = intent.getExtras().getString("registration_id");
		// The request goes out on a background thread: the main thread may not use the network.
		final PendingResult pendingResult = goAsync();
		// registerDevice catches every Exception it meets, so after a failed request the worker
		// thread still reaches pendingResult.finish.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				registerDevice(context, deviceRegistrationID);
				pendingResult.finish();
			}
		});
	}
	
	//// 메시지 수신처리.
	private void onMessageReceived(Context context, Intent intent)
	{
		//// 팝업을 실행시킨다.
		Intent mainIntent = new Intent();
		mainIntent.setComponent(new ComponentName("com.obvono.cakefactory.mk", "com.obvono.cakefactory.mk.C2dmPushPopup"));
		
		// The message text is copied into the popup intent under the same msg key, and the same
		// text is shown in the notification below.
		mainIntent.putExtra("msg", intent.getExtras().getString("msg"));

		//// 알림메시지를 띄워준다.
		showNotification(context, intent.getExtras().getString("msg"));
		
		//// 화면이 켜져있지 않은경우 강제로 화면을 깨운다.
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		// The screen is woken only when it is off, and this happens before the popup is launched.
		if (!powerManager.isScreenOn())
			wakeUpScreen(context);
				
		//// PendingIntent를 이용해 실행
		PendingIntent pi = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		try
		{
			// send throws if the PendingIntent has been cancelled. That failure is only printed,
			// which leaves the notification as the only visible result.
			pi.send(); 
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
		
	private void registerDevice(Context context, String deviceRegistrationID)
	{
		HttpURLConnection connection = null;
		BufferedReader reader = null;
		ByteArrayOutputStream writer = null;
		OutputStream os = null;
		
		String platForm = "cakefactory";
		AesCipher cipherHelper = new AesCipher();
		
		//// 전송할 데이터.
		String postString = "";
		
		// The plain text is five fields joined by ::, in this order: user key, registration id,
		// cakefactory, the first two letters of the default locale and the app's version name. For
		// a ko_KR locale the language field is ko. The text is then AES-encrypted and hex-encoded.
		try 
		{
			//// 전송할 데이터 문자열 처리.
			String msg = BillingManager.userKey + "::" + deviceRegistrationID + "::" + platForm + "::" + Locale.getDefault().toString().substring(0, 2);
		
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);		
			msg += "::" + pinfo.versionName;						
			
			postString = AesCipher.bytesToHex(cipherHelper.encrypt(msg));
		}
		catch (Exception e)
		{
			// If any step above fails, postString stays empty and the request below is still sent
			// with nothing appended.
			e.printStackTrace();
		}
		
		try 
		{
			//// 서버 주소를 갱신.
			serverUrl = ServerConfig.registerDeviceUrl;
			
			// The hex payload is appended straight onto the registration URL, and the same string
			// is also written to the request body below.
			URL url = new URL(serverUrl + postString);
			
			connection = (HttpURLConnection)url.openConnection();
			
			// This sets http.keepAlive for the whole process, not just for this connection.
			System.setProperty("http.keepAlive", "false");
			connection.setAllowUserInteraction(true);
			connection.setDefaultUseCaches(false);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			
			//// 서버로 전송.
			os = connection.getOutputStream();
			os.write(postString.getBytes());
			os.flush();
			os.close();
			
			//// 서버응답 수신.
			InputStream is = connection.getInputStream();
			
			//// 전송결과.
			String responseValue = "";
			
			//// 응답을 읽을 스트림 준비.
			reader = new BufferedReader(new InputStreamReader(is));
			writer = new ByteArrayOutputStream();
			
			int		 retVal = 0;
			byte[] serverResponse = null;
			
            //// 응답데이터 체크.
            while (true) 
            {
                // The reply is copied one char at a time until read returns -1. write keeps only
                // the low byte of each char, and those bytes are decoded as UTF-8 below, so a
                // plain ASCII reply comes through unchanged.
                retVal = reader.read();
                if (retVal == -1)
                	break;
                
                writer.write(retVal);
            }
            
            //// 바이트 버퍼를 비워서 실제 수신된 전체 응답크기를 맞춘다.
            writer.flush();
            
            //빈공간을 없앤 사이즈 만큼 새로운 응답 데이터를 할당한다.
            serverResponse = writer.toByteArray();
            
            //응답 데이터 확인
            responseValue = new String(serverResponse, "utf-8");
            
            //서버 전송 성공
            if (responseValue.equals(successResponse))
            {
            	//// 성공처리.
                SharedPreferences.Editor editor = context.getSharedPreferences("cakefactory", Context.MODE_PRIVATE).edit();
                // commit saves synchronously. This runs on the worker thread started by
                // onRegistration, so the main thread is not blocked.
                editor.putString("registration_id", deviceRegistrationID);
                editor.commit();
            }
            
            //// 정리작업.
			writer.close();
			reader.close();
			connection.disconnect();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally 
		{
			// This block runs on every path, including after the explicit cleanup above. All the
			// closes share one try, so an exception from one of them skips the ones after it.
			try
			{
				if(os != null) 
					os.close();
			
				if(writer != null)
					writer.close();
				
				if(reader != null)
					reader.close();
				
				if(connection != null)
					connection.disconnect();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	//// 화면을 깨운다.
	public void wakeUpScreen(Context context)
	{
		ScreenWakeHelper.wakeUp(context);
	}
		
	//// 수신시 notification을 띄워준다.
	@SuppressWarnings("deprecation")
	public void showNotification(Context context, String msg)
	{
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.icon, msg, System.currentTimeMillis());
		PendingIntent pending = PendingIntent.getActivity(context, 0, new Intent(context, CakeFactoryMK.class), PendingIntent.FLAG_UPDATE_CURRENT);
 
		notification.setLatestEventInfo( context,  context.getString(R.string.app_name), msg, pending);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;  
		// The fixed notificationId makes each new message replace the previous notification
		// instead of stacking. FLAG_AUTO_CANCEL removes the notification once it is tapped, which
		// opens CakeFactoryMK.
		manager.notify(notificationId, notification);		
	}
	
	//// 호출시 push메시지 수신여부에 따라 처리한다.
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// A RECEIVE intent with sndMsg goes to PushPopup, any other RECEIVE goes to
		// onMessageReceived, and all other actions are ignored. putExtras copies every extra so
		// PushPopup can read sndMsg, and FLAG_ACTIVITY_NEW_TASK is required to start an activity
		// from a receiver's context.
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION"))
			onRegistration(context, intent);
		//// 친구가 보낸 메시지(sndMsg)는 PushPopup으로 띄운다.
		else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE") && intent.hasExtra("sndMsg"))
			context.startActivity(new Intent(context, PushPopup.class).putExtras(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE"))
			onMessageReceived(context, intent);
	}
}
