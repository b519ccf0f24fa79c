// Stand-in for the Weibo share SDK's WeiboSDK (not served by any registry): its API hands
// registration and messages to the Weibo client (package com.sina.weibo) by intent, and reads
// the client's answer from the intent that starts the game.
package com.sina.weibo.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;

public class WeiboSDK {
	public static final String WEIBO_PACKAGE = "com.sina.weibo";

	public static IWeiboAPI createWeiboAPI(final Context context, final String appKey) {
		return new IWeiboAPI() {
			private Intent toWeibo(String action) {
				return new Intent(WEIBO_PACKAGE + ".action." + action).setPackage(WEIBO_PACKAGE)
						.putExtra("appKey", appKey).putExtra("appPackage", context.getPackageName());
			}

			@Override
			public boolean registerApp() {
				context.sendBroadcast(toWeibo("REGISTER"));
				return true;
			}

			@Override
			public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
				Intent intent = toWeibo("SHARE").putExtra("transaction", request.transaction);
				Object media = request.message.mediaObject;
				if (media instanceof TextObject) {
					intent.putExtra("text", ((TextObject) media).text);
				} else if (media instanceof WebpageObject) {
					WebpageObject page = (WebpageObject) media;
					intent.putExtra("identify", page.identify).putExtra("title", page.title)
							.putExtra("description", page.description).putExtra("thumbData", page.thumbData)
							.putExtra("actionUrl", page.actionUrl).putExtra("defaultText", page.defaultText);
				}
				try {
					activity.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean responseListener(Intent intent, IWeiboHandler.Response handler) {
				if (intent == null || !intent.hasExtra("errCode")) {
					return false;
				}
				BaseResponse response = new BaseResponse();
				response.errCode = intent.getIntExtra("errCode", 0);
				response.errMsg = intent.getStringExtra("errMsg");
				handler.onResponse(response);
				return true;
			}
		};
	}
}
