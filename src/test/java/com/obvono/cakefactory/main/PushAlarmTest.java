/*
 * Covers the push prompt, device registration, push and friend-message popups, and the local
 * alarms. Prompt answers live in the "cakefactory" shared preferences, which start opens after
 * launch. lastStartedClass and note read what the app started or posted, through Robolectric's
 * shadows. Popups are reached through GameStart.popup and services through GameStart.service. Time
 * is advanced with the main looper's idleFor to reach the ten-second close.
 */
package com.obvono.cakefactory.main;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class PushAlarmTest {
	Application app;
	SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		GameStart.launch(null);
		app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("cakefactory", Context.MODE_PRIVATE);
	}

	@After
	public void stop() {
		GameStart.server.stop();
	}

	String lastStartedClass(boolean service) {
		// Takes the next started service or activity and returns its action if it has one,
		// otherwise the targetActivity of the resolved activity info. It returns null when nothing
		// was started, and each call takes one intent off the queue.
		Intent started = service ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStartedActivity();
		return started == null ? null : started.getAction() != null ? started.getAction() : app.getPackageManager().resolveActivity(started, 0).activityInfo.targetActivity;
	}

	Notification note(int id) {
		// Looks up a posted notification by its id in the shadowed NotificationManager.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	@Test
	public void pushPromptYesStoresOneAndRegistersFromThenOnWithoutAsking() throws Exception {
		// Yes stores isGetPush 1 and starts registration. A second request shows no new dialog but
		// registers again straight away.
		GameStart.play("requestPush");
		Dialog prompt = ShadowDialog.getLatestDialog();
		GameStart.play("@ok");
		assertEquals(1, prefs.getInt("isGetPush", -1));
		assertEquals("com.google.android.c2dm.intent.REGISTER", lastStartedClass(true));
		GameStart.play("requestPush");
		assertSame(prompt, ShadowDialog.getLatestDialog());
		assertEquals("com.google.android.c2dm.intent.REGISTER", lastStartedClass(true));
	}

	@Test
	public void pushPromptNoStoresZeroAndNeverRegisters() throws Exception {
		GameStart.play("requestPush");
		Dialog prompt = ShadowDialog.getLatestDialog();
		// No stores 0, and later requests neither ask again nor register.
		GameStart.play("@no");
		GameStart.play("requestPush");
		assertEquals(0, prefs.getInt("isGetPush", -1));
		assertSame(prompt, ShadowDialog.getLatestDialog());
		assertNull(lastStartedClass(true));
	}

	@Test
	public void registrationIdIsStoredOnlyWhenTheServerAnswers1111() throws Exception {
		// An empty id is not stored. "abc123" is stored after it is posted to register_device.php,
		// whose data holds the id followed by "cakefactory" between "::" separators.
		GameStart.play("@register=");
		assertFalse(prefs.contains("registration_id"));
		GameStart.play("@register=abc123");
		assertEquals("abc123", prefs.getString("registration_id", null));
		assertTrue(GameStart.server.last("register_device.php").get("data").contains("::abc123::cakefactory::"));
	}

	@Test
	public void pushMessagePostsNotificationAndPopupWhoseOkRestartsTheGame() throws Exception {
		GameStart.play("@push=hello");
		// The push is posted as notification 2115637 and opens C2dmPushPopup showing the same
		// message.
		assertEquals("hello", note(2115637).tickerText);
		assertEquals(C2dmPushPopup.class.getName(), lastStartedClass(false));
		assertEquals("hello", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
		CakeFactoryMK first = GameStart.game.get();
		GameStart.play("@ok");
		assertTrue(GameStart.popup.isFinishing());
		assertEquals(CakeFactoryMK.class.getName(), lastStartedClass(false));
		// The game started again in this process logs in again.
		assertNotSame(first, GameStart.game.get());
		// Two login requests and two nativeGzmId calls are expected: one from the first launch and
		// one from the restarted game.
		assertEquals(2, GameStart.server.log.stream().filter(request -> request.startsWith("login.php")).count());
		assertEquals(2, EngineShadow.calls.stream().filter(call -> call.startsWith("nativeGzmId(")).count());
	}

	@Test
	public void pushPopupClosesOnNoOnScreenOffAndAfterTenSecondsReleasingTheWakeLock() throws Exception {
		GameStart.play("@push=one");
		// No closes the popup and leaves no wake lock; a screen-off broadcast closes the next
		// popup.
		GameStart.play("@no");
		assertTrue(GameStart.popup.isFinishing());
		assertNull(ShadowPowerManager.getLatestWakeLock());
		GameStart.play("@push=two");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		GameStart.settle();
		assertTrue(GameStart.popup.isFinishing());
		// With the screen not interactive, the popup takes a wake lock. It is held until the
		// ten-second close releases it.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		GameStart.play("@push=three");
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(GameStart.popup.isFinishing());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void friendsMessageOpensPushPopupThatClosesAfterTenSecondsAndOpensTheGameOnOk() throws Exception {
		// A friend message opens PushPopup instead. It closes by itself after ten seconds, and OK
		// on a second one starts CakeFactoryMK.
		GameStart.play("@message=hi");
		assertEquals(PushPopup.class, GameStart.popup.getClass());
		assertEquals("hi", shadowOf(PushPopup.currentDialog).getMessage());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(GameStart.popup.isFinishing());
		GameStart.play("@message=hi");
		GameStart.play("@ok");
		assertTrue(GameStart.popup.isFinishing());
		assertEquals(CakeFactoryMK.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alarmsAreSetOrCancelledAndEachPostsItsNotificationThenStops() throws Exception {
		String[] kinds = { "heart", "cook", "contest", "login" };
		for (int i = 0; i < kinds.length; i++) {
			// Each kind gets the delay (i + 1) * 10: heart 10, cook 20, contest 30 and login 40.
			GameStart.play("setAlarm=" + kinds[i] + "," + (i + 1) * 10);
		}
		// A delay of 0 cancels the heart alarm, leaving three scheduled. Heart is then set again
		// at 50, so it becomes the last to fire.
		GameStart.play("setAlarm=heart,0");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
		GameStart.play("setAlarm=heart,50");
		// The alarms fire in order of delay: cook, contest, login, then heart. The expected ids
		// are 8, 8, 7 and 9, so cook and contest post under the same id.
		int[] ids = { 8, 8, 7, 9 };
		String[] services = { "AlarmCookTimeService", "AlarmContestTimeService", "AlarmLoginService", "AlarmHeartTimeService" };
		String[] texts = { "Emm~", "Come and join", app.getString(R.string.dialog_alram_login2), app.getString(R.string.dialog_alram_heart) };
		for (int i = 0; i < ids.length; i++) {
			GameStart.play("@alarm");
			assertEquals(services[i], GameStart.service.getClass().getSimpleName());
			assertTrue(note(ids[i]).extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith(texts[i]));
			// Each service stops itself after posting, and once all four have fired no alarm is
			// left scheduled.
			assertTrue(shadowOf(GameStart.service).isStoppedBySelf());
		}
		assertNull(shadowOf(alarms).peekNextScheduledAlarm());
	}
}
