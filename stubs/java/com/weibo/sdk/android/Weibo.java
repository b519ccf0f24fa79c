// Stand-in for the Weibo Android SDK's Weibo (login SDK, not served by any registry): it keeps the
// app key, redirect url and scope that the login hands to the Weibo client.
package com.weibo.sdk.android;

public class Weibo {
	private static Weibo sInstance = null;

	public String appKey;
	public String redirectUrl;
	public String scope;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl, String scope) {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		sInstance.appKey = appKey;
		sInstance.redirectUrl = redirectUrl;
		sInstance.scope = scope;
		return sInstance;
	}
}
