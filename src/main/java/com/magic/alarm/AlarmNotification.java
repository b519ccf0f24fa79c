/*
 * Posts and removes the reminder notification; show and cancel share one fixed id, so a second
 * show replaces the first rather than adding another. The notification shows the app name and a
 * "+coins" text, and tapping it starts ringtoss in a new task with any activities above it
 * cleared.
 */
package com.magic.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talvevan.ringtosscn.R;
import com.talvevan.ringtosscn.ringtoss;

public class AlarmNotification {
	private static final int NOTIFICATION_ID = 1;
	private static final String CHANNEL_ID = "alarm";

	/**
	 * Tapping the notification opens the game, which then hands the gift to it.
	 */
	public static void show(Context context, int coins) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.app_name);
		Notification.Builder builder;
		// Channels exist only from API 26; creating one again with the same id adds no second
		// channel, so this can run on every show.
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, ringtoss.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.logo)
				.setContentTitle(title)
				.setContentText("+" + coins)
				.setContentIntent(pi)
				.setAutoCancel(true);
		nm.notify(NOTIFICATION_ID, builder.build());
	}

	public static void cancel(Context context) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(NOTIFICATION_ID);
	}
}
