// Stand-in for the Weibo share SDK's BaseResponse: the Weibo client's answer to a share
// (errCode 0 done, 1 cancelled, 2 failed).
package com.sina.weibo.sdk.api;

public class BaseResponse {
	public int errCode;
	public String errMsg;

	@Override
	public String toString() {
		return "errCode=" + errCode + " errMsg=" + errMsg;
	}
}
