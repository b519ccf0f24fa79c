package com.sina;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import com.talvevan.ringtosscn.ringtoss;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/**
 * The Weibo API's GET requests, made with the access token on a new thread. The listener is
 * called on that thread.
 */
public class WeiboAPI {
	/** The API's address, ending with "/". */
	public static String API_SERVER = "https://api.weibo.com/2/";
	/** Where ringtoss posts a picture with its text. */
	public static String UPLOAD_URL = "https://upload.api.weibo.com/2/statuses/upload.json";

	private final Oauth2AccessToken mToken;

	public WeiboAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/** query: more parameters, each starting with "&", or "". */
	protected void request(String path, String query, final RequestListener listener) {
		final String url;
		try {
			url = API_SERVER + path + "?access_token=" + URLEncoder.encode(mToken.getToken(), "UTF-8") + query;
		} catch (IOException e) {
			listener.onIOException(e);
			return;
		}
		new Thread() {
			@Override
			public void run() {
				HttpClient client = ringtoss.getNewHttpClient();
				try {
					HttpResponse response = client.execute(new HttpGet(url));
					String body = EntityUtils.toString(response.getEntity(), "UTF-8");
					int status = response.getStatusLine().getStatusCode();
					if (status == HttpStatus.SC_OK) {
						listener.onComplete(body);
					} else {
						listener.onError(new WeiboException(status + " " + body));
					}
				} catch (IOException e) {
					listener.onIOException(e);
				} finally {
					// Each request has its own client, as in ringtoss.uploadPicture: close its connections.
					client.getConnectionManager().shutdown();
				}
			}
		}.start();
	}
}
