/*
 * Covers purchase results, the exit dialog, background exit, sound status and the more-games page.
 * The @Before method restores unpaid bills and music on, since GameInterface keeps both in static
 * fields. start builds the activity, idles past the splash and clears native calls. buy runs one
 * purchase and returns the native calls as text.
 */
package com.telrilio.game.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import cn.cmgame.billing.api.GameInterface;

import com.talvevan.ringtosscn.ringtoss;

import java.time.Duration;

import libgame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PurchaseExitTest {

	@Before
	public void reset() {
		GameInterface.setPays(false);
		GameInterface.setMusicEnabled(true);
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Starts the game and lets its 3 s splash end. */
	private ActivityController<ringtoss> start() {
		ActivityController<ringtoss> controller = Robolectric.buildActivity(ringtoss.class).setup();
		idle(3);
		NativeGame.calls.clear();
		return controller;
	}

	private String buy() {
		NativeGame.calls.clear();
		PurchaseUtils.purchase("coins1", "001", "100 coins", 100, 20, 120, 2.0, "rmb.png", 1, "Buy?", "Bought!");
		// A zero-length idle runs tasks already due, such as the result doBilling posts to the
		// main looper.
		idle(0);
		// The purchase also asks native code for the channel id; dropping that entry leaves only
		// the reported result.
		return NativeGame.calls.toString().replace("getChannelId(), ", "");
	}

	@Test
	public void purchaseReportsTheBill() {
		PurchaseUtils.init(null);
		assertEquals("[]", buy());
		start();
		// Pattern for the rest of the reported result: a 16-digit value, then the purchase
		// arguments echoed in order.
		String entry = ", \\d{16}, coins1, 001, 100 coins, 100, 20, 120, 2.0, rmb.png, 1\\)\\]";
		// An unpaid bill reports status 1 with the failure prefix and doBilling's text; a paid one
		// reports 0 with the purchase's success message.
		assertTrue(buy().matches("\\[onPurchaseComplete\\(1, 购买失败: unpaid" + entry));
		GameInterface.setPays(true);
		assertTrue(buy().matches("\\[onPurchaseComplete\\(0, Bought!" + entry));
	}

	@Test
	public void exitConfirmsThenFinishes() {
		ringtoss game = start().get();
		GameUtils.exit();
		idle(0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());
		assertFalse(NativeGame.calls.contains("GameExitCallback()"));
		GameUtils.exit();
		idle(0);
		// Only confirming finishes the activity, calls GameExitCallback and kills the process; the
		// cancel above left all three untouched.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(game.isFinishing());
		assertTrue(NativeGame.calls.contains("GameExitCallback()"));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ActivityController<ringtoss> controller = start();
		GameUtils.startBackgroundExit();
		// Pausing and resuming 9 s into a background exit cancels it: 20 more seconds pass without
		// finishing, while an uninterrupted exit finishes within 10 s.
		idle(9);
		controller.pause().resume();
		idle(20);
		assertFalse(controller.get().isFinishing());
		GameUtils.startBackgroundExit();
		idle(10);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void soundStatusAndMoreGames() {
		ringtoss game = start().get();
		assertEquals(1, GameUtils.getSoundStatus());
		GameInterface.setMusicEnabled(false);
		assertEquals(0, GameUtils.getSoundStatus());
		GameUtils.showMoreGame();
		idle(0);
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(GameInterface.MORE_GAMES_URL, page.getDataString());
	}
}
