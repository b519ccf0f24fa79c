package com.sina;

import android.content.Context;

import com.talvevan.ringtosscn.ringtoss;
import com.weibo.sdk.android.Oauth2AccessToken;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainSina {
	/**
	 * Answers from the kept token, so a login survives a restart and a logout ends it. A valid
	 * kept token becomes ringtoss.accessToken, which the uid, name and picture requests use.
	 */
	public static boolean isSessionValid() {
		Context context = Cocos2dxActivity.getContext();
		if (context == null) {
			return false;
		}
		Oauth2AccessToken token = AccessTokenKeeper.readAccessToken(context);
		if (!token.isSessionValid()) {
			return false;
		}
		ringtoss.accessToken = token;
		return true;
	}
}
