// Stand-in for the WeChat SDK's API (sharing and sign-in through the WeChat client, not rebuilt
// here): WXAPIFactory gives the implementation, which hands everything to the client app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
