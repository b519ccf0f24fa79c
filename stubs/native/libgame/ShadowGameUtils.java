// Stand-in for the native game's side of GameUtils (see NativeGame).
package libgame;

import com.telrilio.game.jni.GameUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameUtils.class)
public class ShadowGameUtils {

	@Implementation
	protected static int getGameSound() {
		NativeGame.received("getGameSound");
		return 1;
	}

	@Implementation
	protected static void onVideoPlayComplete() {
		NativeGame.received("onVideoPlayComplete");
	}
}
