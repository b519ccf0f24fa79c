// Stand-in for the Weibo Android SDK's WeiboDialogError: a login that came back with an error.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
	public WeiboDialogError(String message) {
		super(message);
	}
}
