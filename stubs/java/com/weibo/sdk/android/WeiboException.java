// Stand-in for the Weibo Android SDK's WeiboException: an error that Weibo answered.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
