/*
 * Checks three video paths on the game activity: the playVideo overlay and its four ways to end,
 * playCocoVideo followed by a logo view, and VideoActivity started for a result. Before each test,
 * music is enabled, the activity is built, the 3 s splash is idled past and native calls are
 * cleared, so each test sees only its own calls. Every player must load CLIP, the raw clip's
 * resource URI.
 */
package com.telrilio.game.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.cmgame.billing.api.GameInterface;

import com.talvevan.ringtosscn.R;
import com.talvevan.ringtosscn.VideoActivity;
import com.talvevan.ringtosscn.ringtoss;

import java.time.Duration;
import java.util.Arrays;

import libgame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
	private static final String CLIP = "android.resource://com.talvevan.ringtosscn/" + R.raw.cocovideo1024;
	private ringtoss game;

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Starts the game and lets its 3 s splash end. */
	@Before
	public void start() {
		GameInterface.setMusicEnabled(true);
		game = Robolectric.buildActivity(ringtoss.class).setup().get();
		idle(3);
		NativeGame.calls.clear();
	}

	@Test
	public void videoOverTheGameEndsFourWays() {
		// Way 0 taps the overlay, 1 sends Back to the video, 2 calls stopVideo and 3 completes
		// playback with music off. Each way must remove overlay 65584, report onVideoPlayComplete
		// once and hand focus back to mGLSurfaceView. The loop also shows that playVideo works
		// again after each ending.
		for (int way = 0; way < 4; way++) {
			GameInterface.setMusicEnabled(way != 3);
			GameUtils.playVideo();
			idle(0);
			ViewGroup overlay = game.mContentView.findViewById(65584);
			VideoView video = (MyVideoView) overlay.getChildAt(0);
			ShadowVideoView player = shadowOf(video);
			assertEquals(CLIP, player.getVideoURIString());
			assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
			// A player at full volume is handed to the prepared listener, which is expected to
			// mute it only while music is off.
			MediaPlayer mp = new MediaPlayer();
			mp.setVolume(1f, 1f);
			player.getOnPreparedListener().onPrepared(mp);
			assertEquals(way == 3 ? 0f : 1f, shadowOf(mp).getLeftVolume(), 0f);
			// Cleared so only the call made by the ending is counted.
			NativeGame.calls.clear();
			if (way == 0) {
				overlay.performClick();
			} else if (way == 1) {
				video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (way == 2) {
				GameUtils.stopVideo();
			} else {
				player.getOnCompletionListener().onCompletion(mp);
			}
			assertNull(game.mContentView.findViewById(65584));
			assertEquals(Arrays.asList("onVideoPlayComplete()"), NativeGame.calls);
			assertTrue(game.mGLSurfaceView.hasFocus());
		}
	}

	@Test
	public void cocoVideoThenLogo() {
		// A 1000 ms clip is registered for CLIP, and each new player emulates a device's handling
		// of calls made in an invalid state.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(game, Uri.parse(CLIP)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		GameUtils.playCocoVideo();
		CocoVideoView video = (CocoVideoView) ((ViewGroup) game.mContentView.findViewById(65586)).getChildAt(0);
		// The second surface is made when the app returns from the background.
		for (int surface = 0; surface < 2; surface++) {
			for (SurfaceHolder.Callback callback : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(video.getHolder());
			}
			idle(0);
		}
		assertNotNull(game.mContentView.findViewById(65586));
		// One second covers the 1000 ms clip: the coco overlay goes, logo view 65587 appears, and
		// native code hears nothing yet.
		idle(1);
		assertNull(game.mContentView.findViewById(65586));
		assertNotNull(game.mContentView.findViewById(65587));
		assertEquals(0, NativeGame.calls.size());
		// onVideoPlayComplete is reported only when the logo is removed 3 s later.
		idle(3);
		assertNull(game.mContentView.findViewById(65587));
		assertEquals(Arrays.asList("onVideoPlayComplete()"), NativeGame.calls);
	}

	@Test
	public void videoActivityReturnsItsResult() {
		VideoActivity.show(game, 1003);
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(1003, started.requestCode);
		assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
		// Each pass builds a new VideoActivity from the same intent: completion must finish it
		// with RESULT_OK, and Back must finish it with RESULT_CANCELED.
		for (int result : new int[] { Activity.RESULT_OK, Activity.RESULT_CANCELED }) {
			VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, started.intent).setup().get();
			ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.MediaViewId));
			assertEquals(CLIP, player.getVideoURIString());
			assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
			if (result == Activity.RESULT_OK) {
				player.getOnCompletionListener().onCompletion(null);
			} else {
				activity.onBackPressed();
			}
			assertTrue(activity.isFinishing());
			assertEquals(result, shadowOf(activity).getResultCode());
		}
	}
}
