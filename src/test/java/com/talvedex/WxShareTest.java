/*
 * Sends the two WeChat share requests through Helper and reads the intent the activity starts.
 * With no client installed nothing starts; afterwards app-data shares go to scene 0 with the
 * asset's bytes and a thumbnail, and webpage shares go to scene 1 with a fixed page link. A
 * missing asset still shares the texts, without file or thumbnail.
 */
package com.talvedex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import com.talvevan.ringtosscn.*;
import java.io.InputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class WxShareTest {
	private ringtoss activity = Robolectric.buildActivity(ringtoss.class).setup().get();

	/**
	 * The description is always the title plus "!", so the asserts can tell the two apart.
	 */
	private Intent share(boolean page, String title, String path) {
		if (page) {
			Helper.shareWxWebpage(title, title + "!", path);
		} else {
			Helper.shareWxAppData(title, title + "!", path);
		}
		// Helper only queues a message; idling the main looper runs it before the started activity
		// is read.
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void sharesReachTheWeChatClientOnlyWhenInstalled() throws Exception {
		assertNull(share(false, "t", "share.png"));
		assertNull(share(true, "t", "share.png"));
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		wx.versionCode = 1000;
		shadowOf(activity.getPackageManager()).installPackage(wx);
		// The bytes that the app-data share must carry unchanged.
		InputStream in = activity.getAssets().open("share.png");
		byte[] png = in.readAllBytes();
		in.close();

		Intent app = share(false, "Ring", "share.png");
		assertEquals("com.tencent.mm", app.getPackage());
		assertTrue(app.getStringExtra("transaction").startsWith("appdata"));
		assertEquals(0, app.getIntExtra("scene", -1));
		assertEquals("Ring", app.getStringExtra("title"));
		assertEquals("Ring!", app.getStringExtra("description"));
		assertArrayEquals(png, app.getByteArrayExtra("fileData"));
		assertTrue(app.getByteArrayExtra("thumbData").length > 0);

		Intent missing = share(false, "Ring2", "missing.png");
		assertEquals("Ring2!", missing.getStringExtra("description"));
		assertNull(missing.getByteArrayExtra("fileData"));
		assertNull(missing.getByteArrayExtra("thumbData"));

		Intent page = share(true, "Page", "share.png");
		assertTrue(page.getStringExtra("transaction").startsWith("webpage"));
		assertEquals(1, page.getIntExtra("scene", -1));
		// A webpage share uses the description as its title.
		assertEquals("Page!", page.getStringExtra("title"));
		assertEquals("Page!", page.getStringExtra("description"));
		assertEquals("http://app.example", page.getStringExtra("webpageUrl"));
		assertTrue(page.getByteArrayExtra("thumbData").length > 0);
	}
}
