/*
 * Loads a native library as soon as the application process starts, before any activity runs.
 */
package com.talvevan.ringtosscn;

import android.app.Application;

public class RingtossApplication extends Application {

	@Override
	public void onCreate() {
		
		System.loadLibrary("megjb");
	}
	
	
}
