// Stand-in for the Hailstone SDK (the game's redeem and events server, not rebuilt here): each
// call prints what it gets and is kept in events; redeemWithCode asks a stand-in redeem service
// that holds only the codes given to it by addRedeemCode, and answers on the main thread
// ANSWER_MILLIS later, as an answer from the server would arrive.
package com.punchbox.hailstone;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HSInstance {
	/** The latest calls, oldest first, each as name(arg, ...); at most 50 are kept. */
	public static final List<String> events = new ArrayList<String>();
	private static final Map<String, Integer> sCodes = new HashMap<String, Integer>();
	private static final Set<String> sUsed = new HashSet<String>();
	private static HSAppInfo sInfo;
	private static boolean sSession;
	public static final long ANSWER_MILLIS = 200;

	private static synchronized void record(String name, Object... args) {
		StringBuilder sb = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i == 0 ? "" : ", ").append(args[i]);
		}
		String text = sb.append(')').toString();
		System.out.println("Hailstone: " + text + (sSession ? "" : " (no session)"));
		events.add(text);
		if (events.size() > 50) {
			events.remove(0);
		}
	}

	/** The stand-in redeem service's stock: a code the service will pay once with its value. */
	public static synchronized void addRedeemCode(String code, int value) {
		sCodes.put(code, value);
		sUsed.remove(code);
	}

	public static void initialized(HSAppInfo info) {
		sInfo = info;
		record("initialized", info);
	}

	public static void setIsLogEnabled(boolean enabled) {
		record("setIsLogEnabled", enabled);
	}

	public static String getSDKVersion() {
		return "stand-in 1.0";
	}

	public static void startSession() {
		sSession = true;
		record("startSession");
	}

	public static void userLogin(String account, String name) {
		record("userLogin", account, name);
	}

	public static void roleLogin(String account, String roleId, String roleName, int level) {
		record("roleLogin", account, roleId, roleName, level);
	}

	public static void addCash(String account, int payType, int cashAdd, int delta) {
		record("addCash", account, payType, cashAdd, delta);
	}

	public static void customEvent(String account, String roleId, String roleName, String type, String description) {
		record("customEvent", account, roleId, roleName, type, description);
	}

	public static void redeemWithCode(final String code, final HSRedeemListener listener) {
		record("redeemWithCode", code);
		final int error;
		final Integer value;
		synchronized (HSInstance.class) {
			value = sCodes.get(code);
			error = sInfo == null ? -1 : value == null ? 2 : sUsed.contains(code) ? 1 : 0;
			if (error == 0) {
				sUsed.add(code);
			}
		}
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (error == 0) {
					listener.RedeemSuccess(value);
				} else {
					listener.RedeemFailed(error, error == 1 ? "code already used"
							: error == 2 ? "unknown code" : "not initialized");
				}
			}
		}, ANSWER_MILLIS);
	}
}
