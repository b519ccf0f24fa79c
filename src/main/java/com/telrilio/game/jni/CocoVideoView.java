/*
 * SurfaceView that plays one bundled raw video through its own MediaPlayer. Construction creates
 * the player, registers this view for all player and surface callbacks, and sets the data source.
 * Preparation starts once the surface is created, and onPrepared starts playback and sizes the
 * view to the display. Both completion and errors go to the one completion listener set by the
 * caller, and a caller-set prepared listener is told after the resize. Detaching the view from its
 * window releases the player.
 */
package com.telrilio.game.jni;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;

import com.talvevan.ringtosscn.R;

import java.io.IOException;

public class CocoVideoView extends SurfaceView implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

	private static final String TAG = "oooo";
	private Display currentDisplay = null;
	private SurfaceHolder surfaceHolder = null;
	private MediaPlayer mPlayer = null;

	private int videoWidth = 0;
	private int videoHeight = 0;
	private int videoWidth2 = 0;
	private int videoHeight2 = 0;

	/**
	 * Set true on the first surfaceCreated and never reset.
	 */
	private boolean readyToPlay = false;

	MediaPlayer.OnPreparedListener mOnPreparedListener;
	MediaPlayer.OnCompletionListener mOnCompletionListener;

	int minX = 0;
	int minY = 0;

	float rate = 0.0f;

	public CocoVideoView(Context context) {
		super(context);
		initVideoView();
	}

	public CocoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initVideoView();
	}

	public CocoVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initVideoView() {
		// The context must be an Activity. A plain Context makes this cast throw, so the view can
		// only be built inside an Activity.
		currentDisplay = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay();
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		try {
			mPlayer = new MediaPlayer();
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.setOnInfoListener(this);
			mPlayer.setOnPreparedListener(this);
			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnVideoSizeChangedListener(this);
			// The URI names the raw resource by its numeric id under this package. If
			// setDataSource throws IOException, only the stack trace is printed.
			mPlayer.setDataSource(
					getContext(),
					Uri.parse("android.resource://" + getContext().getPackageName()
							+ "/" + R.raw.cocovideo1024));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		System.out.println("surfaceChanged===" + width);
		System.out.println("surfaceChanged===" + height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Log.v(TAG, "surfaceCreated method is called!!");
		// Preparation starts only once a surface exists, so the player has a display to render
		// into. Playback then begins in onPrepared. A surface made again, after the app returns
		// from the background, only gets the display: the player is already prepared.
		mPlayer.setDisplay(holder);
		if (!readyToPlay) {
			readyToPlay = true;
			mPlayer.prepareAsync();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		System.out.println("onVideoSizeChanged===" + width);
		System.out.println("onVideoSizeChanged===" + height);
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mPlayer.start();

		// Despite the names, videoWidth and videoHeight hold the display size, while videoWidth2
		// and videoHeight2 hold the video's own size.
		videoWidth = currentDisplay.getWidth();
		videoHeight = currentDisplay.getHeight();
		videoWidth2 = mPlayer.getVideoWidth();
		videoHeight2 = mPlayer.getVideoHeight();
		System.out.println("videoWidth===" + videoWidth2);
		System.out.println("videoHeight===" + videoHeight2);

		// 计算比例并进行全屏处理
		minX = Math.min(videoWidth, videoWidth2);
		minY = Math.min(videoHeight, videoHeight2);

		// This is float division, so a zero video dimension gives Infinity or NaN rather than
		// throwing.
		float x = Math.max(videoWidth, videoWidth2)/(float)minX;
		float y = Math.max(videoHeight, videoHeight2)/(float)minY;
		System.out.println("maxX===" + Math.max(videoWidth, videoWidth2));
		System.out.println("maxY===" + Math.max(videoHeight, videoHeight2));
		System.out.println("minX===" + minX);
		System.out.println("minY===" + minY);
		System.out.println("x===" + x);
		System.out.println("y===" + y);
		
		rate = (x+y)/2;

		// The view takes the full display size, not the video's aspect, so the video is scaled to
		// fill it. LinearLayout params require the parent to accept LinearLayout layout params.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (videoWidth), (int) (videoHeight));
		lp.gravity = Gravity.CENTER;
		setLayoutParams(lp);

		// The listener is called after start and the resize, so it sees the final layout params.
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(mp);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Log.v(TAG, "onInfo method is called!!");
		// Each case only logs. Returning false leaves the info unhandled.
		if (what == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
			Log.v(TAG, "Media Info, Media Info Bad Interleaving " + extra);
		} else if (what == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
			Log.v(TAG, "Media Info, Media Info Not Seekable " + extra);
		} else if (what == MediaPlayer.MEDIA_INFO_UNKNOWN) {
			Log.v(TAG, "Media Info, Media Info Unknown " + extra);
		} else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
			Log.v(TAG, "MediaInfo, Media Info Video Track Lagging " + extra);
		} else if (what == MediaPlayer.MEDIA_INFO_METADATA_UPDATE) {
			Log.v(TAG, "MediaInfo, Media Info Metadata Update " + extra);
		}
		return false;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.v(TAG, "onError method is called!!");
		if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			Log.v(TAG, "Media Error,Server Died" + extra);
		} else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
			Log.v(TAG, "Media Error,Error Unknown" + extra);
		}
		// Errors also go to the completion listener, so callers move on as at the end of playback.
		// Returning true tells the player the error is handled, so it does not call onCompletion
		// as well.
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mp);
		}
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mp);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Release frees the player when the view leaves the window. Setting the field to null
		// makes a repeat detach do nothing.
		if (mPlayer != null) {
            System.out.println("release player");
            mPlayer.release();
            mPlayer = null;
        }
	}
	
	/**
	 * Scales the video to cover the whole screen while keeping its aspect ratio, so one side can
	 * go past the screen edge. The side whose aspect is relatively wider is pinned to the screen
	 * size.
	 */
	Point getSize(int screenWidth, int screenHeight, int videoWidth,
            int videoHeight) {
        // Aspect ratio
        int newWidth = videoWidth;
        int newHeight = videoHeight;
        float screenAspectRatio = (float) screenWidth / (float) screenHeight;
        float videoAspectRatio = (float) newWidth / (float) newHeight;
        if (screenAspectRatio > videoAspectRatio) {
            newWidth = screenWidth;
            // Example: screen 1920x1080 (ratio 1.78) and video 640x480 (ratio 1.33) give
            // newWidth=1920 and newHeight=1920*480/640=1440, which is taller than the screen.
            newHeight = (newWidth * videoHeight) / videoWidth;
        } else {
            // Example: screen 1080x1920 and video 1280x720 give newHeight=1920 and
            // newWidth=1920*1280/720=3413, with integer division truncating.
            newHeight = screenHeight;
            newWidth = (newHeight * videoWidth) / videoHeight;
        }
        return new Point(newWidth, newHeight);
    }
}
