/*
 * Covers the Weibo login, logout, user lookups, shares and picture upload, driven through Helper,
 * with started activities and broadcasts read from Robolectric and HTTP answered by a local
 * server. Before each test both API addresses point at a port that was just closed, so a request
 * without a server fails with an IOException. Requests answer on their own threads, so await polls
 * the recorded native calls between main-looper runs.
 */
package com.talvevan.ringtosscn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.sina.AccessTokenKeeper;
import com.sina.WeiboAPI;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.weibo.sdk.android.Oauth2AccessToken;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import libgame.NativeGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest {
	private ActivityController<ringtoss> game;
	private ringtoss activity;
	private HttpServer server;

	@Before
	public void start() throws IOException {
		// Nothing reaches the real API: by default it points at a closed port here.
		ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		WeiboAPI.API_SERVER = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		WeiboAPI.UPLOAD_URL = WeiboAPI.API_SERVER + "statuses/upload.json";
		// Closed after its port is read, so nothing listens there.
		closed.close();
		ringtoss.accessToken = null;
		game = Robolectric.buildActivity(ringtoss.class).setup();
		activity = game.get();
		NativeGame.calls.clear();
	}

	@After
	public void stop() {
		if (server != null) server.stop(0);
	}

	/** 42; the Weibo client answers and the game resumes. Gives the client's login intent. */
	private Intent login(int resultCode, Intent answer) {
		Helper.loginSina();
		ShadowLooper.idleMainLooper();
		// The sign-on intent started for a result; receiveResult feeds the answer back as the
		// client would.
		IntentForResult sso = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(sso.intent, resultCode, answer);
		// Pausing and resuming stands for returning from the client; the callbacks are checked
		// after this.
		game.pause().resume();
		ShadowLooper.idleMainLooper();
		return sso.intent;
	}

	private static Intent token() {
		// The strings 3600 and 600 reappear unchanged in CallbackTockenExpireRemindSina.
		return new Intent().putExtra("access_token", "tok").putExtra("expires_in", "3600").putExtra("remind_in", "600");
	}

	/** Waits up to 5 s for a native call starting with prefix, from the request threads. */
	private static void await(String prefix) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper();
			// Read under the NativeGame class lock, as request threads may be adding calls.
			synchronized (NativeGame.class) {
				for (String call : NativeGame.calls) if (call.startsWith(prefix)) return;
			}
			Thread.sleep(50);
		}
		fail(prefix + " not in " + NativeGame.calls);
	}

	@Test
	public void login() throws Exception {
		// A cancel with no answer reports onDiscomplete and shows no dialog.
		Intent sso = login(Activity.RESULT_CANCELED, null);
		assertEquals("com.sina.weibo", sso.getPackage());
		assertEquals("YOUR_WEIBO_APP_KEY", sso.getStringExtra("appKey"));
		assertEquals("http://app.example", sso.getStringExtra("redirectUri"));
		assertTrue(sso.getStringExtra("scope").startsWith("email,"));
		// remove drops the matched call, so later checks see only new ones.
		assertTrue(NativeGame.calls.remove("onCallbackSina(, onDiscomplete, sina_auth)"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A cancel carrying an error also shows a dialog.
		login(Activity.RESULT_CANCELED, new Intent().putExtra("error", "denied"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(NativeGame.calls.remove("onCallbackSina(, onDiscomplete, sina_auth)"));

		login(Activity.RESULT_OK, token());
		assertTrue(NativeGame.calls.contains("onCallbackSina(, onComplete, sina_auth)"));
		// The token is kept, but the uid request meets the closed port and ends in onIOException
		// with the sina_uid tag.
		await("onCallbackSina(onIOException, onDiscomplete, sina_uid)");
		assertEquals("tok", AccessTokenKeeper.readAccessToken(activity).getToken());

		Helper.loginSina();
		ShadowLooper.idleMainLooper();
		// With a token kept, a second login starts no sign-on.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void logout() {
		// A kept token lets login skip the client and become ringtoss.accessToken.
		AccessTokenKeeper.keepAccessToken(activity, new Oauth2AccessToken("kept", "3600"));
		Helper.loginSina();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("kept", ringtoss.accessToken.getToken());

		Helper.logoutSina();
		ShadowLooper.idleMainLooper();
		assertEquals("[onCallbackSina(onComplete, onComplete, sina_logout)]", NativeGame.calls.toString());
		// Logout clears the kept token, so the next login starts the sign-on again.
		assertFalse(AccessTokenKeeper.readAccessToken(activity).isSessionValid());
		Helper.loginSina();
		ShadowLooper.idleMainLooper();
		assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void userIdAndNames() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// uid is what follows the last "uid=", or the whole query when there is none; the
				// get_uid answer ignores it.
				String query = ex.getRequestURI().getQuery(), uid = query.replaceAll(".*uid=", "");
				byte[] body = (ex.getRequestURI().getPath().equals("/account/get_uid.json") ? "{\"uid\":\"12345\"}"
						: "{\"screen_name\":\"name" + uid + "\"}").getBytes();
				// Only requests carrying the token tok get 200, and uid 404 gets 500, so that
				// lookup takes the onError path.
				ex.sendResponseHeaders(query.startsWith("access_token=tok") && !uid.equals("404") ? 200 : 500, body.length);
				ex.getResponseBody().write(body);
				ex.close();
			}
		});
		server.start();
		WeiboAPI.API_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

		login(Activity.RESULT_OK, token());
		// The last argument is matched only by its first two characters; the rest is not fixed by
		// the test.
		await("CallbackTockenExpireRemindSina(12345, tok, 3600, 600, 20");
		// The uid answer leads to a name lookup for that uid, tagged sina_name.
		await("onCallbackSina(name12345, onComplete, sina_name)");

		NativeGame.calls.clear();
		Helper.getSinaUserId();
		await("onCallbackSina(name12345, onComplete, sina_name)");
		assertTrue(NativeGame.calls.get(0).startsWith("CallbackTockenExpireRemindSina(12345, tok,"));
		Helper.getSinaFriendName("777");
		// A friend lookup sends the given id and reports with the sina_friends_name tag.
		await("onCallbackSina(name777, onComplete, sina_friends_name)");
		Helper.getSinaFriendName("404");
		await("onCallbackSina(onError, onDiscomplete, sina_friends_name)");
	}

	@Test
	public void share() {
		Helper.registerSina();
		Helper.shareSinaText();
		ShadowLooper.idleMainLooper();
		Intent reg = shadowOf(activity).getBroadcastIntents().get(0);
		assertEquals("com.sina.weibo", reg.getPackage());
		assertEquals("YOUR_WEIBO_APP_KEY", reg.getStringExtra("appKey"));
		Intent text = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.sina.weibo", text.getPackage());
		// shareSinaText takes no texts, so the one sent is fixed in ringtoss.
		assertEquals("hi... this is sina demo", text.getStringExtra("text"));

		Helper.shareSinaWebpage("Ring", "Toss", "share.png", "http://app.example/p", "Play");
		ShadowLooper.idleMainLooper();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals("Ring", page.getStringExtra("title"));
		assertEquals("Toss", page.getStringExtra("description"));
		// url reaches the client as actionUrl and defa as defaultText.
		assertEquals("http://app.example/p", page.getStringExtra("actionUrl"));
		assertEquals("Play", page.getStringExtra("defaultText"));
		assertNotNull(page.getStringExtra("identify"));
		assertTrue(page.getByteArrayExtra("thumbData").length > 0);
		// A missing picture still starts the share, only without a thumbnail.
		Helper.shareSinaWebpage("Ring", "Toss", "none.png", "http://app.example/p", "Play");
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity().getByteArrayExtra("thumbData"));

		// Indexed by errCode: 0 completes, 1 cancels and 2 fails, each tagged sina_post.
		String[] answers = { "onComplete, onComplete", "onCancel, onDiscomplete", "onError, onDiscomplete" };
		for (int code = 0; code < 3; code++) {
			NativeGame.calls.clear();
			// A share answer comes in as the starting intent's errCode extra, so each code gets a
			// newly started activity.
			Robolectric.buildActivity(ringtoss.class, new Intent().putExtra("errCode", code).putExtra("errMsg", "m")).setup();
			assertTrue(NativeGame.calls.contains("onCallbackSina(" + answers[code] + ", sina_post)"));
		}
	}

	@Test
	public void picturePost() throws Exception {
		AccessTokenKeeper.keepAccessToken(activity, new Oauth2AccessToken("kept", "3600"));
		Helper.loginSina();
		final String[] posted = new String[1];
		// Holds the server's reply until the test has checked that the main thread is free.
		final CountDownLatch answer = new CountDownLatch(1);
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				// ISO-8859-1 maps each byte to one char, so the picture can be searched for as a
				// string.
				posted[0] = ex.getRequestHeaders().getFirst("Content-Type") + "\n" + new String(ex.getRequestBody().readAllBytes(), "ISO-8859-1");
				try {
					answer.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				ex.sendResponseHeaders(200, -1);
				ex.close();
			}
		});
		server.start();
		String closed = WeiboAPI.UPLOAD_URL;
		WeiboAPI.UPLOAD_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/statuses/upload.json";
		Helper.postSinaPicture("hello", "share.png");
		ShadowLooper.idleMainLooper();
		assertEquals("the upload must not hold the main thread", 0, NativeGame.calls.size());
		answer.countDown();
		await("sinaPostPicCallback(0)");
		// The asset's copy in the files dir, temp.png, must match it byte for byte.
		File png = new File(activity.getFilesDir(), "temp.png");
		InputStream asset = activity.getAssets().open("share.png");
		byte[] bytes = asset.readAllBytes();
		assertArrayEquals(bytes, Files.readAllBytes(png.toPath()));
		asset.close();
		assertTrue(posted[0].startsWith("multipart/form-data"));
		assertTrue(posted[0].contains("name=\"access_token\"") && posted[0].contains("kept") && posted[0].contains("hello"));
		assertTrue(posted[0].contains("filename=\"temp.png\"") && posted[0].contains(new String(bytes, "ISO-8859-1")));
		assertEquals("[sinaPostPicCallback(0)]", NativeGame.calls.toString());
		// Back to the closed port, so each upload in the loop fails.
		WeiboAPI.UPLOAD_URL = closed;
		for (String picture : new String[] { "share.png", "share.gif", "none.jpg" }) {
			NativeGame.calls.clear();
			Helper.postSinaPicture("hello", picture);
			await("sinaPostPicCallback(-1)");
		}
		// The gif's copy stays in the files dir, while temp.png is gone.
		assertTrue(new File(activity.getFilesDir(), "temp.gif").exists());
		assertFalse(png.exists());
	}
}
