/*
 * Checks that AnalyticsUtils drops every call while it has no activity. Once it has one, calls
 * made on another thread are handed to the main looper, where they reach FlurryAgent and
 * HSInstance in the order made. callAll drives each entry point, and the events lists of both are
 * compared before and after the looper is idled. The Wi-Fi MAC set on the shadow WifiManager is
 * what every Hailstone call is expected to carry as the account.
 */
package com.telrilio.game.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.flurry.android.FlurryAgent;
import com.punchbox.hailstone.HSInstance;
import com.talvevan.ringtosscn.ringtoss;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/**
	 * The last call passes an empty user, which the expected Hailstone record shows replaced by
	 * the MAC as both role id and role name.
	 */
	private static void callAll(String user) {
		AnalyticsUtils.startSession("KEY");
		AnalyticsUtils.logEvent("a");
		AnalyticsUtils.logEvent("b", true);
		AnalyticsUtils.logEvent("c", "k", "v");
		AnalyticsUtils.logEvent("d", "k1", "1", "k2", "2", "k3", "3");
		AnalyticsUtils.logEvent("e", false, "k", "v");
		AnalyticsUtils.endTimedEvent("b");
		AnalyticsUtils.endTimedEvent("e", "k", "w");
		AnalyticsUtils.endSession();
		AnalyticsUtils.loginWithAccount();
		AnalyticsUtils.roleLoginWithAccount(user);
		AnalyticsUtils.addCashWithCashAdd(1, 20, 3);
		AnalyticsUtils.customEventWithType(user, "level", "won");
		AnalyticsUtils.customEventWithType("", "level", "lost");
	}

	@Test
	public void callsReachFlurryAndHailstoneOnTheUiThread() throws Exception {
		ringtoss activity = Robolectric.buildActivity(ringtoss.class).setup().get();
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		FlurryAgent.events.clear();
		HSInstance.events.clear();

		AnalyticsUtils.init(null);
		callAll("u1");
		ShadowLooper.idleMainLooper();
		assertTrue(FlurryAgent.events.isEmpty() && HSInstance.events.isEmpty());

		AnalyticsUtils.init(activity);
		// Joining before the check means every call has already returned, so empty lists here show
		// the calls were posted to the main looper rather than run in place.
		Thread game = new Thread(() -> callAll("u1"));
		game.start();
		game.join();
		assertTrue(FlurryAgent.events.isEmpty() && HSInstance.events.isEmpty());
		ShadowLooper.idleMainLooper();
		// Maps print in key order because FlurryAgent.record copies them into a TreeMap before
		// printing.
		assertEquals(Arrays.asList("setContinueSessionMillis(5000)", "onStartSession(KEY)", "logEvent(a)",
				"logEvent(b, true)", "logEvent(c, {k=v})", "logEvent(d, {k1=1, k2=2, k3=3})",
				"logEvent(e, {k=v}, false)", "endTimedEvent(b)", "endTimedEvent(e, {k=w})", "onEndSession(KEY)"),
				FlurryAgent.events);
		String mac = "0a:1b:2c:3d:4e:5f";
		assertEquals(Arrays.asList("userLogin(" + mac + ", " + mac + ")", "roleLogin(" + mac + ", u1, u1, 10)",
				"addCash(" + mac + ", 1, 20, 3)", "customEvent(" + mac + ", u1, u1, level, won)",
				"customEvent(" + mac + ", " + mac + ", " + mac + ", level, lost)"), HSInstance.events);
	}
}
