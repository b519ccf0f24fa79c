// Stand-in for the Weibo Android SDK's SsoHandler: the login is handed to the Weibo client
// (package com.sina.weibo) for a result, and that result is turned into the listener's calls.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;

public class SsoHandler {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final int REQUEST_CODE = 5301;

	private final Activity mActivity;
	private final Weibo mWeibo;
	private WeiboAuthListener mListener;

	public SsoHandler(Activity activity, Weibo weibo) {
		mActivity = activity;
		mWeibo = weibo;
	}

	/** packageName: the client to log in with; null for the Weibo client. */
	public void authorize(WeiboAuthListener listener, String packageName) {
		mListener = listener;
		Intent intent = new Intent(WEIBO_PACKAGE + ".action.SSO_LOGIN");
		intent.setPackage(packageName == null ? WEIBO_PACKAGE : packageName);
		intent.putExtra("appKey", mWeibo.appKey);
		intent.putExtra("redirectUri", mWeibo.redirectUrl);
		intent.putExtra("scope", mWeibo.scope);
		try {
			mActivity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("Weibo client not installed"));
		}
	}

	/** The client answers its values as extras, or "error" with the reason. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || mListener == null) {
			return;
		}
		String error = data == null ? null : data.getStringExtra("error");
		if (error != null) {
			if (resultCode == Activity.RESULT_OK) {
				mListener.onWeiboException(new WeiboException(error));
			} else {
				mListener.onError(new WeiboDialogError(error));
			}
		} else if (resultCode == Activity.RESULT_OK) {
			Bundle values = data == null ? null : data.getExtras();
			mListener.onComplete(values == null ? new Bundle() : values);
		} else {
			mListener.onCancel();
		}
	}
}
