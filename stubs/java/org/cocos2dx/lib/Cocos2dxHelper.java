// Stand-in for the cocos2d-x engine's helper: there is no GL thread without the engine, so a
// runnable for it is posted to the main looper and, as on the GL thread, runs after its caller.
package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

public class Cocos2dxHelper {

	public static void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void terminateProcess() {
		System.out.println("Cocos2dxHelper.terminateProcess");
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
