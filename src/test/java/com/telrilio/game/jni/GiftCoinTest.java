/*
 * Walks the gift-coin flow: a confirmation alert, then on OK a progress dialog and the native
 * request, then a result alert. The result alert closes the progress dialog and, on OK, makes the
 * native completion call. pressOk checks the newest alert's text, presses its positive button and
 * drains the main looper.
 */
package com.telrilio.game.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import com.talvevan.ringtosscn.ringtoss;
import java.util.Arrays;
import libgame.NativeGame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GiftCoinTest {

	private static void pressOk(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void confirmRequestAndResult() {
		Robolectric.buildActivity(ringtoss.class).setup();
		NativeGame.calls.clear();

		GiftCoinUtils.onConfirmGiftCoinStatus("领取100金币？");
		ShadowLooper.idleMainLooper();
		// Showing the confirmation alone must not reach native code.
		assertTrue(NativeGame.calls.isEmpty());
		pressOk("领取100金币？");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		assertEquals(Arrays.asList("onRequestGetGiftCoin()"), NativeGame.calls);

		GiftCoinUtils.onGetGiftCoinComplete("获得100金币");
		ShadowLooper.idleMainLooper();
		assertFalse(progress.isShowing());
		// The result message closes the progress dialog but adds no native call until OK is
		// pressed.
		assertEquals(1, NativeGame.calls.size());
		pressOk("获得100金币");
		assertEquals(Arrays.asList("onRequestGetGiftCoin()", "onGetGiftCoinComplete()"), NativeGame.calls);
	}
}
