/*
 * Starts ringtoss as a fresh process would and follows the splash. Right after setup the
 * application is RingtossApplication, the GL view holds the expected config, MainWx has an API,
 * HSInstance has started a session, and a splash showing the logo is the second child. After three
 * seconds of main-looper time only the GL view remains and the game has heard onVideoPlayComplete.
 */
package com.talvevan.ringtosscn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import com.punchbox.hailstone.HSInstance;
import com.talvedex.MainWx;

import java.util.concurrent.TimeUnit;

import libgame.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The start: Android starts the application and the launcher activity, as on a device. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheSplashThenHandsOverToTheGame() {
		ringtoss.sHasShowSplash = false; // as in a new process
		// Both recorders are static and shared between tests, so they are emptied before the
		// activity starts.
		NativeGame.calls.clear();
		HSInstance.events.clear();
		ringtoss game = Robolectric.buildActivity(ringtoss.class).setup().get();

		assertTrue(game.getApplication() instanceof RingtossApplication);
		assertArrayEquals(new int[] { 5, 6, 5, 0, 16, 8 }, game.mGLSurfaceView.eglConfig);
		assertNotNull(MainWx.iWeiApi);
		assertTrue(HSInstance.events.toString(), HSInstance.events.contains("startSession()"));
		System.out.println("SDKs set up: WeChat " + MainWx.iWeiApi + ", Hailstone " + HSInstance.events);

		assertEquals(2, game.mContentView.getChildCount());
		ViewAnimator splash = (ViewAnimator) game.mContentView.getChildAt(1);
		ImageView logo = (ImageView) ((LinearLayout) splash.getChildAt(0)).getChildAt(0);
		assertEquals(R.drawable.logo, shadowOf(logo.getDrawable()).getCreatedFromResId());
		System.out.println("splash shown: " + splash + " with the logo " + logo.getDrawable());
		// The game must not hear of the clip's end while the splash is up.
		assertFalse(NativeGame.calls.contains("onVideoPlayComplete()"));

		// Virtual time: the splash's three-second delay runs without waiting.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(1, game.mContentView.getChildCount());
		assertEquals(game.mGLSurfaceView, game.mContentView.getChildAt(0));
		assertTrue(NativeGame.calls.contains("onVideoPlayComplete()"));
		System.out.println("3 s later the splash is gone; the native game got " + NativeGame.calls);
	}
}
