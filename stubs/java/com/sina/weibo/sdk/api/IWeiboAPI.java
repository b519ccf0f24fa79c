// Stand-in for the Weibo share SDK's IWeiboAPI (see WeiboSDK, which makes it).
package com.sina.weibo.sdk.api;

import android.app.Activity;
import android.content.Intent;

public interface IWeiboAPI {
	boolean registerApp();

	boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);

	/** Hands the Weibo client's answer that the intent carries to handler; false when none. */
	boolean responseListener(Intent intent, IWeiboHandler.Response handler);
}
