/*
 * Looks up one user's profile with WeiboAPI's token-carrying GET, adding the uid as one more query
 * parameter.
 */
package com.sina;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI extends WeiboAPI {
	public UsersAPI(Oauth2AccessToken token) {
		super(token);
	}

	/** The user's profile, screen_name among its fields. */
	public void show(long uid, RequestListener listener) {
		request("users/show.json", "&uid=" + uid, listener);
	}
}
