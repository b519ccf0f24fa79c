// Stand-in for the cocos2d-x engine's helper: there is no GL thread without the engine, so a
// runnable for it runs at once on the calling thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

	public static void runOnGLThread(Runnable runnable) {
		runnable.run();
	}

	public static void terminateProcess() {
		System.out.println("Cocos2dxHelper.terminateProcess");
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
