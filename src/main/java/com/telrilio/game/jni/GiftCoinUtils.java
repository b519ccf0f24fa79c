/*
 * Runs the gift-coin claim flow, moving between the UI thread and the native GL thread. Native
 * code calls onConfirmGiftCoinStatus to show a prompt that cannot be cancelled. Its OK button
 * calls requestGetGiftCoin, which shows a spinner and asks the native side, on the GL thread, to
 * make the claim. The native reply arrives through onGetGiftCoinComplete(String), which closes the
 * spinner and shows the result. That result dialog's OK button runs the native no-argument
 * onGetGiftCoinComplete on the GL thread. init must run first.
 */
package com.telrilio.game.jni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.telrilio.dialog.utils.DialogUtils;

import org.cocos2dx.lib.Cocos2dxHelper;

// --------------------------------------------------
// 领取金币
// --------------------------------------------------
public class GiftCoinUtils {
	
	private static Activity sContext;
	
	/**
	 * Holds the spinner between the request and the reply, and is null when no request is pending.
	 */
	private static ProgressDialog sProgressDialog;
	
	public static void init(Activity context) {
		sContext = context;
		sProgressDialog = null;
	}
	
	/**
	 * 请求是否可以领取金币
	 */
	public static void onConfirmGiftCoinStatus(final String message) {
		if (sContext == null) {
			System.out.println("设置Context");
		} else {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					executeConfirmGiftCoinsStatus(message);
				}
			});
		}
	}
	
	/**
	 * The dialog has only an OK button and cannot be cancelled, so the user cannot close it
	 * without requesting the coins.
	 */
	private static void executeConfirmGiftCoinsStatus(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestGetGiftCoin();
					}
				});
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		DialogUtils.disableSearchKey(dialog);
		dialog.show();
	}
	
	/**
	 * Called from the dialog button, so it runs on the UI thread. The native request is handed to
	 * the GL thread instead.
	 */
	public static void requestGetGiftCoin() {
		ProgressDialog dialog = new ProgressDialog(sContext);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("正在连接...");
		dialog.show();
		sProgressDialog = dialog;
		
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onRequestGetGiftCoin();
			}
		});
	}
	
	/**
	 * The spinner is dismissed on the calling thread, before the result dialog is posted to the UI
	 * thread.
	 */
	public static void onGetGiftCoinComplete(final String message) {
		if (sProgressDialog != null) {
			sProgressDialog.dismiss();
			sProgressDialog = null;
		}
		if (sContext == null) {
			System.out.println("设置Context");
		} else {
			sContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					executeGetGiftCoinComplete(message);
				}
			});
		}
	}
	
	private static void executeGetGiftCoinComplete(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cocos2dxHelper.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								onGetGiftCoinComplete();
							}	
						});
					}
				});
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		DialogUtils.disableSearchKey(dialog);
		dialog.show();
	}
	
	/**
	 * A native overload with no arguments, separate from the String version above. It is called on
	 * the GL thread once the user accepts the result.
	 */
	public static native void onGetGiftCoinComplete();
	
	public static native void onRequestGetGiftCoin();
}
