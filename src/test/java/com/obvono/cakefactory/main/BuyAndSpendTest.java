/*
 * Covers buying items through the two store paths, the purchase report that LoginTask sends, and
 * cash use. IabHelper.payNextPurchase decides whether the next purchase comes back paid. The
 * cakefactory.serverRegion property, set before GameStart.launch, picks the store path, and stop
 * clears it so later tests get the default path again. Report replies are judged by the cash value
 * handed to the engine and by the toast that is shown.
 */
package com.obvono.cakefactory.main;

import com.android.vending.billing.util.Base64;
import com.android.vending.billing.util.IabHelper;
import com.obvono.cakefactory.server.GameServerStub;
import com.obvono.lib.AesCipher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = EngineShadow.class)
public class BuyAndSpendTest {
	@After
	public void stop() {
		GameStart.server.stop();
		System.clearProperty("cakefactory.serverRegion");
	}

	// The report's path is an emptied string: it fails as LoginTask handles a failure.
	static void assertReportFailed() {
		assertEquals("server error : payment(001)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(GameStart.server.last("purchase"));
	}

	@Test
	public void playPurchaseUnpaidThenPaid() throws Exception {
		GameStart.launch(null);
		final List<String> reports = new ArrayList<>();
		// The wrapper records each event's value, which is the report URL, and then calls the
		// original listener so the report still goes out.
		final SocialEventListener report = CakeFactoryMK.socialEventListener;
		CakeFactoryMK.socialEventListener = event -> {
			reports.add(event.getValue());
			report.onSocialEvent(event);
		};
		// Without payNextPurchase(true) the purchase comes back unpaid, so neither a toast nor an
		// alert follows.
		GameStart.play("buyItem=10,false,0");
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The event page's link asks for the paid one.
		IabHelper.payNextPurchase(true);
		GameStart.play("showEventPage=1");
		// The payment=10 link on the event page buys the 10-topaz product, and this time it is
		// paid.
		GameStart.play("@page=event_payment.php?payment=10");
		assertEquals("ItemPurchaseComplete", ShadowToast.getTextOfLatestToast());
		assertReportFailed();
		// The report ends with the purchase data and signature that Play's answer carried.
		String record = GameServerStub.dec(reports.get(0).substring(("https://" + ServerConfig.serverHost).length()));
		// Group 1 captures the JSON purchase data for cakefactory.topaz10 and group 2 the
		// signature. The signature is expected to equal the Base64 of the JSON bytes.
		Matcher played = Pattern.compile(".*::market::order\\.\\d+::(\\{.*\"productId\":\"cakefactory.topaz10\"\\})::(.+)").matcher(record);
		assertTrue(record, played.matches());
		assertEquals(Base64.encode(played.group(1).getBytes()), played.group(2));
	}

	@Test
	public void carrierPurchaseUnpaidThenPaid() throws Exception {
		// Region "1" selects the carrier path. There an unpaid purchase returns the result code
		// 258 and shows no alert, while a paid one returns RESULT_PAID.
		System.setProperty("cakefactory.serverRegion", "1");
		GameStart.launch(null);
		GameStart.play("buyItem=10,false,0");
		assertEquals(258, GameStart.storeResult);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		IabHelper.payNextPurchase(true);
		GameStart.play("buyItem=10,false,0");
		assertEquals(CakeFactoryMK.RESULT_PAID, GameStart.storeResult);
		assertReportFailed();
	}

	// LoginTask's report branches, with the stand-in's URL: "0000::<cash>" or a failure code.
	static void report(String type, String user) throws Exception {
		// The record is "s", the user key, an empty field, 1, 10, "market" and "order", joined by
		// "::". Encrypted and hex-encoded, it becomes the path after the server URL.
		String record = "s::" + user + "::::1::10::market::order";
		String url = GameStart.server.url() + "/" + AesCipher.bytesToHex(new AesCipher().encrypt(record));
		// The second argument selects the report type, "payment" or "present"; settle lets the
		// task finish before the asserts run.
		new LoginTask(GameStart.game.get()).execute(new String[] { url, type });
		GameStart.settle();
	}

	@Test
	public void reportReplies() throws Exception {
		GameStart.launch(null);
		String error = GameStart.game.get().getString(R.string.dialog_payment_error);
		// The known user key gets cash 10 and the purchase toast, and a later present for the same
		// key brings the cash to 20. An unknown user gets -1 and the payment error toast.
		report("payment", BillingManager.userKey);
		assertEquals("10", EngineShadow.last("nativeSetCash"));
		assertEquals("ItemPurchaseComplete", ShadowToast.getTextOfLatestToast());
		report("payment", "nobody");
		assertEquals("-1", EngineShadow.last("nativeSetCash"));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
		report("present", BillingManager.userKey);
		assertEquals("20", EngineShadow.last("nativeSetCash"));
		report("present", "nobody");
		assertEquals("-1", EngineShadow.last("nativeSetCash"));
		assertEquals(error, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cashUseAndPurchaseAction() throws Exception {
		GameStart.launch(null);
		// useCash sends its five comma-separated values joined by semicolons, while purchaseAction
		// posts its "::" data unchanged.
		GameStart.play("useCash=1,2,3,4,5");
		assertEquals("1;2;3;4;5", GameStart.server.last("cash_history.php").get("used_data"));
		GameStart.play("purchaseAction=a::b::c::d::e::f");
		assertEquals("a::b::c::d::e::f", GameStart.server.last("social_action.php").get("data"));
	}
}
