/*
 * Static helpers that report device, SIM, carrier, network and screen facts, and keep some of them
 * as process-wide static state. Several readers cache into static fields, so later getters return
 * whatever the last loader stored. loadPhoneNumber fills the value that getPhoneNumber returns.
 * checkAnyDensity and detectScreenType set the screen flags, and setCheckInterval with
 * setServiceEnabled together decide isServiceAvailable. Handset property reads go through
 * reflection and fall back to false when the class or method is absent. getCarrierCode builds on
 * getTelecomCarrier, and getIpAddress2 builds on getNetworkType2.
 */
package com.cynetix.lguiab.device;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.cynetix.lguiab.common.TelecomCarrier;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Socket;

public class DeviceInfo {
	// Check interval
	private static int mCheckInterval = 10;
	/**
	 * The interval starts at 10, so isServiceAvailable stays false until setCheckInterval(0) is
	 * called.
	 */
	public static int getCheckInterval() {
		return mCheckInterval;
	}

	// Service Enabled state
	private static boolean mPhoneUSIMState = false;
	/**
	 * This flag is the second condition isServiceAvailable checks; it is not derived from hasUsim
	 * here, so the caller must pass it.
	 */
	public static void setServiceEnabled(boolean state) {
		mPhoneUSIMState = state;
	}
	// Phone Number
	private static String mPhoneNumber = null;
	/**
	 * Returns null until loadPhoneNumber has run and found a number.
	 */
	public static String getPhoneNumber() {
		return mPhoneNumber;
	}
	// check interval
	// mCheckInterval이 0이고 서비스 상태가 true이면 서비스가 가능하다.
	public static void setCheckInterval(int interval) {
		mCheckInterval = interval;
	}

	/**
	 * Reads the line number, caches it in the static field and returns it; the first "+82"
	 * anywhere in it becomes "0", e.g. "+821012345678" becomes "01012345678". With no
	 * TelephonyManager the previously cached value is returned unchanged, while a null line number
	 * is cached as null.
	 */
	public static String loadPhoneNumber(Context ctx) {
		TelephonyManager tManager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
		if(tManager != null) {
			mPhoneNumber = tManager.getLine1Number();
			if(mPhoneNumber != null) {
				mPhoneNumber = mPhoneNumber.replaceFirst("\\+[8][2]", "0");
			}
		}
		return mPhoneNumber;
	}
	public static int getSdkVersion(Context ctx) {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Starts true and checkAnyDensity only ever clears it, so once false it stays false for the
	 * life of the process.
	 */
	public static boolean anyDensitySupported = true;
	public static boolean isAnyDensitySupported() {
		return anyDensitySupported;
	}
	/**
	 * Reads this app's own ApplicationInfo flags and clears anyDensitySupported when
	 * FLAG_SUPPORTS_SCREEN_DENSITIES is off; if the package lookup fails, the current flag is
	 * returned unchanged.
	 */
	public static boolean checkAnyDensity(Context ctx){
		try {
			ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			int anyDensity = appInfo.flags & ApplicationInfo.FLAG_SUPPORTS_SCREEN_DENSITIES;
			if(anyDensity == 0){
				Logger.debug("supports-screens anyDensity is false");
				anyDensitySupported = false;
			}else{
				Logger.debug("supports-screens anyDensity is true");
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.error("getAnyDensityState : NameNotFoundException");
		}
		
		return anyDensitySupported;
	}
	
	/**
	 * Set by detectScreenType; these flags are only ever set to true, never reset.
	 */
	public static boolean hvgaScreen = false;
	public static boolean hdScreen = false;
	public static boolean opViewScreen = false;
	/**
	 * ctx must be an Activity, otherwise the cast throws ClassCastException. Both orientations are
	 * tested: 320x480 or 480x320 and smaller give HVGA, and 720x1024 or 1024x720 and larger give
	 * HD, e.g. 720x1280 sets hdScreen. Sizes between the two set neither flag.
	 */
	public static void detectScreenType(Context ctx) {
		int width = 0;
		int height = 0;
		
		DisplayMetrics dm = new DisplayMetrics();
		Activity mAct = (Activity)ctx;
		mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);		
		width = dm.widthPixels;
		height = dm.heightPixels;		
		
		if((width <= 320 && height <= 480) ||(width <= 480 && height <= 320) ) {
			hvgaScreen = true;
			Logger.debug("mHvga is true");
		}else if((width >= 720 && height >= 1024) || (width >= 1024 && height >= 720)) {
			hdScreen = true;
			Logger.debug("mHd is true");
		}
		
		// This exact-size test runs apart from the HVGA/HD chain; 439x585 falls into neither of
		// those ranges, so only opViewScreen is set.
		if((width == 439 && height == 585) || (width == 585 && height == 439)) {			
			opViewScreen = true;
			Logger.debug("mOpView is true");				
		}
	}
	
	/**
	 * Reads the ROAMING_AREA handset property through reflection; any exception, including the
	 * class being absent on the device, yields false.
	 */
	public static boolean isRoaming2() {
		boolean isRoaming = false;

		try {
			Class<?> handsetProperty = Class.forName("android.lgt.handset.HandsetProperty");
			Method m = handsetProperty.getMethod("LGUP_getSystemProperty", new Class[] {Class.forName("java.lang.String")});
			// A null value equals neither "0" nor "1" below, so it counts as roaming.
			String roaming_area = (String)m.invoke(null, "ROAMING_AREA");

			// ROAMING_AREA가 "0" 또는 "1"이 아니면 로밍으로 본다.
			if("0".equals(roaming_area) || "1".equals(roaming_area)) {
				isRoaming = false;
			}
			else {
				isRoaming = true;
			}
		} catch(Exception e) {
			Logger.error("isRoaming() Exception :" + e.toString());
		}
		return isRoaming;
	}
	
	/**
	 * Each code is matched as a substring anywhere in the SIM operator string, in the order shown,
	 * and the first match wins; e.g. "45005" gives SK_TELECOM and "45008" gives KT_TELECOM. A null
	 * manager, a null or empty operator string, or no match gives NO_TELECOM.
	 */
	public static TelecomCarrier getTelecomCarrier(Context c) {
		TelecomCarrier carrier = TelecomCarrier.NO_TELECOM;
		TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm != null) {
			String simOper = tm.getSimOperator();
			if(simOper != null) {
				if(simOper.indexOf("05") != -1) {
					carrier = TelecomCarrier.SK_TELECOM;						
				}
				else if(simOper.indexOf("02") != -1 || simOper.indexOf("04") != -1 || simOper.indexOf("08") != -1) {
					carrier = TelecomCarrier.KT_TELECOM;
				}
				else if(simOper.indexOf("06") != -1) {
					carrier = TelecomCarrier.LG_TELECOM;
				}
			}
		}

		return carrier;
	}
	
	/**
	 * True only when both the REG and AUTH properties read "1"; a missing class or method, or any
	 * other exception, gives false.
	 */
	public static boolean isLguServiceActive() {
		boolean isLguRealService = false;
		
		try {
			Class<?> handsetProperty = Class.forName("android.lgt.handset.HandsetProperty");
			Method m = handsetProperty.getMethod("LGUP_getSystemProperty", new Class[] {Class.forName("java.lang.String")});
			String reg = (String)m.invoke(null, "REG");
			String auth = (String)m.invoke(null, "AUTH");
			Logger.debug("REG: " + reg + " AUTH: " + auth);
			
			if("1".equals(reg) && "1".equals(auth)) {
				isLguRealService = true;
			}
			else {
				isLguRealService = false;
			}
		} catch(Exception e) {
			Logger.error("isLguServiceState() Exception :" + e.toString());
		}
		return isLguRealService;
	}
	
	/**
	 * One-letter form of getTelecomCarrier: K, S or L, and N when no carrier matched.
	 */
	public static String getCarrierCode(Context c) {
		String carrierCode = "N";
		switch(getTelecomCarrier(c)) {
			case KT_TELECOM: carrierCode = "K"; break;
			case SK_TELECOM: carrierCode = "S"; break;
			case LG_TELECOM: carrierCode = "L"; break;
			case NO_TELECOM: carrierCode = "N"; break;
		}
		return carrierCode;
	}
	
	/**
	 * Uses the detailed state, so only a fully CONNECTED Wi-Fi link counts, not one still
	 * connecting or authenticating.
	 */
	public static boolean isWifiConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return (mWifi.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
	}
	
	/**
	 * Wi-Fi is checked first, so with both links up the result is "D". For a connected mobile link
	 * the result is "L" when the network type equals NETWORK_TYPE_LTE and "G" otherwise. The
	 * result is null when neither link is connected or an unexpected exception occurs.
	 */
	public static String getNetworkType2(Context c) {
		String networkType = null;
		ConnectivityManager cm = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);		// Mobile
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);		// Wifi
		
		if(wifi.isConnected()){
			networkType = "D";
		}
		else if(mobile.isConnected()) {
			try {
				Class<?> clazz = Class.forName("android.telephony.TelephonyManager");
				// The constant is looked up by reflection, so devices whose TelephonyManager lacks
				// it land in the NoSuchFieldException branch; Field.get ignores its argument for a
				// static field.
				Field f = clazz.getField("NETWORK_TYPE_LTE");
				TelephonyManager mTelephony = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
				if(mTelephony.getNetworkType() == (Integer)f.get("NETWORK_TYPE_LTE")) {
					networkType = "L";
				}
				else {
					networkType = "G";
				}
			} catch(NoSuchFieldException nsfe) {
				// NETWORK_TYPE_LTE 상수가 없는 기기는 "G"로 처리한다.
				Logger.info("The Device is not supported. (API level 11 - LTE type)");
				networkType = "G";
			}
			catch (Exception e) {
				e.printStackTrace();
			} 
		}

		Logger.info("networkType check: " + networkType);
		return networkType;
	}
	
	/**
	 * Returns null when the Wi-Fi manager has no connection info; otherwise whatever WifiInfo
	 * reports.
	 */
	public static String getMacAddress(Context c) {
		String mac = null;
		WifiManager wifiman = (WifiManager)c.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiman.getConnectionInfo();
		if(info == null) {
			mac = null;
			return mac;
		}
		mac = info.getMacAddress();
		return mac;
	}
	
	public static String getIpAddress2(Context c) {
		String addr = null;
		if("D".equals(getNetworkType2(c))) {	// Wi-Fi...
			WifiManager wifim = (WifiManager)c.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifi = wifim.getConnectionInfo();
			int ip = wifi.getIpAddress();
			addr = String.format("%d.%d.%d.%d",
					(ip&0xff),
					(ip>>8&0xff),
					(ip>>16&0xff),
					(ip>>24&0xff));
		}
		else {
			try (Socket s = new Socket("www.google.com", 80)) {
				addr = s.getLocalAddress().toString();
			} catch(Exception e) {
				Logger.error("socket create Error! Check Network Status");
				e.printStackTrace();
				addr = null;
			}
		}
		return addr;
	}	
	
	/**
	 * True only for SIM_STATE_READY; an absent, locked or not-yet-ready SIM gives false.
	 */
	public static boolean hasUsim(Context c){
		boolean usim_state = false;
		TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);
		if(tm.getSimState() == TelephonyManager.SIM_STATE_READY){
			Logger.info("USIM 상태 : " + tm.getSimState());
			Logger.info("USIM 존재");
			usim_state = true;
		}else{
			Logger.info("USIM 상태 : " + tm.getSimState());
			Logger.info("USIM 미존재");
			usim_state = false;
		}		
		return usim_state;
	}
	
	/**
	 * Both conditions must hold, so with the default interval of 10 this stays false until
	 * setCheckInterval(0) and setServiceEnabled(true) have both been called.
	 */
	public static boolean isServiceAvailable(Context c){
		boolean available_service = false;
		if(getCheckInterval() == 0 && mPhoneUSIMState == true){
			Logger.debug("getmPhoneUSIMState: " + getCheckInterval());
			available_service = true;
			Logger.info("서비스 가능");
		}
		return available_service;
	}
}
