package com.magic.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the reminder alarm: keeps the gift's type and coins until ringtoss hands them to the
 * game, and shows the notification that opens the game.
 */
public class AlarmReceiver extends BroadcastReceiver {
	public static final String EXTRA_TYPE = "type";
	public static final String EXTRA_COIN = "coin";

	public static int type_value = 0;
	public static int coin_value = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		type_value = intent.getIntExtra(EXTRA_TYPE, 0);
		coin_value = intent.getIntExtra(EXTRA_COIN, 0);
		AlarmNotification.show(context, coin_value);
	}
}
