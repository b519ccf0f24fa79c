/*
 * Checks redeem codes end to end. redeem opens the input dialog, types a code, presses a button
 * and returns the newest dialog. answer waits out HSInstance's delayed reply and returns the
 * prompt text, or null if none shows. A code added once pays on its first use and is refused after
 * that.
 */
package com.telrilio.game.jni;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import com.punchbox.hailstone.HSInstance;
import com.talvevan.ringtosscn.ringtoss;
import java.time.Duration;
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
public class RedeemTest {

	/** Enters the code in the redeem dialog and presses the button; returns the dialog then showing. */
	private static Dialog redeem(String code, int button) {
		HailstoneUtils.redeemWithCode();
		ShadowLooper.idleMainLooper();
		AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入兑换码", shadowOf(input).getMessage().toString());
		((EditText) shadowOf(input).getView()).setText(code);
		input.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(input.isShowing());
		return ShadowDialog.getLatestDialog();
	}

	private static String answer(Dialog spinner) {
		assertTrue(spinner.isShowing() && !(spinner instanceof AlertDialog));
		// The reply is posted ANSWER_MILLIS later, so idling that long runs it and closes the
		// spinner.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HSInstance.ANSWER_MILLIS));
		assertFalse(spinner.isShowing());
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// After a success no new alert is shown, so the latest alert is the closed input dialog
		// and null comes back.
		return prompt.isShowing() ? shadowOf(prompt).getMessage().toString() : null;
	}

	@Test
	public void redeemsAHeldCodeOnce() {
		Robolectric.buildActivity(ringtoss.class).setup();
		NativeGame.calls.clear();
		HSInstance.addRedeemCode("GIFT100", 100);

		assertNull(answer(redeem("GIFT100", AlertDialog.BUTTON_POSITIVE)));
		assertEquals("兑换码已使用过", answer(redeem("GIFT100", AlertDialog.BUTTON_POSITIVE)));
		assertEquals("兑换失败，请确认兑换码输入正确或确认您当前网络可用",
				answer(redeem("NOSUCH", AlertDialog.BUTTON_POSITIVE)));
		// onRedeemComplete carries HSInstance's status (0 paid, 1 used, 2 unknown), then the value
		// or -1, then the failure text.
		assertEquals(Arrays.asList("onRedeemComplete(0, 100, )", "onRedeemComplete(1, -1, code already used)",
				"onRedeemComplete(2, -1, unknown code)"), NativeGame.calls);

		NativeGame.calls.clear();
		// Cancelling sends nothing: after the reply time no dialog shows and native code is not
		// called.
		Dialog after = redeem("GIFT100", AlertDialog.BUTTON_NEGATIVE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(HSInstance.ANSWER_MILLIS));
		assertFalse(after.isShowing());
		assertTrue(NativeGame.calls.isEmpty());
	}
}
