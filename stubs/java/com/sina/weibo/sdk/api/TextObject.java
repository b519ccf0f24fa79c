// Stand-in for the Weibo share SDK's TextObject: a text to share.
package com.sina.weibo.sdk.api;

public class TextObject {
	public String text;
}
