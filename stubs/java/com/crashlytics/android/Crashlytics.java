// Stand-in for the Crashlytics crash-report SDK (a service that can't be reached here): start
// keeps it started and prints; no report is ever sent.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {
	private static boolean sStarted;

	public static void start(Context context) {
		sStarted = true;
		System.out.println("Crashlytics started for " + context.getPackageName());
	}
}
