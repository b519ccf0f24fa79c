// Stand-in for the Crashlytics crash-report SDK (a service that can't be reached here): start
// only prints; no report is ever sent.
package com.crashlytics.android;

import android.content.Context;

public class Crashlytics {

	public static void start(Context context) {
		System.out.println("Crashlytics started for " + context.getPackageName());
	}
}
