// Stand-in for the Weibo share SDK's WeiboMessage: a TextObject or WebpageObject to share.
package com.sina.weibo.sdk.api;

public class WeiboMessage {
	public Object mediaObject;
}
