/*
 * Checks that a purchase started through GzBaseActivitySKT.startPurchase reaches its
 * ResultHandler. The test waits for the store to start, runs it after IapStore.payNext() and feeds
 * its result back, expecting 256 and "skt.100".
 */
package com.obvono.lib.controls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cynetix.iap.IapStore;
import com.obvono.lib.InAppActivitySKT;
import com.obvono.lib.InAppActivityTest;
import com.obvono.lib.handler.ResultHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GzBaseActivityTest {

	/**
	 * Filled by the handler so the test can assert what it received.
	 */
	int result;
	String data;

	@Test
	public void queuedPurchaseResultReachesTheHandler() throws Exception {
		GzBaseActivitySKT activity = Robolectric.buildActivity(GzBaseActivitySKT.class).setup().get();
		InAppActivityTest.setUp(activity, "");
		activity.startPurchase("100", "tid", new ResultHandler() {
			@Override
			public void handleResult(int result, String data) {
				GzBaseActivityTest.this.result = result;
				GzBaseActivityTest.this.data = data;
			}
		});
		ShadowActivity.IntentForResult started = null;
		// Polls for the store start up to 200 times, 10 ms apart, idling the main looper. If
		// nothing starts, started stays null and the next line fails.
		for (int i = 0; i < 200 && started == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			started = shadowOf(activity).getNextStartedActivityForResult();
		}
		assertEquals(InAppActivitySKT.class.getName(), started.intent.getComponent().getClassName());
		IapStore.payNext();
		Activity store = Robolectric.buildActivity(InAppActivitySKT.class, started.intent).setup().get();
		// receiveResult goes through the activity's onActivityResult, which is where the handler
		// is expected to be called.
		shadowOf(activity).receiveResult(started.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
		assertEquals(256, result);
		assertEquals("skt.100", data);
	}
}
