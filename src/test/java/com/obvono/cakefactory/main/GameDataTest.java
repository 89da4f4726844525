/*
 * Covers loading and saving the game data and the exit prompt. Data saved with syncServer is read
 * back by loadData and handed to the engine, together with an item bonus when the reply has one.
 * server.set overrides the reply so that other statuses can be tried. The exit tests set
 * CakeFactoryMK.saveData, which the exit dialog's OK posts to save_data.php unless the game is
 * offline.
 */
package com.obvono.cakefactory.main;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class GameDataTest {
	@Before
	public void start() throws Exception {
		GameStart.launch(null);
	}

	@After
	public void stop() {
		GameStart.server.stop();
	}

	@Test
	public void loadAfterSaveReturnsWhatWasSaved() throws Exception {
		GameStart.play("syncServer=cake 3");
		// The bonus is set on the server before loading, so the reply carries both the data and
		// the bonus 5.
		GameStart.server.set("bonus", "5");
		GameStart.play("loadData");
		assertEquals("cake 3", EngineShadow.last("nativeLoadData"));
		assertEquals("5", EngineShadow.last("nativeSetItemBonus"));
		// A reply without the bonus still loads the data.
		EngineShadow.calls.clear();
		// The reply "0000::cake 9" has a status and data but no third field, so the data loads and
		// no bonus call is made.
		GameStart.server.set("load_data.php", "0000::cake 9");
		GameStart.play("loadData");
		assertEquals("cake 9", EngineShadow.last("nativeLoadData"));
		assertNull(EngineShadow.last("nativeSetItemBonus"));
	}

	@Test
	public void loadWithAnotherStatusGivesServerError() throws Exception {
		// Status "0002" is not success, so the engine receives "serverError" in place of data and
		// no bonus.
		GameStart.server.set("dataStatus", "0002");
		GameStart.play("loadData");
		assertEquals("serverError", EngineShadow.last("nativeLoadData"));
		assertNull(EngineShadow.last("nativeSetItemBonus"));
	}

	@Test
	public void loadFromUnreachableServerShowsErrorWhoseOkFinishes() throws Exception {
		// With no reply, an error dialog with code (0001) appears, and its OK finishes the
		// activity.
		GameStart.server.stop();
		GameStart.play("loadData");
		assertEquals("error : load data(0001)", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		GameStart.play("@ok");
		assertTrue(GameStart.game.get().isFinishing());
	}

	@Test
	public void exitSavesTheDataThenFinishes() throws Exception {
		CakeFactoryMK.saveData = "last cake";
		GameStart.play("requestExit");
		GameStart.play("@ok");
		assertEquals("last cake", GameStart.server.last("save_data.php").get("data"));
		assertTrue(GameStart.game.get().isFinishing());
	}

	@Test
	public void exitWhenOfflineFinishesWithoutSaving() throws Exception {
		CakeFactoryMK.saveData = "last cake";
		// After "@offline", the exit OK finishes the game without posting the save.
		GameStart.play("@offline");
		GameStart.play("requestExit");
		GameStart.play("@ok");
		assertNull(GameStart.server.last("save_data.php"));
		assertTrue(GameStart.game.get().isFinishing());
	}

	@Test
	public void exitAnsweredNoStays() throws Exception {
		GameStart.play("requestExit");
		GameStart.play("@no");
		assertFalse(GameStart.game.get().isFinishing());
	}
}
