// Stand-in for the native game, libgame.so (cocos2d-x, not part of this project): each of its
// methods that the Java side calls keeps and prints what it received, so that a run and a test
// can see it. The shadows beside this file bind them to the project's native declarations.
package libgame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NativeGame {
	/** The calls received, oldest first, each as name(arg, ...). */
	public static final List<String> calls = new ArrayList<String>();

	static synchronized void received(String name, Object... args) {
		StringBuilder call = new StringBuilder(name).append('(');
		for (int i = 0; i < args.length; i++) {
			call.append(i == 0 ? "" : ", ").append(args[i]);
		}
		String text = call.append(')').toString();
		System.out.println("native game: " + text);
		calls.add(text);
	}
}
