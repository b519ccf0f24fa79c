// Stand-in for the native game's side of GiftCoinUtils (see NativeGame).
package libgame;

import com.telrilio.game.jni.GiftCoinUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GiftCoinUtils.class)
public class ShadowGiftCoinUtils {

	@Implementation
	protected static void onGetGiftCoinComplete() {
		NativeGame.received("onGetGiftCoinComplete");
	}

	@Implementation
	protected static void onRequestGetGiftCoin() {
		NativeGame.received("onRequestGetGiftCoin");
	}
}
