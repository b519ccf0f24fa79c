// Stand-in for the native game's side of HailstoneUtils (see NativeGame).
package libgame;

import com.telrilio.game.jni.HailstoneUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(HailstoneUtils.class)
public class ShadowHailstoneUtils {

	@Implementation
	protected static String getChannelInfo() {
		NativeGame.received("getChannelInfo");
		return "mobile";
	}

	@Implementation
	protected static void onRedeemComplete(int error, int coins, String result) {
		NativeGame.received("onRedeemComplete", error, coins, result);
	}
}
