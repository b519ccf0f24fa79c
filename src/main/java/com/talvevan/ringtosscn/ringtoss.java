/*
 * Hosts the cocos2d-x game view and connects the native game to Android dialogs, Weibo login,
 * Weibo and WeChat sharing, and a Weibo picture upload. The game posts Messages to help_Handler,
 * and each what-code picks one action. Results return through Helper calls, most as a result
 * string, a status and a channel tag. Weibo login runs in this order: code 42 builds a Weibo
 * instance and starts SSO, onActivityResult stores the SDK's result, and onResume replays it to
 * SsoHandler. After that, AuthDialogListener saves the token, and getSinaUserId chains into
 * getUserScreenName. Code 29 starts a one-second tick on heart_handler, and code 30 stops it.
 */
package com.talvevan.ringtosscn;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.telrilio.dialog.utils.DialogUtils;
import com.telrilio.game.jni.AnalyticsUtils;
import com.telrilio.game.jni.GameUtils;
import com.telrilio.game.jni.GiftCoinUtils;
import com.telrilio.game.jni.HailstoneUtils;
import com.telrilio.game.jni.PurchaseUtils;
import com.telrilio.game.jni.SignatureUtils;
import com.crashlytics.android.Crashlytics;
import com.magic.alarm.AlarmNotification;
import com.magic.alarm.AlarmReceiver;
import com.magic.alarm.AlarmSender;
import com.sina.AccessTokenKeeper;
import com.sina.AccountAPI;
import com.sina.MainSina;
import com.sina.UsersAPI;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.utils.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.talvedex.MainWx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IWeiboHandler.Response so that replies to Weibo share requests arrive in onResponse.
 */
public class ringtoss extends Cocos2dxActivity implements IWeiboHandler.Response {
	public static final String TAG = "sinasdk";
	public static final String WXTAG = "wxsdk";
	public static final int REQ_VIDEO = 1003;
	
	/**
	 * Channel tags sent as the third argument of Helper.onCallbackSina, so each result names the
	 * Weibo operation it belongs to.
	 */
	private static final String SINA_AUTH = "sina_auth";
	private static final String SINA_POST = "sina_post";
	private static final String SINA_FRIENDS_NAME = "sina_friends_name";
	private static final String SINA_LOGOUT = "sina_logout";
	private static final String SINA_UID = "sina_uid";
	private static final String SINA_NAME = "sina_name";
	/**
	 * Sent as the second argument of Helper.onCallbackSina. SINA_STATUS_DISCOMPLETE marks every
	 * error, cancel and binary reply.
	 */
	private static final String SINA_STATUS_COMPLETE = "onComplete";
	private static final String SINA_STATUS_DISCOMPLETE = "onDiscomplete";
	
	/**
	 * Static, so it outlives a recreated activity in the same process. onPause (when finishing),
	 * onDestroy and onTerminate reset it, so a later launch shows the splash again.
	 */
	public static boolean sHasShowSplash = false;
	
	static{  
       // Runs when the class is initialized, before onCreate, so the native "game" library is
       // loaded before any native call is made.
       System.loadLibrary("game");  
    }
	
	/**
	 * Holds the three arguments of one onActivityResult call until onResume can pass them to the
	 * SSO handler.
	 */
	class ActivityResult {
		 public int requestCode;
		 public int resultCode;
		 public Intent data;
		 
		 public ActivityResult(int requestCode, int resultCode, Intent data) {
			 this.requestCode = requestCode;
			 this.resultCode = resultCode;
			 this.data = data;
		 }
 	}
	
	/**
	 * Null means no result is pending. It holds only the latest result, so a second result
	 * arriving before onResume replaces the first.
	 */
	private ActivityResult mSinaResult = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult");

		// Every activity result is kept here, whatever its request code, and onResume hands it to
		// mSsoHandler unchanged.
		mSinaResult = new ActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Set once in initWxSDK and shared with MainWx. Both WeChat share methods do nothing while it
	 * is null.
	 */
	private IWXAPI iWXAPI=null;
	/////////////////////////////////////////////新浪//////////////////////////////////////////
    private Weibo iWeibo = null;
    private IWeiboAPI iWeiboAPI=null;
    
    /**
     * Static and null until an auth completes. getSinaUserId, getUserScreenName and case 50 all
     * read it, so a login has to finish before they run.
     */
    public static Oauth2AccessToken accessToken = null;
    /**
     * These four strings and userID start empty. AuthDialogListener fills them, and getSinaUserId
     * passes them to Helper.CallbackTockenExpireRemindSina.
     */
    private String token = "";
    private String expires_in = "";
    private String remind_in = "";
    private String expires_time = "";
    private String userID = "";
    
    /**
     * Replaced on every SSO_Sina call. onResume replays stored results only to the latest handler,
     * and skips the replay while it is null.
     */
    private SsoHandler mSsoHandler;
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		Log.i(TAG, "onCreate");
		
		// The same cancel also runs in onStart and onResume, so every return to the foreground
		// clears it.
		GameUtils.cancelBackgroundExit();
		
		AlarmSender.cancel(this);
		AlarmNotification.cancel(this);
		
		// Delivers the alarm values and then zeroes them, so the onResume that follows onCreate
		// passes 0 and 0 instead of the same values a second time.
		Helper.setNotificationValue(AlarmReceiver.type_value , AlarmReceiver.coin_value);
		AlarmReceiver.type_value = 0;
		AlarmReceiver.coin_value = 0;
		Log.i("Alarm", "onCreate");
		
		// help_Handler is built by a field initializer, which runs before onCreate, so it is ready
		// here. Its no-argument Handler constructor binds it to the main looper.
		Helper.init(help_Handler,this);
		
		// initWeiboSDK also gives the launch intent to the Weibo API, so a share reply carried in
		// that intent reaches onResponse.
		initWeiboSDK();
		initWxSDK();
		
		GiftCoinUtils.init(this);
		SignatureUtils.init(this);
		HailstoneUtils.init(this);
		HailstoneUtils.onCreate();
		AnalyticsUtils.init(this);
		
		PurchaseUtils.init(this);
		PurchaseUtils.onCreate();
		GameUtils.init(this);
		
		// The splash shows only on the first creation while the flag is clear. Setting the flag
		// before showing keeps a quick recreation from showing it twice.
		if (!sHasShowSplash) {
			sHasShowSplash = true;
			GameUtils.showSplash();
		}
	
		Crashlytics.start(this);
	}   
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		// The chooser below asks for RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit
		// stencil buffer.
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// ringtoss should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// isFinishing is true only when the activity is going away for good. onDestroy repeats
		// these two steps, so PurchaseUtils.onDestroy can run twice for a single finish.
		if (isFinishing()) {
			PurchaseUtils.onDestroy();
			sHasShowSplash = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		PurchaseUtils.onDestroy();
		sHasShowSplash = false;
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		AnalyticsUtils.endSession();
		PurchaseUtils.onDestroy();
		sHasShowSplash = false;
		Helper.GameExitCallback();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		GameUtils.cancelBackgroundExit();
		Log.i(TAG, "onResume");
	
		// Helper is called on the GL thread, where the game's native code runs. The runnable runs
		// later, so it gets the values as they are now, before they are reset below.
		final int type_value = AlarmReceiver.type_value, coin_value = AlarmReceiver.coin_value;
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				Helper.setNotificationValue(type_value , coin_value);
			}
		});
		AlarmReceiver.type_value = 0;
		AlarmReceiver.coin_value = 0;
		Log.i("Alarm", "onResume");

		// The result is copied to a final local because the field is cleared right after. Posting
		// runs the replay after onResume returns, and each result is replayed once.
		if (mSinaResult != null) {
			final ActivityResult result = mSinaResult;
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					if (mSsoHandler != null) {
						mSsoHandler.authorizeCallBack(result.requestCode, result.resultCode, result.data);
					}
				}
			});
			
			mSinaResult = null;
		}
	}
    
	@Override
	protected void onStart() {
		super.onStart();
		GameUtils.cancelBackgroundExit();
	}

	/**
	 * Opens picPath from the app assets and decodes it. It returns null when the asset cannot be
	 * opened or decodeStream cannot decode the bytes.
	 */
	public Bitmap createBitmapByPath(String picPath)
    {
        Bitmap bitmap = null;
        AssetManager am = getAssets();    

        InputStream stream = null;

        try {  
			stream = am.open(picPath);
            if (stream == null) {
            	return null;
            }
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
            return bitmap;
		} catch (IOException e_open) {
			e_open.printStackTrace();
		}
        
        return null;
    }
	
    /**
     * Builds a Weibo web-page share object with a fresh id from Util.generateId. The thumbnail is
     * added only if the asset decodes; otherwise the object is returned without one.
     */
    public WebpageObject getWebpageObj(String title, String desc, String picPath, String url, String defaultText) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Util.generateId();
        mediaObject.title = title;
        mediaObject.description = desc;

        Bitmap tempBmp = createBitmapByPath(picPath);
        if (tempBmp != null) {
        	Log.i(TAG, "bitmap!=null");
            mediaObject.setThumbImage(tempBmp);
        } else {
        	Log.i(TAG, "bitmap==null");
        }
        
        mediaObject.actionUrl = url;
        mediaObject.defaultText = defaultText;
        return mediaObject;
    }
     
    /**
     * Returns null instead of an empty ImageObject when the asset is missing or cannot be decoded.
     */
    public ImageObject getImageObj(String picPath){
    	ImageObject imageObject = new ImageObject();
    	Bitmap tempBmp = createBitmapByPath(picPath);
        if (tempBmp == null) {
        	return null;
        }
    	imageObject.setImageObject(tempBmp);
    	
    	return imageObject;
    }
    
    private void initWeiboSDK()
    {
        // 创建微博分享接口实例
        iWeiboAPI = WeiboSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        iWeiboAPI.responseListener(getIntent(), this);
    }
    
    /**
     * Does nothing if initWeiboSDK has not created iWeiboAPI.
     */
    private void regWeibo()
    {
    	if(iWeiboAPI != null) {
    		iWeiboAPI.registerApp();
    	}
    }
   
    /**
     * iWeibo must already be set; case 42 builds it just before calling this. The new handler
     * replaces any earlier one, and it is the one onResume replays to.
     */
    private void SSO_Sina()
    {
	    mSsoHandler = new SsoHandler(this,iWeibo);
		mSsoHandler.authorize(new AuthDialogListener(),null);
    }
    
    private void sina_Logout()
    {
    	// Removes the saved token and reports a completed logout before clearing cookies. It also
    	// removes every cookie in the app's WebView cookie store, not only those for Weibo.
    	AccessTokenKeeper.clear(this);
    	Helper.onCallbackSina(SINA_STATUS_COMPLETE, SINA_STATUS_COMPLETE, SINA_LOGOUT);
    	CookieSyncManager.createInstance(getApplicationContext());
    	CookieSyncManager.getInstance().startSync();
    	CookieManager.getInstance().removeAllCookie();
    }
    
    /**
     * Requests the uid of the account behind accessToken. Each failure path reports DISCOMPLETE on
     * the SINA_UID channel. On success the chain goes on to the token callback and then to the
     * screen-name lookup.
     */
    private void getSinaUserId()
    {
    	Log.i(TAG, "start getUserId");
	 	AccountAPI accountAPI = new AccountAPI(accessToken);
	 	
	 	accountAPI.getUid(new RequestListener() {
	       @Override
	       public void onIOException(IOException e) {
	           Log.i(TAG, "getUserId->onIOException: " + e.getMessage());
	           Helper.onCallbackSina("onIOException", SINA_STATUS_DISCOMPLETE, SINA_UID);
	       }

	       @Override
	       public void onError(WeiboException e) {
	           Log.i(TAG, "getUserId->onError: " + e.getMessage());
	           Helper.onCallbackSina("onError", SINA_STATUS_DISCOMPLETE, SINA_UID);
	       }

	       @Override
	       public void onComplete4binary(ByteArrayOutputStream bi) {
	           Log.i(TAG, "getUserId->onComplete4binary: ");
	           Helper.onCallbackSina("onComplete4binary", SINA_STATUS_DISCOMPLETE, SINA_UID);
	       }

	       @Override
	       public void onComplete(String s) {
	           Log.i(TAG, "getUserId->onComplete: " + s);
	           
	           try {
	        	   JSONObject obj =new JSONObject(s);
	        	   // If the reply is not JSON or has no "uid", userID keeps its earlier value,
	        	   // which is empty on a first login.
	        	   userID = obj.getString("uid");
	           } catch (JSONException e) {
	               e.printStackTrace();
	           }
	           
	           // Sends the token fields saved by AuthDialogListener together with the uid, then
	           // asks for that user's screen name on the SINA_NAME channel.
	           Helper.CallbackTockenExpireRemindSina(userID,token,expires_in, remind_in, expires_time);
	           getUserScreenName(userID, SINA_NAME);
	       }
   });
    }
    
    /**
     * userId must parse as a long. Long.parseLong throws NumberFormatException on an empty or
     * non-numeric id before any request is made. The tag selects the callback channel: SINA_NAME
     * for the logged-in user, SINA_FRIENDS_NAME for a lookup by id.
     */
    private void getUserScreenName(final String userId, final String tag)
    {
    	UsersAPI userAPI = new UsersAPI(accessToken);
	 	long uid = Long.parseLong(userId);
    	userAPI.show(uid, new RequestListener(){
           @Override
           public void onIOException(IOException e) {
               Log.i(TAG, "getUserScreenName->onIOException: " + e.getMessage());
               Helper.onCallbackSina("onIOException", SINA_STATUS_DISCOMPLETE, tag);
           }

           @Override
           public void onError(WeiboException e) {
               Log.i(TAG, "getUserScreenName->onError: " + e.getMessage());
               Helper.onCallbackSina("onError", SINA_STATUS_DISCOMPLETE, tag);
           }

           @Override
           public void onComplete4binary(ByteArrayOutputStream bi) {
               Log.i(TAG, "getUserScreenName->onComplete4binary: ");
               Helper.onCallbackSina("onComplete4binary", SINA_STATUS_DISCOMPLETE, tag);
           }

           @Override
           public void onComplete(String s) {
               Log.i(TAG, "getUserScreenName->onComplete: " + s);
               // Stays empty when the reply has no "screen_name". That empty name is still
               // reported as complete.
               String screen_name = "";
               try {
            	   JSONObject obj =new JSONObject(s);
            	   screen_name = obj.getString("screen_name");
               } catch (JSONException e) {
                   e.printStackTrace();
               }
               
               Log.i(TAG, "getUserScreenName->onComplete->screen_name: " + screen_name);
               
               Helper.onCallbackSina(screen_name, SINA_STATUS_COMPLETE, tag);
           }

	    });
    }
    
    /**
     * Receives the result of the SSO authorize call. Only the token branch of onComplete and the
     * three failure methods send a SINA_AUTH result to Helper.
     */
    class AuthDialogListener implements WeiboAuthListener {

       @Override
       public void onComplete(Bundle values) {
           String code = values.getString("code");
           // A "code" key means the reply carries an authorization code instead of a token. That
           // branch only shows a toast and sends no callback.
           if (code != null) {
               Log.i(TAG, "取得认证code");
               Toast.makeText(ringtoss.this,
                       "认证code成功", Toast.LENGTH_SHORT).show();
           } else {
        	   Log.i(TAG, "values:"+values.keySet().toString());
        	   
        	   token = values.getString("access_token");
               expires_in = values.getString("expires_in");
               remind_in = values.getString("remind_in");
               
               accessToken = new Oauth2AccessToken(token, expires_in);
               
               // The token is saved only if isSessionValid accepts it. Even when it does not,
               // SINA_AUTH is still reported as complete and the uid request still runs.
               if (accessToken.isSessionValid()) {
               		SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss");
               		// Formats getExpiresTime as "yyyy/MM/dd HH:mm:ss" in the device's default time
               		// zone.
               		expires_time = dateFormat.format(new Date(accessToken.getExpiresTime()));
               		
               		Log.i(TAG, "认证成功: \r\n"
                           + "expires_in: " + expires_in + "\r\n有效期："
                           + expires_time );
               		
               		AccessTokenKeeper.keepAccessToken(ringtoss.this, accessToken);
               		Toast.makeText(ringtoss.this, 
                               "认证成功", Toast.LENGTH_SHORT).show();
               	}
               
               Log.i(TAG, "CallbackSina......");
               Helper.onCallbackSina("", SINA_STATUS_COMPLETE, SINA_AUTH);
               Log.i(TAG, "getUserId......");
               getSinaUserId();
               Log.i(TAG, "end getUserId......");
           }
       }

       @Override
       public void onError(WeiboDialogError e) {
           Toast.makeText(getApplicationContext(),
                   "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
           PromptBoxShow("Oops!", "Something went haywire, please try again later.","OK");
           Helper.onCallbackSina("", SINA_STATUS_DISCOMPLETE, SINA_AUTH);
       }

       @Override
       public void onCancel() {
           Toast.makeText(getApplicationContext(), "Auth cancel",
                   Toast.LENGTH_LONG).show();
           Helper.onCallbackSina("", SINA_STATUS_DISCOMPLETE, SINA_AUTH);
       }

       @Override
       public void onWeiboException(WeiboException e) {
           Toast.makeText(getApplicationContext(),
                   "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
           PromptBoxShow("Oops!", "Something went haywire, please try again later.","OK");
           Helper.onCallbackSina("", SINA_STATUS_DISCOMPLETE, SINA_AUTH);
       }
   }
    
     
   /////////////////////////////////////////////新浪//////////////////////////////////////////
   /////////////////////////////////////////////微信//////////////////////////////////////////
 
    private void initWxSDK() {
    	 // Stores the new API in MainWx.iWeiApi before registerWX is called, so the registration
    	 // has the instance to use.
    	 iWXAPI = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
    	 MainWx.iWeiApi = iWXAPI;
    	 MainWx.registerWX();
    }
    
    /**
     * Reads the whole asset at path as bytes and sends them to the chat-session scene. The same
     * bytes serve as the file data and as the decoded thumbnail. If reading fails, the message
     * goes out with neither.
     */
    private void sendAppdataToWX(final String title, final String desc, final String path) {
    	Log.i(TAG, "sendAppdataToWX...");
    	if(iWXAPI != null) {
    		Log.i(TAG, "sendAppdataToWX...111");
    		byte[] buf = null;
    	    
    	    AssetManager am = getAssets();        
    	    try {  
    			InputStream stream = am.open(path);
    			buf = inputStreamToByte(stream);
                stream.close();
    		} catch (IOException e_open) {
    			e_open.printStackTrace();
    		}
    	    
    	    WXMediaMessage msg = new WXMediaMessage();
    	    WXAppExtendObject appdata = new WXAppExtendObject();
    	    if(buf != null) {
    	    	appdata.fileData = buf;
    	    	
    	    	Bitmap thumb = BitmapFactory.decodeByteArray(buf, 0, buf.length);  
    	    	msg.setThumbImage(thumb);
    	    }

    	    msg.title = title;
    	    msg.description = desc;
    	    msg.mediaObject = appdata;

    	    SendMessageToWX.Req req = new SendMessageToWX.Req();
    	    req.transaction = buildTransaction("appdata");
    	    req.message = msg;
    	    req.scene = SendMessageToWX.Req.WXSceneSession;
    	    iWXAPI.sendReq(req);
    	    Log.i(TAG, "sendAppdataToWX...222");
    	}
    }
    
    /**
     * Shares a link to the timeline scene. The thumbnail is compressed to PNG, and its bitmap is
     * recycled once converted.
     */
    private void sendWebpageToWX(String title, String desc,String thumbPath, String url) {
    	Log.i(TAG, "sendWebpageToWX");
    	if(iWXAPI != null) {
    		Log.i(TAG, "sendWebpageToWX...111");
    	    WXWebpageObject webpage = new WXWebpageObject();
    	    webpage.webpageUrl = url;
    	    WXMediaMessage msg = new WXMediaMessage(webpage);
    	    msg.title = desc;
    	    msg.description = desc;
    	    Bitmap thumb = createBitmapByPath(thumbPath);
    	    if (thumb != null) {
    	    	msg.thumbData = bmpToByteArray(thumb, true);
    	    }
    	    
    	    SendMessageToWX.Req req = new SendMessageToWX.Req();
    	    req.transaction = buildTransaction("webpage");
    	    req.message = msg;
    	    req.scene = SendMessageToWX.Req.WXSceneTimeline;
    	    iWXAPI.sendReq(req);
    	    Log.i(TAG, "sendWebpageToWX...222");
    	}

    }

  /**
   * PNG is lossless, so the quality value of 100 is ignored. With needRecycle set, bmp cannot be
   * used again after this call.
   */
  private byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
   /**
    * Copies the stream one byte at a time until read returns -1, and returns null on any
    * exception. It leaves the stream open, so each caller closes it.
    */
   private byte[] inputStreamToByte(InputStream is) {
        try {
            ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bytestream.write(ch);
            }
            byte imgdata[] = bytestream.toByteArray();
            bytestream.close();
            return imgdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
   	
    private String buildTransaction(final String type) {
        // Makes ids such as "webpage1000" when currentTimeMillis is 1000, or only the millisecond
        // count when type is null.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }    	
    /////////////////////////////////////////////微信////////////////////////////////////////// 
    private Handler help_Handler = new Handler()
	{
		// Runs on the main thread, where dialogs and SDK calls are made. Codes that are not listed
		// are ignored.
		@Override
		public void handleMessage(Message msg) 
		{
			// The cast happens before the switch, so msg.obj must be an Info or null. Codes 29,
			// 30, 41, 42, 43, 45 and 47 never read inf, so they can carry null; every other listed
			// code needs a non-null Info.
			Info inf=(Info)msg.obj;
			switch (msg.what)
			{
				//以下是对应的各模块的处理 
				case 24:
					MessageBoxAboutRate(inf.title,inf.infor,inf.str1,inf.str2,inf.str3);
					break;
				case 25: 
					MessageBoxWithTwoButtons(inf.title,inf.infor,inf.str1,inf.str2);
					break;
				case 26:
					MessageBoxWithOneButton(inf.title,inf.infor,inf.str1);
					break;
				case 27:
					MessageBoxShow(inf.title,inf.infor,inf.str1);
					break;
				case 28:
					PromptBoxShow(inf.title,inf.infor,inf.str1);
					break;
				case 29:
					Log.i("timer", "turn_on_first");
					// Each code 29 starts one more self-rescheduling chain. Code 30 removes every
					// pending tick, so it stops all chains at once.
					final Message msg_0 = heart_handler.obtainMessage(1); 
					heart_handler.sendMessageDelayed(msg_0, 1000);
					Log.i("timer", "turn_on_second");
					break;
				case 30:
					Log.i("timer", "turn_off_first");
					heart_handler.removeMessages(1);
					Log.i("timer", "turn_off_second");
					break;
				case 41:
					regWeibo();
					break;
				case 42:
					// When MainSina.isSessionValid() returns true, nothing is done and no
					// SINA_AUTH result is sent.
					if (!MainSina.isSessionValid())
					{
						iWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://app.example","email,direct_messages_read,direct_messages_write,"+
							                                    "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"+
								                                "follow_app_official_microblog");
						SSO_Sina();
					}
					break;
				case 43:
					sina_Logout();
					break;
				case 45:
					Log.i(TAG, "number_sina_userid");
					getSinaUserId();
					break;
				case 46:
					getUserScreenName(inf.id, SINA_FRIENDS_NAME);
					break;
				case 47:
					// Posts fixed text through the Weibo app. Its outcome returns later through
					// onResponse on the SINA_POST channel.
					if(iWeiboAPI != null) {
						// 初始化微博对象
						 TextObject textObject = new TextObject();
						 textObject.text = "hi... this is sina demo";
			 
						 // 用TextObject初始化一个WeiboMessage对象
						 WeiboMessage weiboMessage = new WeiboMessage();
						 weiboMessage.mediaObject = textObject;
			 
					 
						 // 初始化发送消息的请求SendMessageToWeiboRequest
						 SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
						 // 用transaction唯一标识一个请求
						 request.transaction = String.valueOf(System.currentTimeMillis());
						 request.message = weiboMessage;
			 
					 // 发送请求消息到微博
					 iWeiboAPI.sendRequest(ringtoss.this, request);
					}
					break;
					
				case 49:
					// Shares the page described by the Info fields. The outcome arrives through
					// onResponse, the same as for code 47.
					if(iWeiboAPI != null) {
						WebpageObject webpage = getWebpageObj(inf.title,inf.desc,inf.path,inf.url,inf.defa);
						
						// 初始化发送消息的请求WeiboMessage对象
						WeiboMessage weiboMessage = new WeiboMessage();
						weiboMessage.mediaObject = webpage;				 
						// 初始化发送消息的请求SendMessageToWeiboRequest
						SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
						// 用transaction唯一标识一个请求
						request.transaction = String.valueOf(System.currentTimeMillis());
						request.message = weiboMessage;				 
						// 发送请求消息到微博
						iWeiboAPI.sendRequest(ringtoss.this, request);
					}
					break;
					
				case 50:
					// accessToken must be non-null here, so a login has to complete before code 50
					// is sent. The upload uses the network, so it runs on its own thread.
					final String token = accessToken.getToken(), content = inf.infor, filePath = inf.url;
					new Thread() {
						public void run() {
							uploadPicture(token,content,filePath);
						}
					}.start();
					break;
					
				case 61:
					// Code 61 sends asset data to a WeChat chat, and code 62 sends a web page to
					// the timeline using a fixed URL.
					sendAppdataToWX(inf.title,inf.desc,inf.path);
					break;
					
				case 62:
					sendWebpageToWX(inf.title,inf.desc,inf.path,"http://app.example");
					break;
			}									
		}
	};
	
	/**
	 * Shows a dialog with one button that only dismisses it, and sends nothing back to Helper.
	 * setCancelable(false) means it closes only through that button.
	 */
	private void PromptBoxShow(String str0, String str1, String str2)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ringtoss.this)
		.setCancelable(false)
		.setTitle(str0)
		.setMessage(str1)
		.setNegativeButton(str2, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
				}
			}
		).create();
		
		DialogUtils.disableSearchKey(alertDialog);
		alertDialog.show();
	}
	
	/**
	 * Each message box reports its button to Helper.MessageboxCallback as a distinct string. This
	 * one sends "0", the one-button box sends "1", the two-button box "2" and "3", and the rate
	 * box "4", "5" and "6". The boxes cannot be cancelled, so every close sends one of these
	 * strings.
	 */
	private void MessageBoxShow(String str0, String str1, String str2)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ringtoss.this)
		.setCancelable(false)
		.setTitle(str0)
		.setMessage(str1)
		.setNegativeButton(str2, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					Helper.MessageboxCallback("0");
				}
			}
		).create();
		
		DialogUtils.disableSearchKey(alertDialog);
		alertDialog.show();
	}
	
	private void MessageBoxWithOneButton(String str0, String str1, String str2)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ringtoss.this)
		.setCancelable(false)
		.setTitle(str0)
		.setMessage(str1)
		.setNegativeButton(str2, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Helper.MessageboxCallback("1");
				}
			}
		).create();
		
		DialogUtils.disableSearchKey(alertDialog);
		alertDialog.show();
	}
	
	private void MessageBoxWithTwoButtons(String str0, String str1, String str2, String str3)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ringtoss.this)
		.setCancelable(false)
		.setTitle(str0)
		.setMessage(str1)
		.setNegativeButton(str2, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Helper.MessageboxCallback("2");
				}
			}
		)
		.setPositiveButton(str3, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Helper.MessageboxCallback("3");
				}
			}
		).create();
		
		DialogUtils.disableSearchKey(alertDialog);
		alertDialog.show();
	}
			
	private void MessageBoxAboutRate(String str0, String str1, String str2, String str3, String str4)
	{
		AlertDialog alertDialog = new AlertDialog.Builder(ringtoss.this)
		.setCancelable(false)
		.setTitle(str0)
		.setMessage(str1)
		.setNegativeButton(str2, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Helper.MessageboxCallback("4");
				}
			} 
		)
		.setPositiveButton(str3, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
					Helper.MessageboxCallback("5");
				}
			}
		)
		.setNeutralButton(str4, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					Helper.MessageboxCallback("6");
				}
			} 
		).create();
		
		DialogUtils.disableSearchKey(alertDialog);
		alertDialog.show();
	}
	
	@Override
	public void onResponse(BaseResponse baseResp) {
		Log.i(TAG, "baseResp:"+baseResp.toString());
	   // 0: success, 1: cancelled by user, 2: failed
	   switch (baseResp.errCode) {
	   case 0:
		   Helper.onCallbackSina(SINA_STATUS_COMPLETE, SINA_STATUS_COMPLETE, SINA_POST);
		   Toast.makeText(this, "成功！！", Toast.LENGTH_LONG).show();
		   break;
	   case 1:
		   Helper.onCallbackSina("onCancel", SINA_STATUS_DISCOMPLETE, SINA_POST);
		   Toast.makeText(this, "用户取消！！", Toast.LENGTH_LONG).show();
		   break;
	   case 2:
		   Helper.onCallbackSina("onError", SINA_STATUS_DISCOMPLETE, SINA_POST);
		   Toast.makeText(this, baseResp.errMsg+":失败！！", Toast.LENGTH_LONG).show();
		   break;
	   }
	}
	   
	   /**
	    * Copies the asset to a private file, then sends source, access_token, status and pic in
	    * one multipart POST. Every outcome ends in Helper.sinaPostPicCallback: 0 for HTTP 200, -1
	    * otherwise.
	    */
	   private void uploadPicture(String accessToken, String content,
				String filePath) {
			// Returns the copied file's name, such as "temp.png", or an empty string when the copy
			// fails.
			String right = createPicFile(filePath);
			if (right == "") {
				Log.i(TAG, "createPicFile==false");
				Helper.sinaPostPicCallback(-1);
				return;
			}

			// For example, an asset "img/a.png" is copied as "temp.png", giving the path filesDir
			// + "/temp.png".
			String path = getFilesDir() + "/" + right;
			Log.i(TAG, "right:" + path);

			HttpClient httpclient = getNewHttpClient();
			MultipartEntity reqEntity = new MultipartEntity();
			try {
				// If a body cannot be built, the missing parts are skipped and the request is
				// still sent.
				StringBody sb_source = new StringBody(
						"YOUR_WEIBO_APP_KEY");
				StringBody sb_accessToken = new StringBody(accessToken);
				StringBody sb_status = new StringBody(content,
						Charset.forName("UTF-8"));

				reqEntity.addPart("source", sb_source);
				reqEntity.addPart("access_token", sb_accessToken);
				reqEntity.addPart("status", sb_status);

			} catch (UnsupportedEncodingException e2) {
				e2.printStackTrace();
			}

			HttpPost httpPost = new HttpPost(
					com.sina.WeiboAPI.UPLOAD_URL);
			FileBody file;
			// The copy keeps the asset's extension, and the check is case-sensitive. "temp.jpg"
			// and "temp.png" pass, while "temp.PNG" or "temp.gif" report -1 without sending
			// anything.
			final String extensions = path.substring(path.lastIndexOf("."));
			if (extensions.equals(".jpg") || extensions.equals(".jpeg")) {
				file = new FileBody(new File(path), "image/jpeg");
				reqEntity.addPart("pic", file);
			} else if (extensions.equals(".png")) {
				file = new FileBody(new File(path), "image/x-png");
				reqEntity.addPart("pic", file);
			} else {
				Log.i(TAG, "只能上传jpeg、jpg、png格式的图片！！");
				Helper.sinaPostPicCallback(-1);
				return;
			}

			httpPost.setEntity(reqEntity);

			HttpResponse httpreponse;
			try {
				httpreponse = httpclient.execute(httpPost);
				int statusCode = httpreponse.getStatusLine().getStatusCode();

				if (statusCode == HttpStatus.SC_OK) {
					Log.i(TAG, "评论发表成功！！");
					Helper.sinaPostPicCallback(0);
				} else {
					Log.i(TAG, "error:" + statusCode);
					Helper.sinaPostPicCallback(-1);
				}
			} catch (IOException e1) {
				Log.e("TAG", e1.toString());
				Helper.sinaPostPicCallback(-1);
			} finally {
				// Closes the client's connections, the response's among them.
				httpclient.getConnectionManager().shutdown();
			}

		}
	   
	/**
	 * Builds an HTTP/1.1 client with UTF-8 content on ports 80 and 443, using a thread-safe
	 * connection manager. If any step throws, it falls back to a default DefaultHttpClient.
	 */
	public static HttpClient getNewHttpClient() {
			HttpClient client = null;
			try {
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

				HttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");

				SchemeRegistry registry = new SchemeRegistry();
				registry.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				registry.register(new Scheme("https", sf, 443));

				ClientConnectionManager ccm = new ThreadSafeClientConnManager(
						params, registry);

				client = new DefaultHttpClient(ccm, params);
			} catch (Exception e) {
				client = new DefaultHttpClient();
			}

			return client;
		}
	   
	/**
	 * Deletes both "temp.jpg" and "temp.png" first, so at most one temp copy exists. picPath must
	 * contain a dot: with none, lastIndexOf returns -1 and substring throws before the try block.
	 */
	private String createPicFile(String picPath) {
			String pmy = getFilesDir().toString();
			Log.i(TAG, pmy);

			String pm = pmy + "/temp";

			File tempfile = new File(pm + ".jpg");
			if (tempfile.exists()) {
				tempfile.delete();
			}

			tempfile = new File(pm + ".png");
			if (tempfile.exists()) {
				tempfile.delete();
			}

			final String extensions = picPath
					.substring(picPath.lastIndexOf("."));
			final String right = "temp" + extensions;
			String path = getFilesDir() + "/" + right;
			Log.i(TAG, "path:" + path);

			File picFile = new File(path);

			InputStream is = null;
			FileOutputStream fos = null;
			String flag = "";
			try {
				Log.i(TAG, "file...");
				if (picFile.exists() == false) {
					Log.i(TAG, "file.exists()==false");
					picFile.createNewFile();
				}

				Log.i(TAG, "origin filename:" + picPath);
				AssetManager am = getAssets();
				is = am.open(picPath);
				if (is != null) {
					Log.i(TAG, "is!=null");
					fos = openFileOutput(right, MODE_PRIVATE); // 指定存储文件的目录下
					Log.i(TAG, "fos...");
					// If reading fails, data is null and write throws. The catch then resets flag
					// to "".
					byte[] data = inputStreamToByte(is);
					Log.i(TAG, "data...");
					fos.write(data);

					flag = right;
				}

				Log.i(TAG, "over...");

			} catch (Exception e) {
				Log.i(TAG, "dhehfe:" + e.getMessage());
				flag = "";
			} finally {
				// A failure to close the input, or to flush or close the output, also clears flag,
				// so the caller sees a failed copy.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
						Log.i(TAG, "is.close:" + e.getMessage());
						flag = "";
					}
				}

				if (fos != null) {
					try {
						fos.flush();
					} catch (IOException e) {
						e.printStackTrace();
						Log.i(TAG, "fos.flush():" + e.getMessage());
						flag = "";
					}
				}

				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						Log.i(TAG, "fos.close():" + e.getMessage());
						flag = "";
					}
				}
			}

			return flag;
		}
	   
	/**
	 * A tick calls Helper.SheduleFun on the main thread and then queues the next tick one second
	 * later. The one-second gap starts after the call, so ticks drift by its run time. Ticks stop
	 * only when code 30 removes message 1.
	 */
	final Handler heart_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Helper.SheduleFun();

				final Message msg_1 = heart_handler.obtainMessage(1);
				heart_handler.sendMessageDelayed(msg_1, 1000);
				break;
			}
			super.handleMessage(msg);
		}
	};
	
}
