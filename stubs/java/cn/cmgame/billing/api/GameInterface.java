// Stand-in for China Mobile's game billing SDK (cn.cmgame.billing, not part of this project): its
// exit confirmation, more-games page and music setting, and a bill that fails (unpaid) unless a
// test sets it to pay.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {
	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAILED = 2;
	public static final int BILLING_CANCELLED = 3;
	public static final String MORE_GAMES_URL = "http://app.example/more-games";

	private static boolean sMusicEnabled = true;
	private static boolean sPays = false;
	private static Activity sApp;

	public interface GameExitCallback {
		void onConfirmExit();

		void onCancelExit();
	}

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void initializeApp(Activity activity) {
		sApp = activity;
	}

	public static boolean isMusicEnabled() {
		return sMusicEnabled;
	}

	/** For tests: the player's music setting. */
	public static void setMusicEnabled(boolean enabled) {
		sMusicEnabled = enabled;
	}

	/** For tests: whether the next bills are paid. */
	public static void setPays(boolean pays) {
		sPays = pays;
	}

	/** Answers on the main thread, as the SDK does after its own billing screen. */
	public static void doBilling(Context context, boolean useSms, boolean repeated, final String billingIndex, String cpParam, final IPayCallback callback) {
		final boolean paid = sApp != null && sPays;
		final String text = sApp == null ? "not initialized" : paid ? "paid" : "unpaid";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onResult(paid ? BILLING_SUCCESS : BILLING_FAILED, billingIndex, text);
			}
		});
	}

	public static void exit(Context context, final GameExitCallback callback) {
		new AlertDialog.Builder(context).setCancelable(false).setMessage("确定要退出游戏吗？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onConfirmExit();
					}
				}).setNegativeButton("返回", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onCancelExit();
					}
				}).show();
	}

	public static void viewMoreGames(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_GAMES_URL));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
