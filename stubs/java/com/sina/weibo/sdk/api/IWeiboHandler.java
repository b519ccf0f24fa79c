// Stand-in for the Weibo share SDK's IWeiboHandler: who receives the Weibo client's answer.
package com.sina.weibo.sdk.api;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse response);
	}
}
