/*
 * Drives ringtoss through Helper requests and an alarm broadcast, checking what reaches the game
 * through the NativeGame stub, which records each native call as text. It covers the message boxes
 * and their buttons, the heartbeat, the alarm gift handed over on resume, clearing of the reminder
 * at start, and the exit callback.
 */
package com.talvevan.ringtosscn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.magic.alarm.AlarmReceiver;

import java.time.Duration;
import java.util.Arrays;

import libgame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameRequestsTest {
	/**
	 * Kept so a test can pause and resume this same activity.
	 */
	private ActivityController<ringtoss> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(ringtoss.class).setup();
		// Runs the startup's delayed work first, so the splash's onVideoPlayComplete does not land
		// in a test's calls.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		NativeGame.calls.clear();
	}

	/** Clicks the given button of the newest dialog and returns what reached the game. */
	private String click(int button) {
		// Runs the queued request so the dialog exists before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The search key must be consumed and back must not close the box, so only a button can
		// end it.
		assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH)));
		dialog.onBackPressed();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The click must both dismiss the box and reach the game.
		assertFalse(dialog.isShowing());
		String calls = NativeGame.calls.toString();
		// Cleared so the next click reports only its own calls.
		NativeGame.calls.clear();
		return calls;
	}

	@Test
	public void messageBoxesReportTheirButtons() {
		Helper.showMessageboxAboutRate("Rate", "Like it?", "No", "Yes", "Later");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Rate", shown.getTitle().toString());
		assertEquals("Like it?", shown.getMessage().toString());
		assertEquals("[MessageboxCallback(4)]", click(AlertDialog.BUTTON_NEGATIVE));
		Helper.showMessageboxAboutRate("Rate", "Like it?", "No", "Yes", "Later");
		assertEquals("[MessageboxCallback(5)]", click(AlertDialog.BUTTON_POSITIVE));
		Helper.showMessageboxAboutRate("Rate", "Like it?", "No", "Yes", "Later");
		assertEquals("[MessageboxCallback(6)]", click(AlertDialog.BUTTON_NEUTRAL));
		Helper.showMessageBoxWithTwoButtons("Two", "Pick", "A", "B");
		assertEquals("[MessageboxCallback(2)]", click(AlertDialog.BUTTON_NEGATIVE));
		Helper.showMessageBoxWithTwoButtons("Two", "Pick", "A", "B");
		assertEquals("[MessageboxCallback(3)]", click(AlertDialog.BUTTON_POSITIVE));
		Helper.showMessageBoxWithOneButton("One", "Text", "OK");
		assertEquals("[MessageboxCallback(1)]", click(AlertDialog.BUTTON_NEGATIVE));
		Helper.showMessageBox("Box", "Text", "OK");
		assertEquals("[MessageboxCallback(0)]", click(AlertDialog.BUTTON_NEGATIVE));
		Helper.showPromptBox("Prompt", "Text", "OK");
		// A prompt box's button reports nothing.
		assertEquals("[]", click(AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void heartbeatRunsEachSecondUntilStopped() {
		Helper.startHeartbeat();
		// Three virtual seconds give exactly three ticks, so the first comes a second after start
		// rather than at once.
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(Arrays.asList("SheduleFun()", "SheduleFun()", "SheduleFun()"), NativeGame.calls);
		Helper.stopHeartbeat();
		ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
		// No new call after stop, so the pending tick was removed.
		assertEquals(3, NativeGame.calls.size());
	}

	@Test
	public void giftFromNotificationReachesTheGame() {
		Context context = controller.get();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Type 2 and 50 coins sent straight to AlarmReceiver, which posts one notification.
		context.sendBroadcast(new Intent(context, AlarmReceiver.class).putExtra(AlarmReceiver.EXTRA_TYPE, 2).putExtra(AlarmReceiver.EXTRA_COIN, 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).size());

		// Resuming hands the kept gift to the game; the static values then add up to 0.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[setNotificationValue(2, 50)]", NativeGame.calls.toString());
		assertEquals(0, AlarmReceiver.type_value + AlarmReceiver.coin_value);

		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// An alarm for AlarmReceiver at time 0; starting a new activity must remove it together
		// with the notification.
		alarms.set(AlarmManager.RTC, 0, PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), PendingIntent.FLAG_IMMUTABLE));
		Robolectric.buildActivity(ringtoss.class).setup();
		assertEquals(0, shadowOf(notifications).size());
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}

	@Test
	public void terminateReportsGameExit() {
		// onTerminate is ringtoss's own public method, as Activity has none; idling runs whatever
		// it queued.
		controller.get().onTerminate();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(NativeGame.calls.contains("GameExitCallback()"));
	}
}
