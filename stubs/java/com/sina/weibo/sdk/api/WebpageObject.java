// Stand-in for the Weibo share SDK's WebpageObject: a web page to share, with a thumbnail.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
	public String identify;
	public String title;
	public String description;
	public byte[] thumbData;
	public String actionUrl;
	public String defaultText;

	public void setThumbImage(Bitmap bitmap) {
		thumbData = ImageObject.toBytes(bitmap);
	}
}
