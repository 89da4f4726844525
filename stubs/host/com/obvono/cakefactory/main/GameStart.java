// The start of the game here: Robolectric is the host. It starts the game-server stand-in, points
// ServerConfig.serverHost at it and launches CakeFactoryMK (with -Dlaunch=<uri> as the launch
// link). Then it makes the engine's requests given in -Dplay, one after another, the way the
// engine would (a static method of CakeFactoryMK), and prints after each what the screen shows
// and each call the engine received. A request is "name=arg,arg" and requests are split by ";".
// A name starting with @ is done by the host instead: @back (back key), @ok / @no (a button of
// the dialog shown), @offline (the network is lost), @push=<message>, @message=<a friend's
// message> and @register=<id> (the push service's broadcasts), @alarm (the next alarm goes off), @page=<path> (a link followed on the
// page shown), @player=<key>,<data> (another player's device saves its game data),
// @install=<package> (the package is installed).
// -Dserver=name=value,... sets the server stand-in before the login (GameServerStub.set; down=1
// leaves the server unreachable). -Dsim=<operator> is the SIM's operator (45005 SKT, 45008 KT,
// 45006 LG U+), which chooses the carrier store.
// Run: mvn -B -q test -Dtest=GameStart -Dplay="loadData"
package com.obvono.cakefactory.main;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.android.vending.billing.util.IabHelper;
import com.obvono.cakefactory.server.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class GameStart {
	public static GameServerStub server;
	public static ActivityController<CakeFactoryMK> game;
	static final java.util.List<String> NEW_GAME_TRUE = java.util.Arrays.asList("loginValid", "serverOk", "isNetworkConnected");
	static int callsShown = 0;
	static int requestsShown = 0;
	static Dialog dialogShown = null;
	static CharSequence toastShown = null;
	static String pushIdShown = null;
	/** The last push popup opened and the last alarm service run. */
	public static Activity popup;
	public static Service service;
	static int storeResult = 0;
	static Activity store = null;
	static Intent storeRequest = null;
	static final AtomicInteger tasksRunning = new AtomicInteger();

	@Test
	public void start() throws Exception {
		launch(System.getProperty("launch"), System.getProperty("server", "").split("[=,]", -1));
		show("start");
		String play = System.getProperty("play", "");
		for (String request : play.split(";")) {
			if (!request.trim().isEmpty()) {
				play(request.trim());
				show(request.trim());
			}
		}
		server.stop();
	}

	/**
	 * Starts the server stand-in and the game, and waits for the login. settings are pairs of the
	 * server's settings (GameServerStub.set) made before the login; "down", "1" stops the server.
	 */
	public static CakeFactoryMK launch(String launchLink, String... settings) throws Exception {
		// A new game: the activity's static state as it is declared, whatever an earlier run left.
		for (Field field : CakeFactoryMK.class.getDeclaredFields()) {
			int mods = field.getModifiers();
			if (Modifier.isStatic(mods) && !Modifier.isFinal(mods)) {
				Class<?> type = field.getType();
				field.set(null, type == boolean.class ? (Object) NEW_GAME_TRUE.contains(field.getName())
						: type == int.class ? (Object) 0 : type == String.class ? "" : null);
			}
		}
		EngineShadow.calls.clear();
		callsShown = 0;
		requestsShown = 0;
		dialogShown = null;
		toastShown = null;
		store = null;
		pushIdShown = null;
		// Tasks run on AsyncTask's serial executor, counted from their start so that settle() waits for each.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			tasksRunning.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					tasksRunning.decrementAndGet();
				}
			});
		});
		server = GameServerStub.start(0);
		ServerConfig.serverHost = server.host();
		ServerConfig.registerDeviceUrl = "https://" + server.host() + "/cakefactory_v2/common/register_device.php?data=";
		for (int i = 0; i + 1 < settings.length; i += 2) {
			if (settings[i].equals("down")) {
				server.stop();
			} else {
				server.set(settings[i], settings[i + 1]);
			}
		}
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (launchLink != null) {
			intent.setData(Uri.parse(launchLink));
		}
		if (System.getProperty("sim") != null) {
			TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
			shadowOf(phone).setSimOperator(System.getProperty("sim"));
		}
		game = Robolectric.buildActivity(CakeFactoryMK.class, intent).setup();
		settle();
		return game.get();
	}

	/** Runs the main looper until the background tasks are done and nothing is left to run. */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int quiet = 0, i = 0; quiet < 3 && i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			quiet = tasksRunning.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			Thread.sleep(10);
		}
	}

	/** Makes one request: an engine request, or a host event starting with @. */
	@SuppressWarnings("unchecked")
	public static void play(String request) throws Exception {
		String name = request.split("=", 2)[0];
		String[] args = request.contains("=") ? request.split("=", 2)[1].split(",", -1) : new String[0];
		Application app = RuntimeEnvironment.getApplication();
		if (name.equals("@back")) {
			game.get().onBackPressed();
		} else if (name.equals("@ok") || name.equals("@no")) {
			boolean popupOpen = popup != null && !popup.isFinishing();
			if (shownDialog() == null) {
				System.out.println("  no dialog to answer");
			} else {
				((AlertDialog) shownDialog()).getButton(name.equals("@ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
			}
			// Android runs the game that a push popup's OK starts, in this same process.
			settle();
			if (popupOpen && popup.isFinishing() && shadowOf(app).peekNextStartedActivity() != null) {
				game = (ActivityController<CakeFactoryMK>) run(shadowOf(app).peekNextStartedActivity());
			}
		} else if (name.equals("@offline")) {
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
					.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
		} else if (name.equals("@push") || name.equals("@message")) {
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMReceiver.class).putExtra(name.equals("@push") ? "msg" : "sndMsg", args[0]));
			settle();
			popup = run(shadowOf(app).getNextStartedActivityForResult().intent).get();
		} else if (name.equals("@register")) {
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").setClass(app, GCMReceiver.class).putExtra("registration_id", args[0]));
		} else if (name.equals("@page")) {
			// A link followed on the page shown (event page over social page): the server serves it
			// and the view's client sees it as a running page would.
			WebView view = CakeFactoryMK.eventWebView.getVisibility() == View.VISIBLE ? CakeFactoryMK.eventWebView : CakeFactoryMK.webView;
			String url = server.url() + "/cakefactory_v2/" + args[0];
			try (java.io.InputStream in = new java.net.URL(url).openStream()) {
				in.readAllBytes();
			} catch (java.io.IOException e) {
				System.out.println("  page not served: " + url);
			}
			android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
			client.shouldOverrideUrlLoading(view, url);
			client.onPageStarted(view, url, null);
			client.onLoadResource(view, url);
			client.onPageFinished(view, url);
		} else if (name.equals("@player")) {
			SyncDataTask.post("save_data.php", "kid=" + SyncDataTask.encode("0::" + args[0] + "::mac") + "&data=" + SyncDataTask.encode(args[1]));
		} else if (name.equals("@install")) {
			PackageInfo info = new PackageInfo();
			info.packageName = args[0];
			shadowOf(app.getPackageManager()).installPackage(info);
		} else if (name.equals("@alarm")) {
			AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
			// Android runs the service the alarm started; its worker posts the notification and stops it
			// 5 s later: the clock is moved on and the worker woken on its binder until it stops.
			Intent started = shadowOf(app).getAllStartedServices().get(shadowOf(app).getAllStartedServices().size() - 1);
			service = Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started).create().startCommand(0, 1).get();
			Thread worker = (Thread) service.getClass().getDeclaredField("workerThread").get(service);
			Object binder = service.getClass().getDeclaredField("binder").get(service);
			while (worker.isAlive()) {
				ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
				synchronized (binder) {
					binder.notifyAll();
				}
				worker.join(10);
			}
		} else {
			boolean found = false;
			for (Method method : CakeFactoryMK.class.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterCount() == args.length) {
					found = true;
					Object[] values = new Object[args.length];
					for (int i = 0; i < args.length; i++) {
						Class<?> type = method.getParameterTypes()[i];
						values[i] = type == int.class ? (Object) Integer.valueOf(args[i]) : type == boolean.class ? (Object) Boolean.valueOf(args[i]) : args[i];
					}
					method.invoke(null, values);
				}
			}
			if (!found) {
				System.out.println("  no request " + name + " with " + args.length + " values");
			}
		}
		settle();
		// As the host does: runs what was started for a result. Play's purchase screen answers the
		// activity that started it (an open store activity, else the game); a store activity is run
		// and, once it finishes (maybe after a later step), its result is handed back to the game.
		for (ShadowActivity.IntentForResult started; (started = shadowOf(game.get()).getNextStartedActivityForResult()) != null; ) {
			if (IabHelper.PURCHASE_SCREEN.equals(started.intent.getAction())) {
				Instrumentation.ActivityResult answer = IabHelper.purchaseScreen(started.intent);
				shadowOf(store != null ? store : game.get()).receiveResult(started.intent, answer.getResultCode(), answer.getResultData());
				settle();
			} else if (started.intent.getComponent() != null && started.requestCode >= 0) {
				storeRequest = started.intent;
				store = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
			}
		}
		for (int i = 0; i < 100 && store != null && !store.isFinishing(); i++) {
			settle();
		}
		if (store != null && store.isFinishing()) {
			storeResult = shadowOf(store).getResultCode();
			shadowOf(game.get()).receiveResult(storeRequest, storeResult, shadowOf(store).getResultIntent());
			store = null;
			settle();
		}
	}

	/** Android opens a started activity: the one its component name (or alias) resolves to. */
	static ActivityController<? extends Activity> run(Intent started) throws ClassNotFoundException {
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(started, 0).activityInfo;
		return Robolectric.buildActivity(Class.forName(info.targetActivity != null ? info.targetActivity : info.name).asSubclass(Activity.class), started).setup();
	}

	/** The dialog on the screen: the last one shown that is still showing, or null. */
	public static Dialog shownDialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Prints what changed on the screen and what the engine received. */
	static void show(String step) {
		System.out.println("== " + step);
		while (callsShown < EngineShadow.calls.size()) {
			System.out.println("  engine <- " + EngineShadow.calls.get(callsShown++));
		}
		while (requestsShown < server.log.size()) {
			System.out.println("  server <- " + server.log.get(requestsShown++));
		}
		Dialog dialog = shownDialog();
		if (dialog != null && dialog != dialogShown && dialog.isShowing()) {
			dialogShown = dialog;
			System.out.println("  dialog: " + (dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() + " / " + shadowOf((AlertDialog) dialog).getMessage() : dialog));
		}
		CharSequence toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && toast != toastShown) {
			toastShown = toast;
			System.out.println("  toast: " + toast);
		}
		CakeFactoryMK activity = game.get();
		for (int id : new int[] { R.id.webView, R.id.web_ADView, R.id.webNewsView }) {
			WebView view = activity.findViewById(id);
			if (view.getVisibility() == View.VISIBLE) {
				System.out.println("  page: " + activity.getResources().getResourceEntryName(id) + " " + shadowOf(view).getLastLoadedUrl());
			}
		}
		for (int id : new int[] { R.id.statusView, R.id.agreementView, R.id.popupContainer }) {
			if (activity.findViewById(id).getVisibility() == View.VISIBLE) {
				System.out.println("  view: " + activity.getResources().getResourceEntryName(id));
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
			System.out.println("  activity started: " + started);
		}
		if (storeResult != 0) {
			System.out.println("  store result: " + storeResult);
			storeResult = 0;
		}
		if (IabHelper.answer != null) {
			System.out.println("  Play purchase: " + IabHelper.answer);
			IabHelper.answer = null;
		}
		for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
			System.out.println("  service started: " + started);
		}
		NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification note : shadowOf(notes).getAllNotifications()) {
			System.out.println("  notification: " + note.tickerText + " / " + note.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		String pushId = app.getSharedPreferences("cakefactory", Context.MODE_PRIVATE).getString("registration_id", null);
		if (pushId != null && !pushId.equals(pushIdShown)) {
			System.out.println("  registration_id stored: " + (pushIdShown = pushId));
		}
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			System.out.println("  alarm: " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName() + " in " + (alarm.getTriggerAtMs() - ShadowSystemClock.currentTimeMillis()) / 1000 + " s");
		}
		if (activity.isFinishing()) {
			System.out.println("  the game finished");
		}
	}
}
