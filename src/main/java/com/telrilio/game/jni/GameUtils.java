/*
 * Bridges the native game to the Android UI and the billing SDK through static methods that share
 * one activity, set by init. Startup runs showSplash, which overlays a timed logo page and then
 * calls videoPlayComplete. If the splash is empty it falls back to an intro-video overlay, then to
 * a second logo page, and ends in the same place. videoPlayComplete refocuses the GL surface and
 * tells the native side that the intro is over. Exit either hands off to the SDK's exit screen or
 * asks for confirmation, moves the task to the back and ends the process after a delay. Smaller
 * helpers read total memory, dial a number and show dialogs.
 */
package com.telrilio.game.jni;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import cn.cmgame.billing.api.GameInterface;
import cn.cmgame.billing.api.GameInterface.GameExitCallback;

import com.telrilio.dialog.utils.DialogUtils;
import com.telrilio.purchase.PurchaseManager;
import com.telrilio.purchase.impl.MobilePurchaseManager;
import com.talvevan.ringtosscn.R;
import com.talvevan.ringtosscn.VideoActivity;
import com.talvevan.ringtosscn.ringtoss;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 统一的游戏接口
 */
public class GameUtils {

	/**
	 * Set by init and read by every other method. Some paths, such as showSplash and
	 * videoPlayComplete, use it without a null check, so init must run before them.
	 */
	private static Cocos2dxActivity sContext;

	/**
	 * These view ids tag the overlays so that later handlers and stopVideo can find them again
	 * with findViewById and remove them.
	 */
	private static final int ID_VIEW_SPLASH = 65585;

	private static final int ID_VIEW_TELRILIO_SPLASH = 65587;

	private static final int ID_VIEW_VIDEO = 65584;

	private static final int ID_VIEW_COCO_VIDEO = 65586;

	/**
	 * The message code the background-exit handler reacts to. It is queued by startBackgroundExit
	 * and removed by cancelBackgroundExit.
	 */
	private static final int HANDLER_ID_BACKGROUND_EXIT = 1001;

	/**
	 * Created in init with the no-argument Handler constructor, so it binds to the looper of the
	 * thread that calls init.
	 */
	private static Handler sBackgroundExitHandler;

	private static Integer sVolume = null;

	private static native int getGameSound();

	/**
	 * Implemented natively. videoPlayComplete calls it to tell the game that the intro sequence is
	 * over.
	 */
	private static native void onVideoPlayComplete();

	/**
	 * Only a message whose what is HANDLER_ID_BACKGROUND_EXIT ends the app. Any other message is
	 * passed to the base handler and ignored.
	 */
	private static class BackgroundExitHandler extends Handler {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HANDLER_ID_BACKGROUND_EXIT) {
				finish();
			}
		}
	}

	/**
	 * Replaces any earlier activity and exit handler. Exit messages queued on the old handler are
	 * not cancelled here.
	 */
	public static void init(Cocos2dxActivity context) {
		sContext = context;
		sBackgroundExitHandler = new BackgroundExitHandler();
		sVolume = null;
	}

	/**
	 * @return -1 means no sound manager, 1 means enable, 0 means disable
	 */
	public static int getSoundStatus() {
		// Stays -1 unless the purchase manager is a MobilePurchaseManager; in that case the SDK's
		// music flag maps to 1 or 0. The video prepared listeners mute only on 0, so -1 leaves the
		// volume as it is.
		int result = -1;
		PurchaseManager pm = PurchaseUtils.getPurchaseManager();
		if (pm instanceof MobilePurchaseManager) {
			boolean bool = GameInterface.isMusicEnabled();
			result = bool ? 1 : 0;
		}
		return result;
	}

	public static void showSplash() {
		Cocos2dxActivity context = sContext;
		FrameLayout contentView = context.mContentView;
		// On SDK level 8 or lower, the GL surface is hidden for 2000 ms and then shown again. This
		// timer runs on its own, apart from the splash timing.
		if (Build.VERSION.SDK_INT <= 8) {
			sContext.mGLSurfaceView.setVisibility(View.GONE);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Show time out
					sContext.mGLSurfaceView.setVisibility(View.VISIBLE);
				}
			}, 2000);
		}
		// createSplash adds exactly one page. After 3000 ms the handler sees child 0, and 0 + 1
		// equals a count of 1, so the splash is removed and videoPlayComplete(true) runs.
		ViewAnimator splash = createSplash(context);
		if (splash != null && splash.getChildCount() != 0) {
			contentView.addView(splash);
			// Bound to the main looper so that view changes happen on the UI thread. It reposts
			// itself every 3000 ms until the last page has been shown.
			Handler handler = new Handler(sContext.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					Cocos2dxActivity context = sContext;
					FrameLayout contentView = context.mContentView;
					ViewAnimator view = (ViewAnimator) contentView
							.findViewById(ID_VIEW_SPLASH);
					int child = view.getDisplayedChild();
					int maxChild = view.getChildCount();
					if (child + 1 == maxChild) {
						contentView.removeView(view);
						videoPlayComplete(true);
					} else {
						view.showNext();
						sendMessageDelayed(obtainMessage(), 3000L);
					}
				}

			};
			handler.sendMessageDelayed(handler.obtainMessage(), 3000L);
		} else {
			// Reached only when the splash has no pages. The intro-video overlay then takes the
			// splash's place in the startup chain.
			playCocoVideo();
		}
	}
	
	/**
	 * Builds a black ViewAnimator tagged ID_VIEW_SPLASH. Fade animations are set only when it
	 * holds more than one page. Making it clickable stops taps from reaching the GL view
	 * underneath.
	 */
	private static ViewAnimator createSplash(final Context context) {
		ViewAnimator group = new ViewAnimator(context);
		group.setBackgroundColor(Color.BLACK);
		group.setId(ID_VIEW_SPLASH);

		View view = createSplashView(context, R.drawable.logo, Color.BLACK);
		group.addView(view,
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		if (group.getChildCount() != 0) {
			group.setDisplayedChild(0);
		}
		if (group.getChildCount() > 1) { // 有多张图片，需要展示动画
			group.setInAnimation(context, R.anim.telrilio_fade_in);
			group.setOutAnimation(context, R.anim.telrilio_fade_out);
		}
		group.setClickable(true);
		return group;
	}

	/**
	 * Wraps the image in a LinearLayout with the given background. FIT_XY stretches the image to
	 * fill the layout, ignoring its aspect ratio.
	 */
	private static View createSplashView(Context context, int resId,
			int backgroundColor) {
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(backgroundColor);

		ImageView view = new ImageView(context);
		view.setImageResource(resId);
		view.setScaleType(ScaleType.FIT_XY);
		layout.addView(view,
				new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		return layout;
	}

	public static void playCocoVideo() {
		final Cocos2dxActivity context = sContext;
		final FrameLayout group = context.mContentView;
		// Without a content view no overlay can be added, so the chain moves straight on to the
		// logo step.
		if (group == null) {
			cocoVideoPlayComplete(false);
		} else {
			final LinearLayout layout = new LinearLayout(sContext);
			layout.setId(ID_VIEW_COCO_VIDEO);
			layout.setClickable(false);
			layout.setBackgroundColor(Color.BLACK);
			layout.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			layout.setGravity(Gravity.CENTER);

			final CocoVideoView video = new CocoVideoView(sContext);
			// 展示居中
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			video.setLayoutParams(lp);

			layout.addView(video);
			
			// A clickable layout with an empty click listener swallows taps. The key listeners
			// return true for every key, back included, so this overlay cannot be skipped, unlike
			// the one in doPlayVideo.
			layout.setClickable(true);
			layout.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
				}
			});
			layout.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return true;
				}
			});
			
			video.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					return true;
				}
			});

			String path = "android.resource://" + sContext.getPackageName()
					+ "/" + R.raw.cocovideo1024;

			video.requestFocus();
			// Completion first starts the logo step and then removes this overlay.
			video.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					cocoVideoPlayComplete(true);
					group.removeView(layout);
				}
			});

			// Places the video surface above the GL surface, which would otherwise draw over it.
			video.setZOrderMediaOverlay(true);
			video.setZOrderOnTop(true);
			// Mutes playback only when getSoundStatus reports 0, meaning music is disabled.
			video.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer player) {
					if (GameUtils.getSoundStatus() == 0) {
						player.setVolume(0F, 0F);
					}
				}
			});
			group.addView(layout);
		}
	}

	/**
	 * Continues to showTelrilioLogo whatever the value of played.
	 */
	private static final void cocoVideoPlayComplete(boolean played) {
		showTelrilioLogo();
	}

	/**
	 * Builds the same black single-page logo as createSplash, but tagged ID_VIEW_TELRILIO_SPLASH
	 * and with no animations. If either the activity or the content view is missing, it signals
	 * completion at once.
	 */
	private static final void showTelrilioLogo() {
		if (sContext == null) {
			videoPlayComplete(true);
			return;
		}
		Cocos2dxActivity context = sContext;
		ViewAnimator group = new ViewAnimator(context);
		group.setBackgroundColor(Color.BLACK);
		group.setId(ID_VIEW_TELRILIO_SPLASH);

		View view = createSplashView(context, R.drawable.logo, Color.BLACK);
		group.addView(view,
				new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));

		if (group.getChildCount() != 0) {
			group.setDisplayedChild(0);
		}
		group.setClickable(true);

		final ViewAnimator splash = group;
		final FrameLayout contentView = context.mContentView;
		if (contentView == null) {
			videoPlayComplete(true);
		} else {
			contentView.addView(splash);
			Handler handler = new Handler(sContext.getMainLooper()) {

				@Override
				public void handleMessage(Message msg) {
					Cocos2dxActivity context = sContext;
					FrameLayout contentView = context.mContentView;
					ViewAnimator view = (ViewAnimator) contentView
							.findViewById(ID_VIEW_TELRILIO_SPLASH);
					int child = view.getDisplayedChild();
					int maxChild = view.getChildCount();
					// With one page, this branch runs after 3000 ms. Completion is signalled
					// before the view is removed, which is the reverse of the order in showSplash.
					if (child + 1 == maxChild) {
						videoPlayComplete(true);
						contentView.removeView(view);
					} else {
						view.showNext();
						sendMessageDelayed(obtainMessage(), 3000L);
					}
				}

			};
			handler.sendMessageDelayed(handler.obtainMessage(), 3000L);
		}
	}

	/**
	 * Posts the work to the UI thread because it builds and adds views. Without an activity it
	 * reports completion with played set to false.
	 */
	public static void playVideo() {
		if (sContext == null) {
			videoPlayComplete(false);
		} else {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean bool = true;
					if (bool) {
						doPlayVideo();
					} else {
						doPlayVideoActivity();
					}
				}
			});
		}
	}

	/**
	 * Removes whichever video overlays exist, as long as the activity is not finishing.
	 * videoPlayComplete runs once for each overlay removed, so it can run twice if both are
	 * present.
	 */
	public static void stopVideo() {
		if (sContext != null) {
			Cocos2dxActivity context = sContext;
			if (context.mContentView != null) {
				FrameLayout contentView = context.mContentView;
				View view = contentView.findViewById(ID_VIEW_VIDEO);
				if (!sContext.isFinishing() && view != null) {
					contentView.removeView(view);
					videoPlayComplete(true);
				}
				view = contentView.findViewById(ID_VIEW_COCO_VIDEO);
				if (!sContext.isFinishing() && view != null) {
					contentView.removeView(view);
					videoPlayComplete(true);
				}
			}
		}
	}

	private static void doPlayVideoActivity() {
		if (sContext != null) {
			VideoActivity.show(sContext, ringtoss.REQ_VIDEO);
		}
	}

	/**
	 * Builds a skippable video overlay tagged ID_VIEW_VIDEO. A tap on the layout, the back key or
	 * the end of the video each remove the overlay and signal completion.
	 */
	@SuppressLint("NewApi")
	private static void doPlayVideo() {
		final Cocos2dxActivity context = sContext;
		final FrameLayout group = context.mContentView;
		if (group == null) {
			videoPlayComplete(false);
		} else {
			final LinearLayout layout = new LinearLayout(sContext);
			layout.setId(ID_VIEW_VIDEO);
			layout.setClickable(true);
			layout.setBackgroundColor(Color.BLACK);
			layout.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			layout.setGravity(Gravity.CENTER);

			final MyVideoView video = new MyVideoView(sContext);
			// 展示居中
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			video.setLayoutParams(lp);

			layout.addView(video);
			layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					group.removeView(layout);
					videoPlayComplete(true);
				}
			});

			video.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Only the back key dismisses the overlay. Returning true consumes every key,
					// so no other key reaches the game.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						group.removeView(layout);
						videoPlayComplete(true);
					}
					return true;
				}
			});

			String path = "android.resource://" + sContext.getPackageName()
					+ "/" + R.raw.cocovideo1024;

			video.setVideoURI(Uri.parse(path));
			video.requestFocus();
			video.start();
			video.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					group.removeView(layout);
					videoPlayComplete(true);
				}
			});
			video.setZOrderMediaOverlay(true);
			video.setZOrderOnTop(true);
			video.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer player) {
					if (GameUtils.getSoundStatus() == 0) {
						player.setVolume(0F, 0F);
					}
				}
			});
			group.addView(layout);
		}
	}

	/**
	 * When played is true, the GL surface regains focus, relayouts and renders, so the game
	 * redraws after the overlay is gone. The native callback fires in every case, and with played
	 * true sContext must not be null.
	 */
	private static final void videoPlayComplete(boolean played) {
		if (played) {
			Cocos2dxActivity context = sContext;
			context.mGLSurfaceView.requestFocus();
			context.mGLSurfaceView.requestLayout();
			context.mGLSurfaceView.requestRender();
		}
		onVideoPlayComplete();
	}

	/**
	 * With no activity the process ends immediately. Otherwise the choice of exit path runs on the
	 * UI thread, because both paths show UI.
	 */
	public static void exit() {
		// 弹出退出对话框
		if (sContext == null) {
			Cocos2dxHelper.terminateProcess();
		} else {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PurchaseManager pm = PurchaseUtils.getPurchaseManager();
					if (pm instanceof MobilePurchaseManager) {
						// 中国移动退出
						doChinaMobileExit();
					} else {
						doExit();
					}
				}
			});
		}
	}

	/**
	 * Removing pending messages first means that repeated calls restart the 10000 ms countdown
	 * instead of queueing two exits. Without a handler or an activity it finishes at once.
	 */
	public static void startBackgroundExit() {
		if (sBackgroundExitHandler != null && sContext != null) {
			sContext.moveTaskToBack(true);
			sBackgroundExitHandler.removeMessages(HANDLER_ID_BACKGROUND_EXIT);
			sBackgroundExitHandler.sendEmptyMessageDelayed(
					HANDLER_ID_BACKGROUND_EXIT, 10000L);
		} else {
			finish();
		}
	}

	/**
	 * Clears a pending delayed exit, for example when the app returns to the foreground within the
	 * 10 seconds.
	 */
	public static void cancelBackgroundExit() {
		if (sBackgroundExitHandler != null) {
			sBackgroundExitHandler.removeMessages(HANDLER_ID_BACKGROUND_EXIT);
		}
	}

	/**
	 * Calls onTerminate and then finish on the activity if there is one. The process is ended in
	 * every case.
	 */
	public static void finish() {
		PrintStream out = System.out;
		out.println("GameUtils::terminateProcess");
		if (sContext != null) {
			sContext.onTerminate();
			sContext.finish();
		}
		Cocos2dxHelper.terminateProcess();
	}

	/**
	 * Shows the billing SDK's own exit UI. Confirming ends the app at once, skipping the
	 * background delay, and cancelling does nothing.
	 */
	private static void doChinaMobileExit() {
		GameExitCallback callback = new GameInterface.GameExitCallback() {
			public void onConfirmExit() {
				finish();
			}

			@Override
			public void onCancelExit() {
			}
		};
		GameInterface.exit(sContext, callback);
	}

	/**
	 * OK starts the delayed background exit, and Cancel only closes the dialog. The search key is
	 * disabled before the dialog is shown.
	 */
	private static void doExit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
		builder.setMessage("你确定要退出吗？");
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						startBackgroundExit();
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		DialogUtils.disableSearchKey(dialog);
		dialog.show();
	}

	/**
	 * Without an activity it only prints a message. Otherwise the work is posted to the UI thread.
	 */
	public static void showMoreGame() {
		if (sContext == null) {
			System.out.println("请先设置Context");
		} else {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					doShowMoreGame();
				}
			});
		}
	}

	/**
	 * Does nothing unless the purchase manager is a MobilePurchaseManager.
	 */
	private static void doShowMoreGame() {
		PurchaseManager pm = PurchaseUtils.getPurchaseManager();
		if (pm instanceof MobilePurchaseManager) {
			GameInterface.viewMoreGames(sContext);
		}
	}

	/**
	 * Parses the first line of /proc/meminfo, taking the text between ':' and the first 'k'. For
	 * example, "MemTotal: 2048000 kB" gives "2048000", which becomes 2048000 × 1024 = 2097152000
	 * bytes. A parse failure or a value of zero returns -1.
	 */
	public static long getTotalMemory() {
		// /proc/meminfo读出的内核信息进行解释
		String str1 = "/proc/meminfo";
		String str2 = null;

		// 系统内存信息文件
		BufferedReader localBufferedReader = null;
		long result = -1;

		try {
			localBufferedReader = new BufferedReader(new FileReader(str1), 8);
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			if (localBufferedReader != null) {
				localBufferedReader.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (localBufferedReader != null) {
				try {
					localBufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		int begin = str2.indexOf(':');
		int end = str2.indexOf('k');
		str2 = str2.substring(begin + 1, end).trim();
		try {
			result = Integer.parseInt(str2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		// A total of zero is treated as unknown, and unknown is never scaled to bytes.
		if (result == 0) {
			result = -1;
		}
		// 获得系统总内存，单位是KB，乘以1024转换为Byte
		if (result >= 0) {
			result *= 1024;
		}
		return result;
	}

	/**
	 * Opens the dialer with a tel: URI through ACTION_VIEW. Any failure to start an activity is
	 * swallowed, so the method returns quietly.
	 */
	public static void showCall(String phoneNumber) {
		if (sContext == null) {
			System.out.println("请设置Context");
		} else {
			String number = "tel:" + phoneNumber;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(number));
			try {
				sContext.startActivity(intent);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Uses the context passed in, not sContext. The dialog cannot be cancelled, so the only way to
	 * close it is its single OK button.
	 */
	public static void showPromot(Context context, String text) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setCancelable(false)
				.setMessage(text)
				.setNegativeButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		DialogUtils.disableSearchKey(dialog);
		dialog.show();
	}
}
