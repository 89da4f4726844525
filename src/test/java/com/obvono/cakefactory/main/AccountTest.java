/*
 * Drives the account calls the engine sends through GameStart.play: login, the agreement, the
 * address update and the profile image upload. Each call runs against the local server that
 * GameStart.launch starts, and the test checks both the data posted to the server and the native
 * call recorded by EngineShadow. start writes a small image file into a temporary folder before
 * each test, and stop halts the server afterwards. Both failure tests read the latest
 * AlertDialog's message through alert().
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class AccountTest {
	/**
	 * TemporaryFolder gives each test its own directory and deletes it afterwards, so face.png is
	 * created fresh every time.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	CakeFactoryMK game;
	String image;

	@Before
	public void start() throws Exception {
		// launch(null) starts the game without a launch link; the returned activity is kept so the
		// agreement views can be inspected.
		game = GameStart.launch(null);
		File file = folder.newFile("face.png");
		// Exactly eight bytes are written, which is why the upload test expects the server to
		// record "8 bytes" for the file field.
		Files.write(file.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		image = file.getPath();
	}

	@After
	public void stop() {
		GameStart.server.stop();
	}

	static String alert() {
		// String.valueOf turns the dialog's CharSequence message into a String that assertEquals
		// can compare with a literal.
		return String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
	}

	@Test
	public void gzmLoginWithTheSavedAddress() throws Exception {
		// The address is saved first so the login request can carry it: the posted data is the id,
		// the name and that address, joined by "::".
		GameStart.play("updateAddress=Seoul 12");
		GameStart.play("gzmLogin=1::Mina");
		assertEquals("1::Mina::Seoul 12", GameStart.server.last("gzm_login.php").get("data"));
		assertEquals("Mina", EngineShadow.last("nativeGzmNickname"));
		assertEquals("1", CakeFactoryMK.gzmInfo);
	}

	@Test
	public void agreementShownInTheLanguageThenAccepted() throws Exception {
		GameStart.play("showAgreement=true");
		assertEquals(View.VISIBLE, game.agreementView.getVisibility());
		assertEquals(game.getString(R.string.agreement_en), game.agreementText.getText().toString());
		// In English the agreement view shows agreement_en alone; switching the language to "ko"
		// makes the text hold both the agreement and the privacy strings.
		BillingManager.language = "ko";
		GameStart.play("showAgreement=true");
		String text = game.agreementText.getText().toString();
		assertTrue(text.contains(game.getString(R.string.agreement)) && text.contains(game.getString(R.string.privacy)));
		GameStart.play("acceptAgreement");
		assertEquals("1", GameStart.server.last("gzm_agreement.php").get("data"));
		GameStart.play("showAgreement=false");
		assertEquals(View.GONE, game.agreementView.getVisibility());
	}

	@Test
	public void addressSentAndItsStateHandedOn() throws Exception {
		// An empty address hands "0" to the engine. A non-empty one is posted to
		// gzm_update_address.php and hands "1".
		GameStart.play("updateAddress=");
		assertEquals("0", EngineShadow.last("nativeGzmIsAddress"));
		GameStart.play("updateAddress=Seoul 12");
		assertEquals("Seoul 12", GameStart.server.last("gzm_update_address.php").get("data"));
		assertEquals("1", EngineShadow.last("nativeGzmIsAddress"));
	}

	@Test
	public void profileImageUploaded() throws Exception {
		GameStart.play("uploadProfileImage=" + image);
		assertEquals("8 bytes", GameStart.server.last("gzm_upload_profile_img.php").get("file"));
		// The uploaded image URL is the server URL plus the profile_img.php path, with the
		// logged-in id 1001 as its query.
		assertEquals(GameStart.server.url() + "/cakefactory_v2/common/profile_img.php?id=1001",
				EngineShadow.last("nativeGzmUploadedProfileImgUrl"));
	}

	@Test
	public void aBadStatusAlertsOrCancels() throws Exception {
		// server.set("fail", page) makes that page answer with a bad status. Login and the
		// agreement then alert with code (002), the address call still hands "1", and the upload
		// hands "cancel" and shows a toast.
		GameStart.server.set("fail", "gzm_login.php");
		GameStart.play("gzmLogin=2::Mina");
		assertEquals("server error : Gzm Login(002)", alert());
		GameStart.server.set("fail", "gzm_agreement.php");
		GameStart.play("acceptAgreement");
		assertEquals("server error : Agreement(002)", alert());
		GameStart.server.set("fail", "gzm_update_address.php");
		GameStart.play("updateAddress=");
		assertEquals("1", EngineShadow.last("nativeGzmIsAddress"));
		GameStart.server.set("fail", "gzm_upload_profile_img.php");
		GameStart.play("uploadProfileImage=" + image);
		assertEquals("cancel", EngineShadow.last("nativeGzmUploadedProfileImgUrl"));
		assertEquals("fail :: upload image", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noReplyAlertsOrCancels() throws Exception {
		// With the server stopped no reply arrives. The alerts end in (001) instead of (002), and
		// the upload toast carries the code (0004).
		GameStart.server.stop();
		GameStart.play("gzmLogin=2::Mina");
		assertEquals("server error : Gzm Login(001)", alert());
		GameStart.play("acceptAgreement");
		assertEquals("server error : Agreement(001)", alert());
		GameStart.play("updateAddress=");
		assertEquals("1", EngineShadow.last("nativeGzmIsAddress"));
		GameStart.play("uploadProfileImage=" + image);
		assertEquals("cancel", EngineShadow.last("nativeGzmUploadedProfileImgUrl"));
		assertEquals("fail :: upload image(0004)", ShadowToast.getTextOfLatestToast());
	}
}
