// Stand-in for the Flurry analytics SDK (a service that can't be reached here): it keeps the
// session and prints each call with its parameters; nothing is sent. The latest calls are kept in
// events so a run can see what reached it.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
	/** The latest calls, oldest first, each as name(arg, ...); at most 50 are kept. */
	public static final List<String> events = new ArrayList<String>();
	private static String sApiKey;

	private static synchronized void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			Object a = args[i] instanceof Map ? new TreeMap<Object, Object>((Map<?, ?>) args[i]) : args[i];
			sb.append(i == 0 ? "" : ", ").append(a);
		}
		String text = sb.append(')').toString();
		System.out.println("Flurry: " + text + (sApiKey == null ? " (no session)" : ""));
		events.add(text);
		if (events.size() > 50) {
			events.remove(0);
		}
	}

	public static void setVersionName(String versionName) {
		record("setVersionName", versionName);
	}

	public static void setUserId(String userId) {
		record("setUserId", userId);
	}

	public static void setContinueSessionMillis(long millis) {
		record("setContinueSessionMillis", millis);
	}

	public static void onStartSession(Context context, String apiKey) {
		sApiKey = apiKey;
		record("onStartSession", apiKey);
	}

	public static void onEndSession(Context context) {
		record("onEndSession", sApiKey);
		sApiKey = null;
	}

	public static void logEvent(String eventId) {
		record("logEvent", eventId);
	}

	public static void logEvent(String eventId, boolean timed) {
		record("logEvent", eventId, timed);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		record("logEvent", eventId, parameters);
	}

	public static void logEvent(String eventId, Map<String, String> parameters, boolean timed) {
		record("logEvent", eventId, parameters, timed);
	}

	public static void endTimedEvent(String eventId) {
		record("endTimedEvent", eventId);
	}

	public static void endTimedEvent(String eventId, Map<String, String> parameters) {
		record("endTimedEvent", eventId, parameters);
	}
}
