package com.sina;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class AccountAPI extends WeiboAPI {
	public AccountAPI(Oauth2AccessToken token) {
		super(token);
	}

	/** The logged-in user's id, answered as {"uid":...}. */
	public void getUid(RequestListener listener) {
		request("account/get_uid.json", "", listener);
	}
}
