/*
 * Static helpers around one shared WeChat API handle that register the app ID and check that
 * WeChat is installed and supports the API. Each returns false while the handle is null.
 */
package com.talvedex;

import android.util.Log;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class MainWx {

    /**
     * Must be assigned before these helpers can register or query WeChat.
     */
    public static IWXAPI iWeiApi;
    public static boolean registerWX() {
        boolean isReg = false;
        if (null == iWeiApi) {
            return isReg;
        }

        // 将应用的appId注册到微信
        isReg = iWeiApi.registerApp("YOUR_WEIXIN_APP_ID");
        if (isReg) {
            Log.i("wxsdk", "register success!");
        } else {
            Log.i("wxsdk", "register failed!");
        }
        return isReg;
    }
    
    /**
     * 判断手机是否安装微信
     */
    public static boolean isWxAppInstalled() {
        if (null == iWeiApi) {
            return false;
        }

        return iWeiApi.isWXAppInstalled();
    }
    
    /**
     * 判断微信版本是否支持微信Api调用
     */
    public static boolean isSupportShareApi() {
        if (null == iWeiApi) {
            return false;
        }

        return iWeiApi.isWXAppSupportAPI();
    }
}
