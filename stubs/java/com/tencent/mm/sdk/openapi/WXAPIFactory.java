// Stand-in for the WeChat SDK's factory (see IWXAPI): the API it gives hands each request to the
// WeChat client (package com.tencent.mm) on the device, by broadcast or by starting its activity.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WXAPIFactory {
	static final String CLIENT = "com.tencent.mm";
	/** The lowest client versionCode that takes these requests. */
	static final int MIN_VERSION = 400;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	/** The client's signature is not checked by this stand-in. */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			String mAppId = appId;

			PackageInfo client() {
				try {
					return context.getPackageManager().getPackageInfo(CLIENT, 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			Intent toClient(String action) {
				return new Intent(action).setPackage(CLIENT).putExtra("appId", mAppId)
						.putExtra("appPackage", context.getPackageName());
			}

			public boolean isWXAppInstalled() {
				return client() != null;
			}

			public boolean isWXAppSupportAPI() {
				PackageInfo info = client();
				return info != null && info.versionCode >= MIN_VERSION;
			}

			public boolean registerApp(String id) {
				if (client() == null) {
					return false;
				}
				mAppId = id;
				context.sendBroadcast(toClient("com.tencent.mm.action.REGISTER_APP"));
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				if (client() == null) {
					return false;
				}
				WXMediaMessage msg = req.message;
				Intent intent = toClient("com.tencent.mm.action.SEND_MESSAGE")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra("transaction", req.transaction).putExtra("scene", req.scene)
						.putExtra("title", msg.title).putExtra("description", msg.description)
						.putExtra("thumbData", msg.thumbData);
				if (msg.mediaObject != null) {
					msg.mediaObject.serialize(intent);
				}
				context.startActivity(intent);
				return true;
			}
		};
	}
}
