package com.telrilio.dialog.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class DialogUtils {

	/**
	 * The search key is swallowed while the dialog shows; every other key goes on as before.
	 */
	public static void disableSearchKey(Dialog dialog) {
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});
	}
}
