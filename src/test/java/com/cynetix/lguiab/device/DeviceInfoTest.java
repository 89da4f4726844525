/*
 * Robolectric tests of DeviceInfo. They drive its inputs through shadows of TelephonyManager and
 * ConnectivityManager and through configuration qualifiers. Each test sets a state, calls one
 * DeviceInfo method and checks the code or flags it returns. Together they cover the carrier,
 * network type, phone number and screen class.
 */
package com.cynetix.lguiab.device;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {

	Context context = RuntimeEnvironment.getApplication();
	TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

	@Test
	public void carrierFromSimOperator() {
		// Each pair is a SIM operator and its expected carrier code, and an empty operator must
		// give "N". The operator string doubles as the assertion message.
		String[][] cases = {{"45005", "S"}, {"45008", "K"}, {"45006", "L"}, {"", "N"}};
		for (String[] c : cases) {
			shadowOf(telephony).setSimOperator(c[0]);
			assertEquals(c[0], c[1], DeviceInfo.getCarrierCode(context));
		}
	}

	/**
	 * Builds a NetworkInfo whose detailed state and plain state are both connected or both
	 * disconnected.
	 */
	static NetworkInfo network(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	String networkType(boolean wifi, boolean mobile) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are set on every call, so each call fully replaces the previous
		// connectivity state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
		return DeviceInfo.getNetworkType2(context);
	}

	@Test
	public void networkType() {
		// With wifi up, "D" is expected even though mobile is up too.
		assertEquals("D", networkType(true, true));
		assertTrue(DeviceInfo.isWifiConnected(context));
		// The telephony type is set before the call, so that only the mobile cases depend on it:
		// LTE must give "L" and UMTS "G".
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals("L", networkType(false, true));
		assertFalse(DeviceInfo.isWifiConnected(context));
		shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_UMTS);
		assertEquals("G", networkType(false, true));
		// With neither network connected, the result must be null.
		assertNull(networkType(false, false));
	}

	@Test
	public void phoneNumber() {
		// A +82 number must come back with a leading 0 instead, so "+821012345678" gives
		// "01012345678". A local number passes unchanged, and null stays null.
		shadowOf(telephony).setLine1Number("+821012345678");
		assertEquals("01012345678", DeviceInfo.loadPhoneNumber(context));
		shadowOf(telephony).setLine1Number("01099998888");
		assertEquals("01099998888", DeviceInfo.loadPhoneNumber(context));
		shadowOf(telephony).setLine1Number(null);
		assertNull(DeviceInfo.loadPhoneNumber(context));
	}

	static String screen(String qualifiers) {
		RuntimeEnvironment.setQualifiers(qualifiers);
		// The flags are static and are cleared here so that no result carries over from the
		// previous screen.
		DeviceInfo.hvgaScreen = DeviceInfo.hdScreen = DeviceInfo.opViewScreen = false;
		// A fresh activity is built after the qualifiers change, so it sees the new screen size.
		DeviceInfo.detectScreenType(Robolectric.buildActivity(Activity.class).setup().get());
		return "" + DeviceInfo.hvgaScreen + DeviceInfo.hdScreen + DeviceInfo.opViewScreen;
	}

	@Test
	public void screenType() {
		// Each result lists hvgaScreen, hdScreen and opViewScreen in that order. 480x320 dp sets
		// only the first, 720x1280 dp only the second, 439x585 dp only the third, and 600x800 dp
		// sets none.
		assertEquals("truefalsefalse", screen("w480dp-h320dp-mdpi"));
		assertEquals("falsetruefalse", screen("w720dp-h1280dp-mdpi"));
		assertEquals("falsefalsetrue", screen("w439dp-h585dp-mdpi"));
		assertEquals("falsefalsefalse", screen("w600dp-h800dp-mdpi"));
	}
}
