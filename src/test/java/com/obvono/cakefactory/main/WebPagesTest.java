/*
 * Covers the web views the game opens (the social, event and news pages) and the game prompts:
 * popups, the loading dialog, number-code alerts and archive unpacking. start launches the game
 * and loads the data before every test. page reads the last URL loaded into a web view, and
 * clickOk presses OK on the latest dialog. Pages report back through "@page=" loads and through
 * the JavaScript interface named "cakefactory". Results are checked through view visibility, the
 * requested orientation, dialogs and the calls EngineShadow recorded.
 */
package com.obvono.cakefactory.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The web pages and the game prompts, from the start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class WebPagesTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	CakeFactoryMK game;

	@Before
	public void start() throws Exception {
		game = GameStart.launch(null);
		GameStart.play("loadData");
	}

	@After
	public void stop() {
		GameStart.server.stop();
	}

	String page(WebView view) {
		return shadowOf(view).getLastLoadedUrl();
	}

	Dialog clickOk() throws Exception {
		// The dialog is captured before OK is played, so the caller can still check its message
		// and state after it closes.
		Dialog dialog = ShadowDialog.getLatestDialog();
		GameStart.play("@ok");
		return dialog;
	}

	@Test
	public void socialPageShowsEachTargetAndCloses() throws Exception {
		WebView view = CakeFactoryMK.webView;
		// Every page URL starts with the server URL followed by /cakefactory_v2/.
		String base = GameStart.server.url() + "/cakefactory_v2/";
		GameStart.play("showSocialPage=home");
		assertEquals(base + "html/home.php?platform=and&device=" + CakeFactoryMK.deviceType, page(view));
		assertEquals(View.VISIBLE, view.getVisibility());
		// A shown social page asks for portrait; closing it returns to landscape.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, game.getRequestedOrientation());
		GameStart.play("showSocialPage=friend");
		// The friend target adds tab_id=3. The "x:0a1b:1001" target splits on colons into the
		// fmmac and fmid parameters of send_message.php.
		assertTrue(page(view).startsWith(base + "html/friend.php?platform=and&device=" + CakeFactoryMK.deviceType + "&tab_id=3"));
		GameStart.play("showSocialPage=x:0a1b:1001");
		assertEquals(base + "send_message.php?platform=and&fmmac=0a1b&fmid=1001", page(view));

		// The page closes itself: back to home, in landscape.
		GameStart.play("@page=close.php");
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		assertEquals(base + "html/home.php?platform=and&device=" + CakeFactoryMK.deviceType, page(view));
	}

	@Test
	public void socialPageLoadingDialogAndBack() throws Exception {
		WebView view = CakeFactoryMK.webView;
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Loading load_ajax.php opens no loading dialog, while other resources open one;
		// cancelling it clears progressDialog.
		client.onLoadResource(view, "http://h/load_ajax.php");
		assertNull(CakeFactoryMK.progressDialog);
		client.onLoadResource(view, "http://h/home.php");
		Dialog loading = CakeFactoryMK.progressDialog;
		assertTrue(loading.isShowing());
		loading.cancel();
		GameStart.settle();
		assertNull(CakeFactoryMK.progressDialog);

		client.onLoadResource(view, "http://h/home.php");
		// Finishing a page closes the loading dialog and resets visitInfo to an empty string.
		CakeFactoryMK.visitInfo = "1002";
		client.onPageFinished(view, "http://h/home.php");
		assertNull(CakeFactoryMK.progressDialog);
		assertEquals("", CakeFactoryMK.visitInfo);

		GameStart.play("showSocialPage=home");
		// Back on a shown social page hides it and restores landscape.
		GameStart.play("@back");
		assertEquals(View.GONE, view.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
	}

	@Test
	public void pageScriptClosesPageAndAlerts() throws Exception {
		GameStart.play("showSocialPage=home");
		// The object registered under "cakefactory" is the page's bridge. Its calls are posted, so
		// settle runs them before the asserts.
		CakeFactoryMK.JavaScriptInterface script = (CakeFactoryMK.JavaScriptInterface) shadowOf(CakeFactoryMK.webView).getJavascriptInterface("cakefactory");
		script.closeWebView();
		GameStart.settle();
		assertEquals(View.GONE, CakeFactoryMK.webView.getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
		script.alert("gift sent");
		GameStart.settle();
		AlertDialog alert = (AlertDialog) clickOk();
		assertEquals("gift sent", shadowOf(alert).getMessage().toString());
		// OK dismisses the script's alert without finishing the game.
		assertFalse(alert.isShowing());
		assertFalse(game.isFinishing());
	}

	@Test
	public void eventPageShowsClosesAndHides() throws Exception {
		WebView view = CakeFactoryMK.eventWebView;
		// showEventPage=0 loads nothing, while 1 shows the view and loads event.php. Either the
		// event_close.php link or hideEventPage hides it again.
		GameStart.play("showEventPage=0");
		assertNull(page(view));
		GameStart.play("showEventPage=1");
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(page(view).startsWith(GameStart.server.url() + "/cakefactory_v2/event.php?device="));
		GameStart.play("@page=event_close.php");
		assertEquals(View.GONE, view.getVisibility());
		GameStart.play("showEventPage=1");
		GameStart.play("hideEventPage");
		assertEquals(View.GONE, view.getVisibility());
	}

	@Test
	public void newsShowsAndHides() throws Exception {
		GameStart.play("showNews=visible");
		WebView news = game.findViewById(R.id.webNewsView);
		assertEquals(View.VISIBLE, news.getVisibility());
		assertEquals(GameStart.server.url() + "/cakefactory_v2/app_news.php?platform=and&device=" + CakeFactoryMK.deviceParam, page(news));
		// The news view is 592 wide on displays larger than 1200 and 370 wide otherwise.
		assertEquals(CakeFactoryMK.displaySize > 1200 ? 592 : 370, news.getLayoutParams().width);
		GameStart.play("showNews=hidden");
		assertEquals(View.GONE, news.getVisibility());
	}

	@Test
	public void noticeCountsMessagesSent() throws Exception {
		GameStart.play("showNotice=all");
		assertEquals("0", EngineShadow.last("nativeSetNoticeNum"));
		GameStart.play("showSocialPage=home");
		// Sending a message to the player's own id raises the notice count from 0 to 1, and the
		// notice request posts its target "all".
		GameStart.play("@page=send_message.php?fmid=" + EngineShadow.last("nativeGzmId"));
		GameStart.play("showNotice=all");
		assertEquals("1", EngineShadow.last("nativeSetNoticeNum"));
		assertEquals("all", GameStart.server.last("load_notice.php").get("data"));
	}

	@Test
	public void popupStateAndLoading() throws Exception {
		View container = game.findViewById(R.id.popupContainer);
		GameStart.play("setPopupState=1::collectionView");
		assertEquals(View.VISIBLE, container.getVisibility());
		// Screens at least 700 wide get left and bottom paddings of 280 and 530; narrower screens
		// get 200 and 370.
		boolean wide = CakeFactoryMK.screenWidth >= 700;
		assertEquals(wide ? 280 : 200, CakeFactoryMK.popupLayout.getPaddingLeft());
		assertEquals(wide ? 530 : 370, CakeFactoryMK.popupLayout.getPaddingBottom());
		GameStart.play("setPopupState=0");
		assertEquals(View.GONE, container.getVisibility());

		// A second showLoading=true replaces the dialog and closes the first one. false closes the
		// current dialog and clears progressDialog.
		GameStart.play("showLoading=true");
		Dialog loading = CakeFactoryMK.progressDialog;
		assertTrue(loading.isShowing());
		GameStart.play("showLoading=true");
		assertFalse(loading.isShowing());
		loading = CakeFactoryMK.progressDialog;
		GameStart.play("showLoading=false");
		assertFalse(loading.isShowing());
		assertNull(CakeFactoryMK.progressDialog);
	}

	@Test
	public void numberCodeAlerts() throws Exception {
		// Codes 0 and 1 alert and keep the game running, and 3 shows nothing. Code 2 alerts that
		// the number was already used, and its OK finishes the game.
		String[] messages = { "The number is in the wrong form.", "The number is wrong." };
		for (int i = 0; i < 2; i++) {
			GameStart.play("numberCodeResult=" + i);
			assertEquals(messages[i], shadowOf((AlertDialog) clickOk()).getMessage().toString());
			assertFalse(game.isFinishing());
		}
		Dialog before = ShadowDialog.getLatestDialog();
		GameStart.play("numberCodeResult=3");
		assertSame(before, ShadowDialog.getLatestDialog());
		GameStart.play("numberCodeResult=2");
		assertEquals("This number was already used.", shadowOf((AlertDialog) clickOk()).getMessage().toString());
		assertTrue(game.isFinishing());
	}

	@Test
	public void unzipExtractsEachArchive() throws Exception {
		File dir = folder.getRoot();
		// Each entry holds its own name as content, so the extracted files can be checked by
		// reading them back. The data/two.txt entry checks that subfolders are created.
		zip(new File(dir, "a.zip"), "one.txt", "data/two.txt");
		zip(new File(dir, "b.zip"), "three.txt");
		// The directory and the archive names are joined by "::", and every archive unpacks into
		// that directory.
		GameStart.play("unzipFiles=" + dir + "::a.zip::b.zip");
		assertEquals("success", EngineShadow.last("nativeSetUnzipResult"));
		assertEquals("one.txt", new String(Files.readAllBytes(new File(dir, "one.txt").toPath())));
		assertEquals("data/two.txt", new String(Files.readAllBytes(new File(dir, "data/two.txt").toPath())));
		assertTrue(new File(dir, "three.txt").exists());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void brokenArchiveShowsErrorAndOkFinishes() throws Exception {
		File dir = folder.getRoot();
		// The file holds plain text rather than a valid archive, so unpacking fails: an alert
		// appears, no unzip result reaches the engine, and OK finishes the game.
		Files.write(new File(dir, "bad.zip").toPath(), "PK not a zip".getBytes());
		GameStart.play("unzipFiles=" + dir + "::bad.zip");
		AlertDialog alert = (AlertDialog) clickOk();
		assertEquals("The downloaded data could not be unpacked.", shadowOf(alert).getMessage().toString());
		assertNull(EngineShadow.last("nativeSetUnzipResult"));
		assertTrue(game.isFinishing());
	}

	/**
	 * Writes a zip at file in which each entry holds its own name as bytes. Try-with-resources
	 * closes the stream, which also completes the archive.
	 */
	static void zip(File file, String... names) throws Exception {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				out.putNextEntry(new ZipEntry(name));
				out.write(name.getBytes());
			}
		}
	}
}
