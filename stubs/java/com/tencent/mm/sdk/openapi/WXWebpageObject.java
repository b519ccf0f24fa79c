// Stand-in for the WeChat SDK's web page media (see IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;

	public void serialize(Intent request) {
		request.putExtra("webpageUrl", webpageUrl);
	}
}
