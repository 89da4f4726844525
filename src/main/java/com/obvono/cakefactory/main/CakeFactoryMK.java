/*
 * Hosts the native engine and routes its requests. onCreate reads the screen size, starts billing
 * and the connectivity receiver, and encrypts a device string. It then builds the listeners that
 * share one LoginTask and starts the login request. The engine calls the static methods, which
 * store their arguments in static fields and pass an event, with activityContext as its source, to
 * the listener field for that request. Results go back through the native setters. All state is
 * static, so onCreate must set activityContext before any request arrives.
 */
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.vending.billing.util.Base64;
import com.obvono.lib.AesCipher;
import com.obvono.lib.utils.PurchaseConfig;

import java.io.FileInputStream;

/**
 * The game's activity. The game itself runs in the native engine: the nativeXxx methods hand it
 * values, and the engine calls the static request methods below, which hand each request to the
 * listener or task that serves it.
 */
public class CakeFactoryMK extends Activity {

	static {
		// Runs once, when the class is first loaded, so the library is linked before any native
		// method here can be called.
		System.loadLibrary("cakefactory");
	}

	// Results the store activities return.
	static final int RESULT_PAID = 256;

	/**
	 * The activity the static request methods work through; set in onCreate and used as the source
	 * of every event they send.
	 */
	static CakeFactoryMK activityContext;
	/**
	 * The private "cakefactory" preferences, opened in onCreate; ReviewClickListener writes
	 * isReviewAlert into them.
	 */
	static SharedPreferences preferences;
	/**
	 * Created in onCreate for the device string; LoadSocialDataTask, SocialActionTask and
	 * SyncDataTask each replace it with a new AesCipher before encoding a request.
	 */
	static AesCipher cipher;
	/**
	 * SyncDataTask dismisses and clears this after a save of type "onDestory", just before
	 * finishing the activity.
	 */
	static ProgressDialog progressDialog;

	// Login and account.
	static String requestType = "";
	static boolean loginInProgress = false;
	static boolean loginValid = true;
	static boolean loginFailed = false;
	static boolean loginRunning = false;
	static boolean requestFinished = false;
	/**
	 * Set by the tasks' handleResponse from the reply's first "::" field: "0000::3" gives true,
	 * "0001" gives false.
	 */
	static boolean serverOk = true;
	/**
	 * Cleared by the tasks when post throws, that is when the server can't be reached.
	 */
	static boolean isNetworkConnected = true;
	static int playCount = 0;
	/**
	 * doReviewAlert shows nothing when this is 1; ReviewClickListener stores 1 under the same name
	 * in the preferences.
	 */
	static int isReviewAlert = 0;
	/**
	 * The notice count from the last successful LoadSocialDataTask reply, also handed to the
	 * engine.
	 */
	static int noticeNum = 0;
	/**
	 * First part of the kid value, joined with the user key and MAC address in
	 * SyncDataTask.userAuth.
	 */
	static String gzmId = "";
	static String gzmCode = "";
	static String gzmNickname = "";
	static String gzmProfileImg = "";
	static String gzmStatus = "";
	static String gzmIsAgreement = "";
	static String gzmIsAddress = "";
	static String gzmServerUrl = "";
	static String gzmInfo = "";
	static int gzmState = 0;
	/**
	 * Set by showAgreement just before agreementListener is called.
	 */
	static boolean isAgreementRequired = false;
	static boolean agreementRunning = false;
	static String address = "";
	/**
	 * Raised by one on each updateAddress call before its task starts, so two calls from 0 leave
	 * it at 2.
	 */
	static int addressCount = 0;
	static int previousAddressCount = 0;
	static boolean addressRunning = false;
	static boolean uploadRunning = false;
	static String profileImageUrl = "";
	/**
	 * With dashes and boundary these spell a multipart/form-data delimiter line:
	 * "--cakefactoryboundary" followed by CRLF.
	 */
	static final String lineEnd = "\r\n";
	static final String dashes = "--";
	static final String boundary = "cakefactoryboundary";

	// Game data, friends and invites.
	static String saveData = "";
	static boolean dataLoading = false;
	/**
	 * SyncDataTask's guard: while a save runs, a second save task sends nothing and returns an
	 * empty reply.
	 */
	static boolean dataSaving = false;
	static boolean friendListLoading = false;
	static String friendListData = "";
	static boolean visitRunning = false;
	static boolean visitDisabled = false;
	static String visitInfo = "";
	static boolean inviteSending = false;
	static String inviteTarget = "";
	/**
	 * Set in onCreate from the host part of the launch link.
	 */
	static String socialData = "";
	static boolean kakaoInstallRequested = false;
	static boolean cashHistorySending = false;
	/**
	 * SocialActionTask's guard, working like dataSaving.
	 */
	static boolean socialActionSending = false;
	/**
	 * LoadSocialDataTask's guard, working like dataSaving.
	 */
	static boolean noticeLoading = false;

	// Buying.
	static boolean isPresent = false;
	/**
	 * Set together with isPresent by buyItem just before doPayment, so both describe the purchase
	 * being started.
	 */
	static int presentTargetId = 0;
	static boolean purchaseStarted = false;

	// Views and pages.
	static WebView webView;
	static WebView eventWebView;
	static WebView newsWebView;
	static View statusView;
	static View popupContainer;
	static View popupLayout;
	static String webViewUrl = "";
	/**
	 * Built in onCreate from ServerConfig.serverHost; the login and random_visit URLs append a
	 * page name to it.
	 */
	static String webBaseUrl = "";
	/**
	 * The encrypted device string from onCreate, sent as the device query parameter of the login
	 * and random_visit requests.
	 */
	static String deviceType = "";
	static String deviceParam = "";
	static String pendingUrl = "";
	/**
	 * Stored by showEventPage before eventLauncher runs.
	 */
	static int eventFlag = 0;
	static boolean eventPageVisible = false;
	static boolean isPopupShown = false;
	static String popupType = "";
	/**
	 * Stored by showLoading before progressListener runs; the event itself carries an empty value,
	 * so this flag is what tells shown from hidden.
	 */
	static boolean isLoadingShown = false;
	static int screenWidth = 0;
	static int displaySize = 0;
	static int screenSize = 0;

	// Who serves each request.
	static SocialEventListener socialEventListener;
	/**
	 * onCreate assigns seven of these: socialEventListener, socialEventBus, hideViewListener,
	 * newsListener, eventLauncher, webViewLauncher and paymentLauncher. The request methods call
	 * the others without a null check, so each must be set before the engine sends its request.
	 */
	static SocialEventListener socialEventBus;
	static SocialEventListener hideViewListener;
	static SocialEventListener newsListener;
	static EventLauncher eventLauncher;
	static WebViewLauncher webViewLauncher;
	static PaymentLauncher paymentLauncher;
	static AccountListener accountListener;
	static CouponListener couponListener;
	static RankingListener rankingListener;
	static ContestListener contestListener;
	static ExitListener exitListener;
	static LogoutListener logoutListener;
	static SyncServerListener syncListener;
	static LoadDataListener loadDataListener;
	static InviteFriendListener inviteListener;
	static FriendListListener friendListListener;
	static NumberCodeListener numberCodeListener;
	static PaymentListener paymentListener;
	static FriendVisitListener friendVisitListener;
	static RandomVisitListener randomVisitListener;
	static PurchaseListener purchaseListener;
	static NoticeListener noticeListener;
	static AgreementListener agreementListener;
	static PopupStateListener popupStateListener;
	static ReviewListener reviewListener;
	static ProgressListener progressListener;
	static PushRegistrationListener pushRegistrationListener;

	/**
	 * Made and reloaded in onCreate, released in onDestroy; it sends the purchase report when a
	 * store activity returns RESULT_PAID.
	 */
	BillingManager purchaseManager;
	TextView agreementText;
	View agreementView;
	FileInputStream imageStream;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, as
	 * unregisterReceiver throws for a receiver that isn't registered.
	 */
	ConnectivityReceiver connectivityReceiver;

	// Into the engine.
	public static native void nativeSetNoticeNum(int num);
	public static native void nativeGzmId(String id);
	public static native void nativeGzmCode(String code);
	public static native void nativeGzmNickname(String nickname);
	public static native void nativeGzmProfileImg(String url);
	public static native void nativeGzmStatus(String status);
	public static native void nativeGzmIsAgreement(String isAgreement);
	public static native void nativeGzmIsAddress(String isAddress);
	public static native void nativeGzmServerUrl(String url);
	public static native void nativeGzmUploadedProfileImgUrl(String url);
	public static native void nativeRouletteValance(String value);
	public static native void nativeSetNewVersion(String version);
	public static native void nativeSetTopazData(String data);
	public static native void nativeSetUpdateVersion(String version);
	public static native void nativeSetUpdateList(String list);
	public static native void nativeSetCurVersion(String version);
	public static native void nativeSetCash(int cash);
	public static native void nativeLoadData(String data);
	public static native void nativeSetItemBonus(int bonus);
	public static native void nativeSetSyncFriendList(String list);
	public static native void nativeSetFriendData(String data);
	public static native void nativeSetInviteResult(int result);
	public static native void nativeSetUnzipResult(String result);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which return null otherwise.
		setContentView(R.layout.main);
		// Set first, so the static request methods have an activity once the engine starts calling
		// them.
		activityContext = this;
		statusView = findViewById(R.id.statusView);
		popupContainer = findViewById(R.id.popupContainer);
		popupLayout = findViewById(R.id.popupLayout);
		agreementView = findViewById(R.id.agreementView);
		agreementText = (TextView) findViewById(R.id.agreementText);

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		// The longer side is kept, e.g. 1280 for a 720 x 1280 display in either orientation.
		displaySize = Math.max(metrics.widthPixels, metrics.heightPixels);
		// screenSize is the value the device string below carries.
		screenSize = displaySize;

		// Called before the device string below reads BillingManager.language.
		BillingManager.getLanguage();
		// BillingManager decodes the key in place: each start begins from the placeholder again.
		ServerConfig.publicKey = ServerConfig.NO_KEY;
		// Constructed only after publicKey has been reset above.
		purchaseManager = new BillingManager(this);
		purchaseManager.reload();
		preferences = getSharedPreferences("cakefactory", MODE_PRIVATE);
		connectivityReceiver = new ConnectivityReceiver(this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// A launch link "com.obvono.cakefactory://<invite code>" carries the code of the inviter.
		if (getIntent().getData() != null && getIntent().getData().getHost() != null) {
			socialData = getIntent().getData().getHost();
		}

		webBaseUrl = "https://" + ServerConfig.serverHost + "/cakefactory_v2/";
		cipher = new AesCipher();
		// Six fields joined by "::" in a fixed order: user key, MAC address, package name,
		// language, screen size and version.
		String userInfo = BillingManager.userKey + "::" + BillingManager.macAddress + "::" + ServerConfig.packageName + "::" + BillingManager.language + "::" + screenSize + "::" + BillingManager.version;
		try {
			// Encoded as SyncDataTask.encode does: Base64, then encrypted, then hex. If encryption
			// throws, deviceType keeps its old value, empty on a first start, and the login URL
			// carries that.
			deviceType = AesCipher.bytesToHex(cipher.encrypt(Base64.encode(userInfo.getBytes())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		deviceParam = deviceType;

		// One LoginTask is shared by the listeners built below; they reach the activity through
		// it.
		LoginTask login = new LoginTask(this);
		socialEventListener = new ServerRequestCallback(login);
		// Built on the activity itself rather than on the login task, unlike the others here.
		socialEventBus = new RequestCallbackImpl(this);
		hideViewListener = new HideViewCallback(login);
		newsListener = new NewsCallback(login);
		eventLauncher = new EventLauncherCallback(login);
		webViewLauncher = new WebViewLauncherCallback(login);
		paymentLauncher = new PaymentLauncherCallback(login);
		// Started last, after deviceType and the listeners are set; params[0] is the URL and
		// params[1] the request type.
		login.execute(new String[] { webBaseUrl + "login.php?platform=and&device=" + deviceType, "login" });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for purchaseRequestCode, 10001 unless changed, go to the billing helper.
		if (requestCode == ServerConfig.purchaseRequestCode) {
			// Play's answer to its purchase screen: the purchase's data and signature go with the report.
			if (data != null) {
				BillingManager.storePurchaseExtras(data);
			}
			BillingManager.billingHelper.handleActivityResult(requestCode, resultCode, data);
		} else if (resultCode == RESULT_PAID) {
			purchaseManager.sendRequest(PurchaseConfig.storeType);
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes a visible web view, then asks about exiting through exitListener, and
		// finishes directly only when no exit listener is set.
		if (webView != null && webView.getVisibility() == View.VISIBLE) {
			// postDelayed with 0 queues the hide on the main looper instead of running it inside
			// this call.
			new Handler(Looper.getMainLooper()).postDelayed(new HideLoadingViewRunnable(this), 0L);
		} else if (exitListener != null) {
			exitListener.onSocialEvent(new StatusEvent(this, ""));
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes onCreate's registration before billing is released and the activity is torn down.
		unregisterReceiver(connectivityReceiver);
		purchaseManager.release();
		super.onDestroy();
	}

	void makeWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new CakeWebViewClient(this));
		webView.addJavascriptInterface(new JavaScriptInterface(this), "cakefactory");
		webView.setOnTouchListener(new WebTouchListener(this));
	}

	/**
	 * Like makeWebView but without a script interface, so the event page's script can't call
	 * closeWebView or the others.
	 */
	void makeEventWebView() {
		eventWebView.getSettings().setJavaScriptEnabled(true);
		eventWebView.setWebViewClient(new GameWebViewClient(this));
		eventWebView.setOnTouchListener(new MainTouchListener(this));
	}

	void doGZMAbuserErrorAlert() {
		// Posting to the main looper lets callers on any thread show the dialog.
		new Handler(Looper.getMainLooper()).postDelayed(new AbuserDialogRunnable(this), 0L);
	}

	/**
	 * Builds the dialog directly, so it must run on the main thread.
	 */
	void doReviewAlert() {
		if (isReviewAlert == 1) {
			return;
		}
		new AlertDialog.Builder(this)
			.setTitle(R.string.app_name)
			.setMessage(R.string.dialog_review)
			.setPositiveButton(R.string.dialog_ok, new ReviewClickListener(this))
			.setNegativeButton(R.string.dialog_no, new DismissClickListener(this))
			.show();
	}

	// Called from UnzipTask's background thread.
	void doUnzipErrorAlert(int code) {
		// Dialogs must be built on the main thread, so the alert is posted there.
		new Handler(Looper.getMainLooper()).postDelayed(new UnzipErrorDialogRunnable(this), 0L);
	}

	/**
	 * Must run on the main thread. With finish true the OK button goes to FinishOnClickListener2
	 * with the billing manager; otherwise it only dismisses.
	 */
	void serverErrorAlert(String message, boolean finish) {
		new AlertDialog.Builder(this)
			.setTitle(R.string.dialog_warning)
			.setMessage("server error : " + message)
			.setPositiveButton(R.string.dialog_ok, finish ? new FinishOnClickListener2(purchaseManager, this) : new DismissClickListener(this))
			.show();
	}

	void doPayment(int paymentId) {
		// paymentLauncher is set in onCreate; the PaymentTask carries the item id, with this
		// activity as its source.
		paymentLauncher.onPayment(new PaymentTask(this, paymentId));
	}

	// Asks the push service for a registration id; it answers with the REGISTRATION broadcast.
	void getRegistrationId() {
		// The C2DM registration intent, addressed to the Google services package.
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER");
		intent.setPackage("com.google.android.gsf");
		// The app extra is a PendingIntent that identifies this package to the service;
		// FLAG_IMMUTABLE keeps it from being changed.
		intent.putExtra("app", PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		// pushSender comes from the cakefactory.pushSender system property, "cakefactory" by
		// default.
		intent.putExtra("sender", ServerConfig.pushSender);
		startService(intent);
	}

	// The engine's requests.
	public static void loadData() {
		// The hide is queued for the main thread, while the listener below runs at once on the
		// engine's calling thread, so the listener may run before the view is hidden.
		new Handler(Looper.getMainLooper()).postDelayed(new HideStatusViewRunnable(activityContext), 0L);
		loadDataListener.onLoadData(new LoadDataEvent(activityContext, ""));
	}

	public static void syncServer(String data) {
		// Kept in saveData before the listener runs.
		saveData = data;
		syncListener.onSync(new SyncEvent(activityContext, data));
	}

	public static void requestExit() {
		exitListener.onSocialEvent(new StatusEvent(activityContext, ""));
	}

	public static void syncFriendList(String data) {
		// The friend list goes to randomVisitListener as the event's value.
		randomVisitListener.onSocialEvent(new StatusEvent(activityContext, data));
	}

	public static void randomVisit() {
		// A new LoginTask for each call, with request type "random_visit"; its URL carries
		// deviceType.
		new LoginTask(activityContext).execute(new String[] { webBaseUrl + "random_visit.php?platform=and&device=" + deviceType, "random_visit" });
	}

	public static void visitFriend(String friendId) {
		friendVisitListener.onFriendVisit(new FriendVisitEvent(activityContext, friendId));
	}

	public static void inviteFriend(String target) {
		inviteListener.onInvite(new InviteEvent(activityContext, target));
	}

	public static void gzmLogin(String typeAndValue) {
		// The engine's string is passed on unchanged as the task's one parameter.
		new GzmLoginTask(activityContext).execute(typeAndValue);
	}

	public static void showAgreement(boolean required) {
		// Stored first so agreementListener can read it.
		isAgreementRequired = required;
		agreementListener.onSocialEvent(new StatusEvent(activityContext, ""));
	}

	public static void acceptAgreement() {
		new AgreementTask(activityContext).execute();
	}

	public static void updateAddress(String newAddress) {
		// The address and the raised count are stored before the task is started.
		address = newAddress;
		addressCount = addressCount + 1;
		new UpdateAddressTask(activityContext).execute();
	}

	public static void uploadProfileImage(String imagePath) {
		new UploadProfileImageTask(activityContext).execute(imagePath);
	}

	public static void buyItem(int itemId, boolean present, int targetId) {
		// Example: buyItem(3, true, 42) sets isPresent true and presentTargetId 42, then starts
		// payment of item 3.
		isPresent = present;
		presentTargetId = targetId;
		activityContext.doPayment(itemId);
	}

	public static void useCash(String first, String second, String third, String fourth, String fifth) {
		// The five strings keep their order in the SocialDataEvent.
		paymentListener.onPayment(new SocialDataEvent(activityContext, first, second, third, fourth, fifth));
	}

	public static void purchaseAction(String data) {
		purchaseListener.onSocialEvent(new StatusEvent(activityContext, data));
	}

	public static void showSocialPage(String target) {
		webViewLauncher.onWebView(new WebViewTask(activityContext, target));
	}

	public static void showEventPage(int flag) {
		eventFlag = flag;
		eventLauncher.onEvent(new EventTask(activityContext));
	}

	public static void hideEventPage() {
		hideViewListener.onSocialEvent(new StatusEvent(activityContext, ""));
	}

	public static void showNews(String visibility) {
		newsListener.onSocialEvent(new StatusEvent(activityContext, visibility));
	}

	public static void showNotice(String data) {
		noticeListener.onSocialEvent(new StatusEvent(activityContext, data));
	}

	public static void setPopupState(String state) {
		popupStateListener.onSocialEvent(new StatusEvent(activityContext, state));
	}

	public static void showLoading(boolean shown) {
		isLoadingShown = shown;
		progressListener.onSocialEvent(new StatusEvent(activityContext, ""));
	}

	public static void numberCodeResult(String result) {
		numberCodeListener.onResult(new MessageEvent(activityContext, result));
	}

	public static void unzipFiles(String files) {
		// The file list travels as the event value to reviewListener.
		reviewListener.onSocialEvent(new StatusEvent(activityContext, files));
	}

	public static void requestPush() {
		pushRegistrationListener.onSocialEvent(new StatusEvent(activityContext, ""));
	}

	// kind: a name of ServerConfig.alarmConfig ("cook", "contest", "heart", "login"); 0 seconds cancels.
	public static void setAlarm(String kind, int seconds) {
		BillingManager.setAlarm(kind, seconds);
	}

	/**
	 * Called from the social page's script.
	 */
	class JavaScriptInterface {
		/**
		 * The activity the bridge's dialogs are built on.
		 */
		final CakeFactoryMK activity;

		JavaScriptInterface(CakeFactoryMK activity) {
			this.activity = activity;
		}

		@JavascriptInterface
		public void closeWebView() {
			// Bridge methods are called on a WebView thread, not the main thread, so each one
			// posts its work to the main looper.
			new Handler(Looper.getMainLooper()).postDelayed(new JsHideViewRunnable(this), 0L);
		}

		@JavascriptInterface
		public void restoreWebView() {
			new Handler(Looper.getMainLooper()).postDelayed(new JsRestoreViewRunnable(this), 0L);
		}

		@JavascriptInterface
		public void alert(final String message) {
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					new AlertDialog.Builder(activity)
						.setTitle(R.string.app_name)
						.setMessage(message)
						.setPositiveButton(R.string.dialog_ok, new JsDismissClickListener(JavaScriptInterface.this))
						.show();
				}
			}, 0L);
		}
	}
}
