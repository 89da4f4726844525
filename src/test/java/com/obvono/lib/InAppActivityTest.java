/*
 * Robolectric tests of the purchase flows. A plain activity is given a SIM operator and a product
 * table, and CommonUtils.startPurchase opens the store activity that the operator selects. The
 * test then builds that store from the started intent and reads its result. The per-store tests
 * first see a purchase end unpaid, call the store's payNext, then repeat the purchase and expect
 * it paid.
 */
package com.obvono.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.android.vending.billing.util.IabHelper;
import com.cynetix.iap.IapStore;
import com.cynetix.lguiab.LguStore;
import com.kt.olleh.inapp.OllehStore;
import com.obvono.lib.exception.PurchaseException;
import com.obvono.lib.utils.CommonUtils;
import com.obvono.lib.utils.ProductInfo;
import com.obvono.lib.utils.StoreBillingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppActivityTest {

	/**
	 * Item ids the game asks for. Each ProductInfo lists its store's product ids in the same
	 * order, so the tests expect item "500" to come back as "skt.500", "kt.500" and so on.
	 */
	static final String[] ITEMS = {"100", "500"};

	// The caller as the game joins it: products per store, the SIM picks the store, then a purchase.
	public static StoreBillingManager setUp(Activity caller, String simOperator) {
		// The operator code must be set before StoreBillingManager is built, since the tests rely
		// on it to pick the store: 45005 gives InAppActivitySKT, 45008 KT, 45006 LGT and an empty
		// code MK.
		shadowOf((TelephonyManager) caller.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
		HashMap<Integer, ProductInfo> products = new HashMap<Integer, ProductInfo>();
		products.put(16, new ProductInfo("app", "session", new String[] {"skt.100", "skt.500"}, ITEMS, ITEMS));
		products.put(17, new ProductInfo("app", new String[] {"kt.100", "kt.500"}, ITEMS));
		products.put(18, new ProductInfo("app", "", new String[] {"lgt.100", "lgt.500"}, ITEMS));
		products.put(19, new ProductInfo(new String[] {"mk.100", "mk.500"}, ITEMS));
		return new StoreBillingManager(caller, products);
	}

	static Activity purchase(String simOperator, Class<?> expected) throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		setUp(caller, simOperator);
		CommonUtils.startPurchase(caller, true, "500", "tid");
		Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected.asSubclass(Activity.class), intent).setup().get();
	}

	static void assertPaid(Activity store, String productId) {
		assertTrue(store.isFinishing());
		// In these tests a paid purchase ends with 256, and an unpaid one with 258.
		assertEquals(256, shadowOf(store).getResultCode());
		assertEquals(productId, shadowOf(store).getResultIntent().getStringExtra("productID"));
	}

	static void clickOk() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the click posted, so the store's finish is visible to
		// the asserts that follow.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void skt() throws Exception {
		Activity store = purchase("45005", InAppActivitySKT.class);
		assertTrue(store.isFinishing());
		assertEquals(258, shadowOf(store).getResultCode());
		assertEquals(2000, shadowOf(store).getResultIntent().getIntExtra("resultData", 0));
		// The second purchase comes after IapStore.payNext() and is expected to end paid with
		// "skt.500".
		IapStore.payNext();
		assertPaid(purchase("45005", InAppActivitySKT.class), "skt.500");
	}

	@Test
	public void kt() throws Exception {
		Activity store = purchase("45008", InAppActivityKT.class);
		assertEquals(258, shadowOf(store).getResultCode());
		// KT sets 258 but keeps the activity open until the dialog's OK is clicked.
		assertFalse(store.isFinishing());
		clickOk();
		assertTrue(store.isFinishing());
		OllehStore.payNext();
		assertPaid(purchase("45008", InAppActivityKT.class), "kt.500");
	}

	@Test
	public void lgt() throws Exception {
		Activity store = purchase("45006", InAppActivityLGT.class);
		assertEquals(258, shadowOf(store).getResultCode());
		// LG U+ reports the failure through "resultData_sub" (2) and a dialog saying the user is
		// not an LGU+ member; the activity finishes only after OK.
		assertEquals(2, shadowOf(store).getResultIntent().getIntExtra("resultData_sub", 0));
		assertEquals("고객님은 LGU+ 회원이 아닙니다. 사용이 불가합니다", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		clickOk();
		assertTrue(store.isFinishing());
		LguStore.payNext();
		assertPaid(purchase("45006", InAppActivityLGT.class), "lgt.500");
	}

	// Play's purchase screen answers the activity that started it, as the host runs it.
	static Instrumentation.ActivityResult answerPlay(Activity caller) {
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		Instrumentation.ActivityResult answer = IabHelper.purchaseScreen(request);
		shadowOf(caller).receiveResult(request, answer.getResultCode(), answer.getResultData());
		return answer;
	}

	static void waitFor(Activity store) throws InterruptedException {
		// Polls at most 200 times, 10 ms apart (about 2 s), idling the main looper each round. A
		// timeout just returns, and the asserts after it fail.
		for (int i = 0; i < 200 && !store.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void marketConsumesThePaidPurchase() throws Exception {
		Activity store = purchase("", InAppActivityMK.class);
		assertFalse(store.isFinishing());
		answerPlay(store);
		assertTrue(store.isFinishing());
		assertEquals(258, shadowOf(store).getResultCode());
		// Unpaid, the store finishes as soon as Play answers. CommonUtils.getResultData turns the
		// code and intent into the message checked here.
		assertEquals("Purchase of mk.500 was not paid", CommonUtils.getResultData(258, shadowOf(store).getResultIntent()));
		// With a paid answer armed, the second round needs waitFor, because the store is not
		// finished right after answerPlay.
		IabHelper.payNextPurchase(true);
		store = purchase("", InAppActivityMK.class);
		answerPlay(store);
		waitFor(store);
		assertPaid(store, "mk.500");
	}

	@Test
	public void batchConsumeGivesEachPurchaseItsResult() throws Exception {
		final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		final BillingService billing = new BillingService(caller);
		final List<Sku> bought = new ArrayList<Sku>();
		for (String product : new String[] {"mk.100", "mk.500"}) {
			IabHelper.payNextPurchase(true);
			// The same request code 10001 is used to launch and in handleActivityResult, so each
			// answer reaches this flow; the listener collects the bought Sku.
			billing.launchPurchaseFlow(caller, product, 10001, (result, sku) -> bought.add(sku));
			Instrumentation.ActivityResult answer = answerPlay(caller);
			billing.handleActivityResult(10001, answer.getResultCode(), answer.getResultData());
		}
		// A Sku that was never bought is added so that its consume fails. It must still get a
		// result, in order, so three results are expected.
		bought.add(new Sku("mk.900", "order.none"));
		final List<Object> results = new ArrayList<Object>();
		billing.consumeAsync(bought, (skus, each) -> results.addAll(each));
		for (int i = 0; i < 200 && results.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("mk.500", bought.get(1).getSku());
		assertEquals(3, results.size());
		assertTrue(((PurchaseResult) results.get(0)).isSuccess());
		assertTrue(((PurchaseResult) results.get(1)).isSuccess());
		assertEquals("Error consuming sku mk.900", ((PurchaseResult) results.get(2)).message);
	}

	@Test(expected = PurchaseException.class)
	public void unknownItemIsRefused() throws Exception {
		Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		setUp(caller, "45005");
		CommonUtils.startPurchase(caller, true, "999", "tid");
	}
}
