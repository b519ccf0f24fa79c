/*
 * Cancels the reminder alarm whose broadcast targets AlarmReceiver with request code 0.
 */
package com.magic.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class AlarmSender {

	/**
	 * Cancels the pending alarm broadcast to AlarmReceiver, if there is one.
	 */
	public static void cancel(Context context) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		// FLAG_NO_CREATE gives null instead of a new PendingIntent when none matches, leaving
		// nothing to cancel.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pi != null) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			pi.cancel();
		}
	}
}
