// Stand-in for the native game's side of PurchaseUtils (see NativeGame). The game's channel is
// China Mobile (1), the only one for which PurchaseUtils builds a manager.
package libgame;

import com.telrilio.game.jni.PurchaseUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(PurchaseUtils.class)
public class ShadowPurchaseUtils {

	@Implementation
	protected static int getChannelId() {
		NativeGame.received("getChannelId");
		return 1;
	}

	@Implementation
	protected static void onPurchaseComplete(int status, String message, String cpParam, String id, String iapId, String title, int baseCoins, int freeRate, int coins, double price, String priceIcon, int isHot) {
		NativeGame.received("onPurchaseComplete", status, message, cpParam, id, iapId, title, baseCoins, freeRate, coins, price, priceIcon, isHot);
	}
}
