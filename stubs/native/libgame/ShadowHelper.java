// Stand-in for the native game's side of Helper (see NativeGame).
package libgame;

import com.talvevan.ringtosscn.Helper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Helper.class)
public class ShadowHelper {

	@Implementation
	protected static void setNotificationValue(int type, int coins) {
		NativeGame.received("setNotificationValue", type, coins);
	}

	@Implementation
	protected static void onCallbackSina(String value, String status, String tag) {
		NativeGame.received("onCallbackSina", value, status, tag);
	}

	@Implementation
	protected static void CallbackTockenExpireRemindSina(String uid, String token, String expiresIn, String remindIn, String expiresTime) {
		NativeGame.received("CallbackTockenExpireRemindSina", uid, token, expiresIn, remindIn, expiresTime);
	}

	@Implementation
	protected static void MessageboxCallback(String value) {
		NativeGame.received("MessageboxCallback", value);
	}

	@Implementation
	protected static void sinaPostPicCallback(int result) {
		NativeGame.received("sinaPostPicCallback", result);
	}

	@Implementation
	protected static void SheduleFun() {
		NativeGame.received("SheduleFun");
	}

	@Implementation
	protected static void GameExitCallback() {
		NativeGame.received("GameExitCallback");
	}
}
