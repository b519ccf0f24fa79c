// Stand-in for the WeChat SDK's app data media (see IWXAPI).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public byte[] fileData;

	public void serialize(Intent request) {
		request.putExtra("fileData", fileData);
	}
}
