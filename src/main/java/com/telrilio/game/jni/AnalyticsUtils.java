/*
 * Static bridge that forwards game analytics calls to Flurry and to HSInstance. init must be
 * called first with an Activity, which is kept in sContext. Every method except setAppVersion and
 * setUserId checks that field, and if it is null prints a message and does nothing. Otherwise the
 * work is wrapped in a Runnable passed to runOnUiThread, so it runs on the UI thread, at once if
 * already there and later otherwise, and the caller gets no result. The HSInstance calls identify
 * the device by the Wi-Fi MAC address from getMacId and are skipped when that address is empty.
 */
package com.telrilio.game.jni;

import android.app.Activity;
import android.net.wifi.WifiManager;

import com.flurry.android.FlurryAgent;
import com.punchbox.hailstone.HSInstance;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUtils {
	
    /**
     * One Activity shared by all methods; it stays referenced until init is called again.
     */
    private static Activity sContext = null;
    public static void init(Activity context) {
        sContext = context;
    }

    /*
     * 说    明：设置版本号
     * 参数名称：versionName 应用的版本号
     */
    public static void setAppVersion(String versionName){
        // Unlike the methods below, this and setUserId call Flurry directly on the caller's thread
        // and do not need init.
        FlurryAgent.setVersionName(versionName);
    }

    /*
     * 说    明：设置用户ID
     * 参数名称：userId 用户ID
     */
    public static void setUserId(String userId) {
        FlurryAgent.setUserId(userId);
    }

    /*
     * 说    明：开启会话, 会话超时时间设为5s
     * 参数名称：apiKey 应用key
     */
    public static void startSession(final String apiKey) {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    // The continuation time is set before onStartSession so that it applies to the
                    // session being started here.
                    FlurryAgent.setContinueSessionMillis(5000);
                    FlurryAgent.onStartSession(sContext, apiKey);
                }
            });
        }

    }

    /*
     * 说    明：结束统计
     */
    public static void endSession() {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    FlurryAgent.onEndSession(sContext);
                }
            });
        }
    }

    /*
     * 说    明：自定义事件开始
     * 参数名称：eventID 事件ID
     */
    public static void logEvent(final String eventId) {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    FlurryAgent.logEvent(eventId);
                }
            });
        }
    }

    /*
     * 说    明：自定义事件开始、结束统计事件
     * 参数名称：eventID 事件ID
     *         isTimed:true 计时器开始， false：不进行计时
     */
    public static void logEvent(final String eventId, final boolean isTimed) {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    FlurryAgent.logEvent(eventId, isTimed);
                }
            });
        }
    }

    /*
     * 说    明：自定义事件开始
     * 参数名称：eventID 事件ID typekey1 typevalue1 ：属性键值对
     */
    public static void logEvent(final String eventId, final String typekey1,
            final String typevalue1) {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            // The map is filled on the calling thread and is only read inside the Runnable. A null
            // key or value follows HashMap rules.
            final Map<String, String> map = new HashMap<String, String>();
            map.put(typekey1, typevalue1);

            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    FlurryAgent.logEvent(eventId, map);
                }
            });
        }
    }

    /*
     * 说    明：自定义事件开始
     * 参数名称：eventID 事件ID typekey1 typevalue1... ：属性键值对
     */
    public static void logEvent(final String eventId,
            final String typekey1, final String typevalue1, final String typekey2,
            final String typevalue2, final String typekey3,
            final String typevalue3) {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            final Map<String, String> map = new HashMap<String, String>();
            // Equal keys overwrite each other. For example, keys "a", "a", "b" give a two-entry
            // map in which "a" holds typevalue2.
            map.put(typekey1, typevalue1);
            map.put(typekey2, typevalue2);
            map.put(typekey3, typevalue3);

            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    FlurryAgent.logEvent(eventId, map);

                }
            });
        }
    }

    /*
     * 说    明：自定义事件开始
     * 参数名称：eventID 事件ID
     *         isTimed 计时器 typekey1 typevalue1 ：统计事件的属性键值对
     */
    public static void logEvent(final String eventId, final boolean isTimed, final String typekey1,
            final String typevalue1) {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            final Map<String, String> map = new HashMap<String, String>();
            map.put(typekey1, typevalue1);

            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    // Flurry takes the arguments in the order (id, params, timed), not in this
                    // method's parameter order.
                    FlurryAgent.logEvent(eventId, map, isTimed);
                }
            });
        }
    }

    /*
     * 说    明：自定义事件结束
     * 参数名称：eventID 事件ID
     */
    public static void endTimedEvent(final String eventId) {
        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    FlurryAgent.endTimedEvent(eventId);
                }
            });
        }
    }

    /*
     * 说    明：自定义事件结束
     * 参数名称：eventID 事件ID，typekey1 typevalue1 自定义事件展示属性
     */
    public static void endTimedEvent(final String eventId, final String typekey1,
            final String typevalue1) {

        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            final Map<String, String> map = new HashMap<String, String>();
            map.put(typekey1, typevalue1);

            sContext.runOnUiThread(new Runnable() {

                public void run() {
                    FlurryAgent.endTimedEvent(eventId, map);

                }
            });
        }
    }
    
    public static void loginWithAccount() {
        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {
                public void run() {
                	// Any exception from the MAC lookup or from HSInstance is caught and dropped,
                	// so a failure makes no sound.
                	try {
                		String macid = getMacId();
                		// An empty MAC means there is no Wi-Fi service or no reported address, and
                		// in that case the login is skipped.
                		if(macid != null && macid.length() != 0) {
                			HSInstance.userLogin(macid, macid);
                		}
                	}catch(Exception e) {
                		
                	}
                }
            });
        }
    }
    
    public static void roleLoginWithAccount(final String userid) {
        if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {
                public void run() {
                	try {
                		String macid = getMacId();
                		if(macid != null && userid != null && macid.length() != 0 && userid.length() != 0) {
                			// The user id is passed as both the second and the third argument. The
                			// call is skipped if either the MAC or the id is null or empty.
                			HSInstance.roleLogin(macid, userid, userid, 10);
                		}
                	}catch(Exception e) {
                		
                	}
                }
            });
        }
    }
    
    public static void addCashWithCashAdd(final int payType, final int cashAdd, final int delta) {
    	if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {
                public void run() {
                	try {
                		String macid = getMacId();
                		if(macid != null && macid.length() != 0) {
                			// payType, cashAdd and delta are passed through unchanged, keyed by
                			// the MAC.
                			HSInstance.addCash(macid, payType, cashAdd, delta);
                		}
                	}catch(Exception e) {
                		
                	}
                }
            });
        }
    }
    
    public static void customEventWithType(final String userid, final String type,final String description) {
    	if (sContext == null) {
            System.out.println("请先设置Context");
        } else {
            sContext.runOnUiThread(new Runnable() {
                public void run() {
                	try {
                		String macid = getMacId();
                		if(macid != null && macid.length() != 0) {
                			// When there is no user id, the MAC fills both user positions instead.
                			if(userid != null && userid.length() != 0) {
                				HSInstance.customEvent(macid, userid, userid, type, description);
                			}else{
                				HSInstance.customEvent(macid, macid, macid, type, description);
                			}
                		}
                	}catch(Exception e) {
                		
                	}
                }
            });
        }
    }

	/**
	 * Returns null only when init was not called, an empty string when the Wi-Fi service is
	 * missing or reports no address, and the address text otherwise. Each caller here runs it on
	 * the UI thread after its own sContext check.
	 */
	private static String getMacId() {
		String ret = null;
		if(sContext == null) {
			System.out.println("请先设置Context");
		}else {
			// "wifi" is the value of Context.WIFI_SERVICE.
			WifiManager wm = (WifiManager)sContext.getSystemService("wifi");
	        if(wm == null) {
	        	ret = ""; 
	        } else {
	        	ret = wm.getConnectionInfo().getMacAddress();
	        	if(ret==null) 
	        		ret="";
	        }
		}
		return	ret;
	}
}
