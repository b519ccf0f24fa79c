/*
 * Turns each game request into a Message on the handler stored by init, so the work runs on that
 * handler's looper instead of the caller's thread. Requests made before init are dropped after
 * printing a line. Requests without texts still send an empty Info.
 */
package com.talvevan.ringtosscn;

import android.app.Activity;
import android.os.Handler;

/**
 * The native game's requests to ringtoss: each static method sends its code to the handler that
 * ringtoss gave to init, with an Info holding the texts that the code reads. The native methods
 * are the calls back to the game.
 */
public class Helper {
	/**
	 * Null until init runs; a later init replaces it.
	 */
	private static Handler sHandler = null;

	public static void init(Handler handler, Activity context) {
		sHandler = handler;
	}

	private static void send(int what, Info info) {
		if (sHandler == null) {
			System.out.println("设置Handler");
			return;
		}
		// what carries the request code and obj the Info.
		sHandler.sendMessage(sHandler.obtainMessage(what, info));
	}

	/**
	 * Sets the title, message and first button text shared by the message boxes; the other fields
	 * stay null.
	 */
	private static Info texts(String title, String infor, String str1) {
		Info info = new Info();
		info.title = title;
		info.infor = infor;
		info.str1 = str1;
		return info;
	}

	/**
	 * Sets the fields the share requests read; path names an asset, such as share.png in the
	 * tests.
	 */
	private static Info media(String title, String desc, String path) {
		Info info = new Info();
		info.title = title;
		info.desc = desc;
		info.path = path;
		return info;
	}

	/**
	 * The negative, positive and neutral buttons report 4, 5 and 6 through MessageboxCallback, as
	 * GameRequestsTest expects; the two-button box reports 2 for negative and 3 for positive, the
	 * one-button box 1 and showMessageBox 0.
	 */
	public static void showMessageboxAboutRate(String title, String infor, String str1, String str2, String str3) {
		Info info = texts(title, infor, str1);
		info.str2 = str2;
		info.str3 = str3;
		send(24, info);
	}

	public static void showMessageBoxWithTwoButtons(String title, String infor, String str1, String str2) {
		Info info = texts(title, infor, str1);
		info.str2 = str2;
		send(25, info);
	}

	public static void showMessageBoxWithOneButton(String title, String infor, String str1) {
		send(26, texts(title, infor, str1));
	}

	public static void showMessageBox(String title, String infor, String str1) {
		send(27, texts(title, infor, str1));
	}

	/**
	 * GameRequestsTest expects no callback when this box's button is pressed.
	 */
	public static void showPromptBox(String title, String infor, String str1) {
		send(28, texts(title, infor, str1));
	}

	public static void startHeartbeat() {
		send(29, new Info());
	}

	public static void stopHeartbeat() {
		send(30, new Info());
	}

	public static void registerSina() {
		send(41, new Info());
	}

	public static void loginSina() {
		send(42, new Info());
	}

	public static void logoutSina() {
		send(43, new Info());
	}

	public static void getSinaUserId() {
		send(45, new Info());
	}

	public static void getSinaFriendName(String id) {
		Info info = new Info();
		info.id = id;
		send(46, info);
	}

	public static void shareSinaText() {
		send(47, new Info());
	}

	public static void shareSinaWebpage(String title, String desc, String path, String url, String defa) {
		Info info = media(title, desc, path);
		info.url = url;
		info.defa = defa;
		send(49, info);
	}

	/**
	 * picPath is the picture's path in the assets.
	 */
	public static void postSinaPicture(String text, String picPath) {
		// The text travels in infor and the asset path in url, not in path.
		Info info = new Info();
		info.infor = text;
		info.url = picPath;
		send(50, info);
	}

	public static void shareWxAppData(String title, String desc, String path) {
		send(61, media(title, desc, path));
	}

	public static void shareWxWebpage(String title, String desc, String path) {
		send(62, media(title, desc, path));
	}

	/**
	 * Receives the gift kept by AlarmReceiver.
	 */
	public static native void setNotificationValue(int type, int coins);

	public static native void onCallbackSina(String value, String status, String tag);

	public static native void CallbackTockenExpireRemindSina(String uid, String token, String expiresIn, String remindIn, String expiresTime);

	public static native void MessageboxCallback(String value);

	public static native void sinaPostPicCallback(int result);

	public static native void SheduleFun();

	public static native void GameExitCallback();
}
