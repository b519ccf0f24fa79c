/*
 * Checks GameUtils and SignatureUtils against a built activity. keyHash is empty after init with
 * null and, with no further init, follows the package signature set through the shadow package
 * manager. Total memory, the dialer intent and the prompt dialog are checked after that.
 */
package com.telrilio.game.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import com.talvevan.ringtosscn.ringtoss;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

	@Test
	public void memorySignatureDialerAndPrompt() throws Exception {
		SignatureUtils.init(null);
		assertEquals("", SignatureUtils.keyHash());
		ringtoss activity = Robolectric.buildActivity(ringtoss.class).setup().get();

		// MemTotal, the first line of /proc/meminfo, is given in kB, so 1000 kB is expected back
		// as 1024000 bytes.
		String total = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");
		assertEquals(Long.parseLong(total) * 1024, GameUtils.getTotalMemory());

		Signature signature = new Signature("30820112a003020102");
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.signatures = new Signature[] { signature };
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
		// Expected form: Base64 of the SHA-1 of the signature bytes, lower-cased, with a trailing
		// newline.
		assertEquals(Base64.getEncoder().encodeToString(sha1).toLowerCase() + "\n", SignatureUtils.keyHash());

		// showCall is expected to start ACTION_VIEW on a tel: URI, not a dial action.
		GameUtils.showCall("10086");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		GameUtils.showPromot(activity, "网络不可用");
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("网络不可用", shadowOf(prompt).getMessage().toString());
		// Idling lets the negative button's dismissal run before the check.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(prompt.isShowing());
	}
}
