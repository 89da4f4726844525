/*
 * Runs the game's in-app purchases and reports them to the game server. initialize must come
 * first: it stores the shared Context, gathers device and network identifiers into static fields
 * and prepares preferences and the cipher. reload then picks one of two billing paths by
 * ServerConfig.serverRegion: a store-specific request manager when it is not 4, or IabHelper when
 * it is 4. Each report joins fields with "::", encrypts the text with AesCipher and hex-encodes it
 * into an https URL on ServerConfig.serverHost. That URL is handed to
 * CakeFactoryMK.socialEventListener as a StatusEvent. Almost all state is static, so every
 * instance shares it.
 */
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.util.Base64;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.obvono.lib.AesCipher;
import com.obvono.lib.exception.PurchaseException;
import com.obvono.lib.utils.AppSetup;
import com.obvono.lib.utils.CommonUtils;
import com.obvono.lib.utils.ProductInfo;
import com.obvono.lib.utils.PurchaseConfig;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BillingManager {
	
	/**
	 * Set only by initialize. Nearly every method reads it, and loadDeviceInfo and requestItem
	 * cast it to Activity, so it must be an Activity context.
	 */
	private static Context appContext = null;
	private static AesCipher cipher = null;
	
	public static String language = "";
	public static String version = "1.0";
	public static String phoneNumber = "";
	public static String deviceId = "";
	/**
	 * Built by loadDeviceInfo as deviceId + "_" + phoneNumber; it is used in session keys and
	 * request strings.
	 */
	public static String userKey = "";
	public static String macAddress = "";
	public static boolean mobileConnected = false;
	public static boolean wifiConnected = false;
	public static boolean wimaxConnected = false;

	private static String crcHex = "";
	/**
	 * Rebuilt as timestamp + "_" + userKey by requestItem and initRequestManager, and sent as the
	 * first field of every request.
	 */
	private static String sessionKey = "";
	/**
	 * The SKU that findSku chose for the latest IabHelper purchase; sendPurchase sends it.
	 */
	private static String itemId = "";
	private static String pendingSku = "";
	/**
	 * Set together with isEvent by requestItem; when isEvent is true, the request strings also
	 * carry paymentId.
	 */
	public static int paymentId = 0;
	public static boolean isEvent = false;

	/**
	 * Created by initBilling and dropped by release; the purchase listeners reach it through
	 * BillingManager.
	 */
	static IabHelper billingHelper;

	public static com.obvono.lib.utils.StoreBillingManager requestManager = null;
	/**
	 * Index into ServerConfig.topazAmounts and the per-package phone number list; requestItem sets
	 * it to -1 when no amount matches.
	 */
	public static int selectedIndex = 0;
	static boolean enabled = true;
	
	private static NotificationManager notificationManager = null;
	/**
	 * alarmConfig holds name/class pairs, so there is one PendingIntent slot per pair, indexed the
	 * same way setAlarm reads them.
	 */
	private static PendingIntent[] pendingIntents = new PendingIntent[ ServerConfig.alarmConfig.length / 2 ];
	private static AlarmManager alarmManager = null;
	
	private static int nextRequestCode = 1;
	private static final byte[] emptyBytes = new byte[0];
	static SharedPreferences prefs;
	static SharedPreferences.Editor prefsEditor;
	
	private static ImageButton[] buttons = new ImageButton[ ServerConfig.pagePaths.length ];
	
	/**
	 * Filled by storePurchaseExtras from the purchase result Intent and appended to the next
	 * sendPurchase request.
	 */
	private static String purchaseData = "";
	private static String purchaseSignature = "";
	
	private static PromptDialog promptDialog = null;

	BillingManager() {
	}

	BillingManager(Context context) {
		initialize( context );
	}

	private Window window = null;
	public int slotA = 0, slotB = 0, slotC = 0, slotD = 0, slotE = 0, slotF = 0;
	private ImageView leftImage = null, rightImage = null, centerImage = null;
	private AnimationDrawable cakeAnimation = null, ovenAnimation = null;
	private AbsoluteLayout layout = null;
	
	private boolean loading = false;
	private int lastPage = -1;

	private PowerManager.WakeLock wakeLock = null;
	private ClipboardManager clipboard = null;
	private String pendingKey = "";
	
	/**
	 * Undoes three layers in order: Base64, then xorWithKey, then Base64 again. initialize applies
	 * it to ServerConfig.publicKey.
	 */
	public static String decodeString(String source){
		String base64Decoded = base64Decode( source );
		String xorDecoded = xorWithKey( base64Decoded, "" );
		String base64Decoded2 = base64Decode( xorDecoded );
		
		return base64Decoded2;
	}
	
	/**
	 * XORs each byte of target with key byte i % key length, so the key repeats. With a 3-byte
	 * key, target byte 3 uses key byte 0. Both conversions use the platform default charset.
	 */
	public static String xorWithKey( String target, String key ) {
		byte[] targetBytes = target.getBytes();
		byte[] keyBytes = key.getBytes();
		byte[] result = new byte[targetBytes.length];
		
		for( int i=0; i<targetBytes.length; i++ ) {
			result[i] = (byte) ( targetBytes[i] ^ keyBytes[i%keyBytes.length] );
		}
		
		return new String( result );
	}

	/**
	 * getStringExtra returns null for a missing extra, and sendPurchase then writes it as "null".
	 */
	public static void storePurchaseExtras( Intent data ) {
		purchaseData = data.getStringExtra( "INAPP_PURCHASE_DATA" );
		purchaseSignature = data.getStringExtra( "INAPP_DATA_SIGNATURE" );
	}

	/**
	 * Decodes input without line breaks; malformed Base64 makes Base64.decode throw
	 * IllegalArgumentException.
	 */
	public static String base64Decode( String source ) {
		return new String( Base64.decode( source, Base64.NO_WRAP ) );
	}

	/**
	 * The preferences file is named after the package and is private to the app. One editor is
	 * made and kept; release clears both.
	 */
	public static void initPreferences( Context context ) {
		prefs = context.getSharedPreferences(
				context.getPackageName(),
				Context.MODE_PRIVATE );

		prefsEditor = prefs.edit();
	}

	public static String getLanguage() {
		// Keeps the first two characters of the locale string, for example "en_US" becomes "en",
		// and caches them in language.
		language = Locale.getDefault().toString().substring(0, 2);
		return language;
	}
	
	private static void initCipher(){
		cipher = null;
		// Replaces the shared cipher with one made from an explicit transformation string.
		// sendPurchase later replaces it again using the default constructor.
		cipher = new AesCipher( "AES/CBC/NoPadding" );
	}

	/**
	 * Reads the phone number, device id and Wi-Fi MAC address. If both the MAC and the device id
	 * are empty, or either network check fails, it shows a warning dialog whose OK button finishes
	 * the activity.
	 */
	private void loadDeviceInfo() {
		TelephonyManager tManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		phoneNumber = tManager.getLine1Number();
		deviceId = tManager.getDeviceId();
		WifiManager wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
		macAddress = wifiManager.getConnectionInfo().getMacAddress();
	
		if( ( macAddress != null && !macAddress.equals( "" ) ) || ( deviceId != null && !deviceId.equals( "" ) ) ) {
			if( macAddress == null ) {
				macAddress = "";
			}
			else {
				// Normalises the MAC address, for example "AA:BB:CC:DD:EE:FF" becomes
				// "aabbccddeeff".
				macAddress = macAddress.replace( ":", "" ).toLowerCase( Locale.US );
			}
	
			if( phoneNumber == null || phoneNumber == "" || phoneNumber.length() == 0 ) {
				phoneNumber = "";
			}
			else {
				phoneNumber = phoneNumber.replaceAll( "", "" );
			}
	
			// When there is no device id, the MAC stands in as the user's identifier.
			if( deviceId == null || deviceId.equals( "" ) ) {
				deviceId = macAddress;
			}
	
			// With no phone number this gives, for example, "abc123_".
			userKey = deviceId + "_" + phoneNumber;
			ConnectivityManager manager = (ConnectivityManager) appContext.getSystemService( android.content.Context.CONNECTIVITY_SERVICE );
	
			mobileConnected = false;
	
			try {
				// getNetworkInfo can return null on devices with no mobile radio; the catch then
				// leaves mobileConnected false.
				mobileConnected = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			} catch( Exception e ) {
			}
	
			NetworkInfo wifiInfo = manager.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
			wifiConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
	
			if( mobileConnected || wifiConnected ) {
				NetworkInfo networkInfo = manager.getNetworkInfo( ConnectivityManager.TYPE_WIMAX );
				// wimaxConnected changes only when the WiMAX network type exists; otherwise it
				// keeps its previous value.
				if( networkInfo != null )
					wimaxConnected = networkInfo.isConnected();
	
				try {
					PackageInfo pi = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
					// If the lookup fails, version keeps its default of "1.0".
					version = pi.versionName;
				} catch( PackageManager.NameNotFoundException e ) {
					showResourceDialog( (Activity) appContext, R.string.dialog_warning, R.string.dialog_check_version );
				}
			}
			else {
				showResourceDialog( (Activity) appContext, R.string.dialog_warning, R.string.dialog_3g_message );
			}
		}
		else {
			showResourceDialog( (Activity) appContext, R.string.dialog_warning, R.string.dialog_wifi_message );
		}
	}
	
	/**
	 * Opens the installed package file as a zip and returns the stored CRC-32 of classes.dex as
	 * unpadded lowercase hex, so 0x0a1b2c3d becomes "a1b2c3d". The result is also cached in
	 * crcHex.
	 */
	public String getDexCrc() {
		ZipFile applicationZipFile = null;

		try {
			applicationZipFile = new ZipFile( appContext.getPackageCodePath() );
		} catch( IOException ioException ) {
			ioException.printStackTrace();
		}

		ZipEntry szip = applicationZipFile.getEntry( "classes.dex" );
		crcHex = Long.toHexString( szip.getCrc() );

		return crcHex;
	}

	/**
	 * The layout is chosen by PurchaseConfig.storeType, while the storeType argument is only
	 * appended as the last field. The local phoneNumber comes from ServerConfig.getPhoneNumbers at
	 * selectedIndex and hides the static field.
	 */
	public void sendRequest( int storeType ) {
		AppSetup.init( appContext );
		String temp1 = "";
		String temp2 = "";
		String encrypted = "";
		String phoneNumber = ServerConfig.getPhoneNumbers( appContext.getPackageName() )[ selectedIndex ];
		
		// the request layout depends on the configured store
		switch( PurchaseConfig.storeType ) {
			case 16:
				// Type 16 uses userKey and adds paymentId for event purchases; types 17 to 19 use
				// deviceId instead.
				if (isEvent) {
					temp1 = "";
					temp2 = sessionKey + "::" + userKey + "::" + "" + "::" + getTimestamp() + "::" + phoneNumber + "" + paymentId + "::" + storeType;
				} else {
					temp1 = "";
					temp2 = sessionKey + "::" + userKey + "::" + "" + "::" + getTimestamp() + "::" + phoneNumber + "" + storeType;
				}
				
				break;
			case 17:
				temp2 = sessionKey + "::" + deviceId + "::" + "::" + getTimestamp() + "::" + phoneNumber + "" + storeType;
				break;
			case 18:
				temp2 = sessionKey + "::" + deviceId + "::" + "::" + getTimestamp() + "::" + phoneNumber + "" + storeType;
				break;
			case 19:
				temp2 = sessionKey + "::" + deviceId + "::" + "::" + getTimestamp() + "::" + phoneNumber + "::market::" + storeType;
				break;
			default:
				break;
		}

		try {
			// This local cipher hides the static one, so the shared cipher is left untouched here.
			AesCipher cipher = new AesCipher();
			encrypted = "";
			try {
				// If encryption throws, encrypted stays as it was and the URL is still built and
				// sent.
				encrypted = AesCipher.bytesToHex(cipher.encrypt(temp2));
			} catch ( Exception exception ) {
				exception.printStackTrace();
			}
			final String REQUEST_URL = "https://" + ServerConfig.serverHost + temp1 + encrypted;
			
			try {
				StatusEvent se = new StatusEvent(this, REQUEST_URL);
				CakeFactoryMK.socialEventListener.onSocialEvent(se);
				
			} catch( Exception exception ) {
				exception.printStackTrace();
			}
		} catch ( Exception exception ) {
			exception.printStackTrace();
		}
	}

	public void showResourceDialog( Activity activity, int titleId, int messageId ) {
		String title = appContext.getResources().getString( titleId );
		String message = appContext.getResources().getString( messageId );
		showDialog( activity, title, message );
	}
	
	/**
	 * The dialog is built on appContext, and its button both dismisses it and finishes the
	 * activity passed in.
	 */
	public void showDialog( Activity activity, String title, String message ) {
		String okButtonMessage = "";
		okButtonMessage = language == "" ? "" : "";
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(appContext);
		dialogBuilder.setPositiveButton(okButtonMessage, new FinishOnClickListener2(this, activity));
		dialogBuilder.setTitle(title);
		dialogBuilder.setMessage(message);
		dialogBuilder.show();
	}
	
	/**
	 * appContext is stored first because loadDeviceInfo and the later steps read it.
	 * ServerConfig.publicKey is overwritten in place, so initBilling should run after this.
	 */
	public void initialize( Context context ) {
		appContext = context;
		clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
		
		if( clipboard != null ) {
			// Replaces the clipboard text whenever the clipboard service is available.
			clipboard.setText( "" );
		}
		
		layout = new AbsoluteLayout( appContext );
		loadDeviceInfo();
		initPreferences( appContext );
		initCipher();
		
		if(!ServerConfig.publicKey.substring(0, 2).equals("")) {
			ServerConfig.publicKey = decodeString( ServerConfig.publicKey );
		}
	}

	/**
	 * productIds is read as triples from index 3, [name, sku, type], so i visits 3, 6, 9 and so
	 * on; its length must keep i + 2 in range. For each triple whose type is not "managed" and for
	 * which inventory.b(sku) is true, the object from inventory.a(sku) is consumed asynchronously.
	 */
	public void consumeOwned( Inventory inventory ) {
		for( int i=3; i<ServerConfig.productIds.length; i+=3 ) {
			if( ServerConfig.productIds[i+2].equals( "managed" ) == false ) {
				if( inventory.b( ServerConfig.productIds[i+1] ) ) {
					billingHelper.consumeAsync( inventory.a( ServerConfig.productIds[i+1] ), new PurchaseListeners(this).consumeListener );
				}
			}
		}
	}

	/**
	 * Builds the report from the session, user, time, itemId, purchase.a() and the stored purchase
	 * data and signature. It is sent only if purchase.b() equals a SKU in productIds; with no
	 * match, nothing is sent and no toast appears.
	 */
	public void sendPurchase( Purchase purchase ) {
		String temp1 = "";
		String temp2 = "";
		String encrypted = "";

		if(isEvent){
			temp1 = "";
			temp2 = sessionKey + "::" + userKey + "::" + "" + "::" + ServerConfig.currentTimestamp() + "::" + itemId + "::market::" + paymentId + "::" + purchase.a();
		}else{
			temp1 = "";
			temp2 = sessionKey + "::" + userKey + "::" + "" + "::" + ServerConfig.currentTimestamp() + "::" + itemId + "::market::" + purchase.a();
		}
		temp2 = temp2 + "::" + purchaseData + "::" + purchaseSignature;
		cipher = new AesCipher();
	
		for( int i=3; i<ServerConfig.productIds.length; i+=3 ) {
			if( purchase.b().equals( ServerConfig.productIds[i+1] ) ) {
				try {
					encrypted = AesCipher.bytesToHex( cipher.encrypt( temp2 ) );
				} catch( Exception exception ) {
					exception.printStackTrace();
				}

				final String REQUEST_URL = "https://" + ServerConfig.serverHost + temp1 + encrypted;

				StatusEvent se = new StatusEvent(this, REQUEST_URL);
				CakeFactoryMK.socialEventListener.onSocialEvent(se);
				
				Toast.makeText(appContext.getApplicationContext(), "ItemPurchaseComplete", Toast.LENGTH_SHORT).show();
				// Stops at the first matching triple, so one purchase produces at most one
				// request.
				break;
			}
		}
	}
	
	/**
	 * For regions other than 4, the purchase goes through CommonUtils.startPurchase with the
	 * matching topaz amount, and the method returns. For region 4 it resolves a SKU and launches
	 * the IabHelper flow with ServerConfig.purchaseRequestCode; the result reaches
	 * PurchaseFinishedListener.
	 */
	public void requestItem( String itemName ,boolean event , int paymentID)
	{
		paymentId = paymentID;
		isEvent = event;
		if( ServerConfig.serverRegion != 4 ) {
			sessionKey = ServerConfig.currentTimestamp() + "_" + userKey;
			selectedIndex = -1;

			for( int i=0; i<ServerConfig.topazAmounts.length; i++ ) {
				if( itemName.equals( ServerConfig.topazAmounts[i] ) ) {
					selectedIndex = i;
					break;
				}
			}

			try {
				CommonUtils.startPurchase( appContext, true, ServerConfig.topazAmounts[ selectedIndex ], sessionKey );
			} catch( PurchaseException exception ) {
				exception.printStackTrace();
			}

			return;
		}

		itemId = findSku( itemName );

		if( itemId != "" ) {
			sessionKey = ServerConfig.currentTimestamp() + "_" + userKey;
			pendingSku = itemName;
			PurchaseListeners listeners = new PurchaseListeners(this);
			billingHelper.launchPurchaseFlow( (Activity) appContext, itemId, ServerConfig.purchaseRequestCode, listeners.purchaseListener );
		}		
	}

	/**
	 * Maps store types 16, 18, 17 and 19, the same types sendRequest switches on, to ProductInfo
	 * objects built with different constructors. Only type 16 receives the new sessionKey.
	 */
	public void initRequestManager() {
		if( ServerConfig.serverRegion != 4 ) {
			sessionKey = ServerConfig.currentTimestamp() + "_" + userKey;
			HashMap<Integer, ProductInfo> productInfoMap = new HashMap<Integer, ProductInfo>();
			String[] storeProductIds = ServerConfig.getPhoneNumbers( appContext.getPackageName() );
			ProductInfo sktInfo = new ProductInfo( "", sessionKey, storeProductIds, ServerConfig.productNames, ServerConfig.topazAmounts );
			ProductInfo lgtInfo = new ProductInfo( "", "", storeProductIds, ServerConfig.topazAmounts );
			ProductInfo ktInfo = new ProductInfo( "", storeProductIds, ServerConfig.topazAmounts );
			ProductInfo marketInfo = new ProductInfo( storeProductIds, ServerConfig.topazAmounts );
			productInfoMap.put( 16, sktInfo );
			productInfoMap.put( 18, lgtInfo );
			productInfoMap.put( 17, ktInfo );
			productInfoMap.put( 19, marketInfo );
			requestManager = new com.obvono.lib.utils.StoreBillingManager( appContext, productInfoMap );
		}
	}
	
	public String getTimestamp() {
		Date d = new Date( System.currentTimeMillis() );
		String format = "";
		SimpleDateFormat sdf = new SimpleDateFormat( format );
		sdf.getTimeZone();
		// A fixed GMT+9 zone makes the timestamp independent of the device's time zone.
		sdf.setTimeZone( TimeZone.getTimeZone( "GMT+9" ) );
		return sdf.format( d );
	}

	/**
	 * Scans the triples with no break, so the last matching name wins. The fallback builds the SKU
	 * from productIds[1], a dot and the item name parsed as an int; a non-numeric name throws
	 * NumberFormatException.
	 */
	public String findSku( String itemName ) {
		String sku = "";
		for( int i=3; i<ServerConfig.productIds.length; i+=3 ) {
			if( itemName.equals( ServerConfig.productIds[ i ] ) ) {
				sku = ServerConfig.productIds[ i+1 ];
			}
		}
		
		if( sku == "" && itemName != "" && ServerConfig.productIds[1] != "" ) {
			sku = ServerConfig.productIds[1] + "." + String.format( "", Integer.parseInt( itemName ) );
		}

		return sku;
	}
	
	public void initBilling() {
		// Setup is asynchronous. BillingSetupListener then queries the inventory, and consumeOwned
		// clears any leftover consumable items.
		billingHelper = new IabHelper( appContext, ServerConfig.publicKey );
		billingHelper.enableDebugLogging( false );
		billingHelper.startSetup( new BillingSetupListener(this) );
	}

	/**
	 * Does nothing until initialize has set appContext. initRegion must run first because
	 * serverRegion is read right after it.
	 */
	public void reload() {
		if( appContext != null ) {
			ServerConfig.initRegion( appContext.getPackageName() );
			onSetup();
	
			if( ServerConfig.serverRegion != 4 ) {
				initRequestManager();
			}
			else {
				initBilling();
			}
		}
	}

	/**
	 * Hook called by reload between region setup and billing setup; empty here.
	 */
	public void onSetup() {
	}

	/**
	 * Clears shared static state, so it affects every instance. appContext is kept, so a later
	 * reload still runs. billingHelper.a() is called before its reference is dropped.
	 */
	public void release() {
		prefs = null;
		prefsEditor = null;
		
		if( promptDialog != null ) {
			promptDialog = null;
		}
		
		if( layout != null ) {
			layout.removeAllViews();
			layout = null;
		}
		
		if( billingHelper != null ) {
			billingHelper.a();
			billingHelper = null;
		}
		
		if( cipher != null ) {
			cipher = null;
		}
	}

	// The alarm of ServerConfig.alarmConfig named name starts its service seconds from now; 0 cancels it.
	public static void setAlarm( String name, int seconds ) {
		alarmManager = (AlarmManager) appContext.getSystemService( Context.ALARM_SERVICE );
		// Each slot uses request code i and an explicit class, so the same name always rebuilds a
		// matching PendingIntent, and cancel finds the one set earlier. Negative seconds also
		// cancel. seconds * 1000L is computed as a long, so 3600 gives 3,600,000 ms without int
		// overflow.
		for( int i = 0; i < pendingIntents.length; i++ ) {
			if( ServerConfig.alarmConfig[i * 2].equals( name ) ) {
				Intent intent = new Intent().setClassName( appContext, ServerConfig.alarmConfig[i * 2 + 1] );
				pendingIntents[i] = PendingIntent.getService( appContext, i, intent, PendingIntent.FLAG_IMMUTABLE );
				if( seconds > 0 ) {
					alarmManager.set( AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + seconds * 1000L, pendingIntents[i] );
				}
				else {
					alarmManager.cancel( pendingIntents[i] );
				}
			}
		}
	}
}
