package com.sina;

import android.content.Context;
import android.content.SharedPreferences;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Weibo token and its expiry time in SharedPreferences, so that a login outlives the
 * process.
 */
public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		prefs(context).edit().putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime()).commit();
	}

	public static void clear(Context context) {
		prefs(context).edit().clear().commit();
	}

	/**
	 * The kept token; one with an empty token and no expiry time when none is kept.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = prefs(context);
		Oauth2AccessToken token = new Oauth2AccessToken(pref.getString("token", ""), "");
		token.setExpiresTime(pref.getLong("expiresTime", 0));
		return token;
	}
}
