// Stand-in for the Weibo share SDK's Util: ids for shared objects.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Util {
	/** A new id on each call. */
	public static String generateId() {
		return UUID.randomUUID().toString();
	}
}
