/*
 * Checks MainWx's answers against a WeChat client installed in Robolectric's package manager: all
 * false with no API or no client, installed once the package exists, share support only from a
 * higher version code, and one registration broadcast per registerWX or client refresh.
 */
package com.talvedex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import com.talvevan.ringtosscn.ringtoss;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WxAnswersTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void installWeChat(int versionCode) {
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.versionCode = versionCode;
		shadowOf(app.getPackageManager()).installPackage(wx);
	}

	/**
	 * Counts only broadcasts to the client that carry this app's id and package name.
	 */
	private int registrations() {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if ("com.tencent.mm".equals(i.getPackage()) && "YOUR_WEIXIN_APP_ID".equals(i.getStringExtra("appId"))
					&& app.getPackageName().equals(i.getStringExtra("appPackage"))) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void answersComeFromTheWeChatClient() {
		// Clears an API left by an earlier test so the first checks see none.
		MainWx.iWeiApi = null;
		assertFalse(MainWx.registerWX() || MainWx.isWxAppInstalled() || MainWx.isSupportShareApi());

		Robolectric.buildActivity(ringtoss.class).setup();
		assertFalse(MainWx.registerWX() || MainWx.isWxAppInstalled() || MainWx.isSupportShareApi());
		assertEquals(0, registrations());

		installWeChat(10);
		assertTrue(MainWx.isWxAppInstalled());
		assertFalse(MainWx.isSupportShareApi());
		assertTrue(MainWx.registerWX());
		assertEquals(1, registrations());
		installWeChat(1000);
		assertTrue(MainWx.isSupportShareApi());

		// The client's refresh broadcast; idling the main looper delivers it and the app registers
		// again, raising the count from 1 to 2.
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		ShadowLooper.idleMainLooper();
		assertEquals(2, registrations());
	}
}
