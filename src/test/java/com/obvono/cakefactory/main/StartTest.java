/*
 * Covers the login done at launch and what it hands to the engine or shows to the player.
 * GameStart.launch takes extra key and value pairs that shape the login reply, such as status,
 * timeOffset or gzmStatus. dialogMessage reads the text of the latest dialog's message view. Each
 * test launches its own game, and stopServer shuts the server down afterwards.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class StartTest {
	@After
	public void stopServer() {
		GameStart.server.stop();
	}

	static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void loginHandsTheAccountToTheEngine() throws Exception {
		// The extra pairs put newVersion "7" and updateList "a|b" in the reply, and both reach the
		// engine unchanged; the current version reaches it as "1.0".
		CakeFactoryMK game = GameStart.launch(null, "newVersion", "7", "updateList", "a|b");
		assertEquals("1001", EngineShadow.last("nativeGzmId"));
		assertEquals("CF1001", EngineShadow.last("nativeGzmCode"));
		assertEquals("user1001", EngineShadow.last("nativeGzmNickname"));
		assertEquals("7", EngineShadow.last("nativeSetNewVersion"));
		assertEquals("a|b", EngineShadow.last("nativeSetUpdateList"));
		assertEquals("1.0", EngineShadow.last("nativeSetCurVersion"));
		// The notice count is the very first native call, made before the account calls.
		assertTrue(EngineShadow.calls.get(0).startsWith("nativeSetNoticeNum("));
		assertNotNull(CakeFactoryMK.exitListener);
		assertNotNull(CakeFactoryMK.pushRegistrationListener);
		// A first launch records one play and leaves no dialog open.
		assertEquals(1, CakeFactoryMK.preferences.getInt("playCount", 0));
		assertFalse(CakeFactoryMK.loginInProgress);
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(game.isFinishing());
	}

	@Test
	public void badStatusWarnsAndGoesOn() throws Exception {
		// Status 0001 shows the login error, yet the account still reaches the engine.
		GameStart.launch(null, "status", "0001");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_gzm_login_error), dialogMessage());
		assertEquals("1001", EngineShadow.last("nativeGzmId"));
	}

	@Test
	public void clockOffWarnsAndOkFinishes() throws Exception {
		// A clock 400 seconds off marks the login invalid and warns, and OK finishes the game. At
		// -200 seconds, inside the five-minute window, no warning is shown.
		CakeFactoryMK game = GameStart.launch(null, "timeOffset", "400");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_check_time), dialogMessage());
		assertFalse(CakeFactoryMK.loginValid);
		GameStart.play("@ok");
		assertTrue(game.isFinishing());
	}

	@Test
	public void clockWithinFiveMinutesGivesNoWarning() throws Exception {
		GameStart.launch(null, "timeOffset", "-200");
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(CakeFactoryMK.loginValid);
	}

	@Test
	public void abuserIsAlerted() throws Exception {
		GameStart.launch(null, "gzmStatus", "2");
		// settle lets the posted work run before the abuser dialog for gzmStatus 2 is read.
		GameStart.settle();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_gzm_abuser), dialogMessage());
	}

	@Test
	public void everyTwentiethPlayAsksForAReview() throws Exception {
		// Starting from 19 stored plays, this launch makes the twentieth, which asks for a review;
		// OK then stores isReviewAlert 1.
		RuntimeEnvironment.getApplication().getSharedPreferences("cakefactory", Context.MODE_PRIVATE).edit().putInt("playCount", 19).commit();
		GameStart.launch(null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_review), dialogMessage());
		GameStart.play("@ok");
		assertEquals(1, CakeFactoryMK.preferences.getInt("isReviewAlert", 0));
	}

	@Test
	public void unreachableServerOrABadStatusShowsTheServerError() throws Exception {
		// A server marked down and a login.php reply set to null both show "login(001)", hand no
		// account to the engine and finish on OK. The server is stopped inside the loop because
		// each pass launches a new one.
		for (String[] server : new String[][] { { "down", "1" }, { "login.php", null } }) {
			CakeFactoryMK game = GameStart.launch(null, server);
			assertEquals("server error : login(001)", dialogMessage());
			assertNull(EngineShadow.last("nativeGzmId"));
			GameStart.play("@ok");
			assertTrue(game.isFinishing());
			GameStart.server.stop();
		}
	}

	@Test
	public void lostNetworkShowsTheDialogOnce() throws Exception {
		CakeFactoryMK game = GameStart.launch(null);
		GameStart.play("@offline");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_3g_message), dialogMessage());
		assertFalse(CakeFactoryMK.isNetworkConnected);
		// The dialog record is reset so the test can see that the second "@offline" shows nothing
		// new. The first dialog's positive button still finishes the game.
		ShadowDialog.reset();
		GameStart.play("@offline");
		assertNull(ShadowDialog.getLatestDialog());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameStart.settle();
		assertTrue(game.isFinishing());
	}
}
