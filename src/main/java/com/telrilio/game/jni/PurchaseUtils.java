/*
 * Sends in-app purchase requests from native code to a channel-specific PurchaseManager and
 * reports each outcome back through native onPurchaseComplete. The manager is created lazily from
 * the channel id that native code supplies. It is reused until onDestroy and is given the current
 * activity on every access. Each purchase installs a new listener, which reads the entry details
 * back from the manager when the purchase completes.
 */
package com.telrilio.game.jni;

import android.app.Activity;

import com.telrilio.purchase.OnPurchaseListener;
import com.telrilio.purchase.PurchaseChannel;
import com.telrilio.purchase.PurchaseEntry;
import com.telrilio.purchase.PurchaseManager;
import com.telrilio.purchase.impl.MobilePurchaseManager;

public class PurchaseUtils {
	/**
	 * These ids are compared with getChannelId's result. Only CHANNEL_MOBILE makes
	 * createPurchaseManager build a manager.
	 */
	private static final int CHANNEL_MOBILE = 1;
	private static final int CHANNEL_UNICOM = 2;
	private static final int CHANNEL_TELECOM = 3;
    private static final int CHANNEL_MM = 4;
    private static Activity sContext = null;
    private static PurchaseManager sPurchaseManager = null;

    public static void init(Activity context) {
        sContext = context;
    }

    public static void onCreate() {
        // do nothing
    }

    /**
     * Forwards destruction and drops the instance, so the next getPurchaseManager builds and
     * onCreates a new one.
     */
    public static void onDestroy() {
        if (sPurchaseManager != null) {
            sPurchaseManager.onDestroy();
        }

        sPurchaseManager = null;
    }

    /**
     * onCreate runs once per new instance, while setContext runs on every call so the manager
     * always holds the latest activity.
     */
    public static PurchaseManager getPurchaseManager() {
        if (sPurchaseManager==null) {
            sPurchaseManager = createPurchaseManager(sContext);
            sPurchaseManager.onCreate();
        }

        sPurchaseManager.setContext(sContext);
        return sPurchaseManager;
    }

    /**
     * Without an activity it returns without buying and without calling native code back.
     */
    public static void purchase(String id, String iapId, String title, int baseCoins, int freeRate, int coins, double price, String priceIcon, int isHot, String purchaseMessage, String purchaseSuccess) {
        if (sContext == null) {
            System.out.println("设置Context");
            return;
        }

        PurchaseEntry entry = PurchaseEntry.create(id, iapId, title, baseCoins, freeRate, coins, price, priceIcon, isHot, purchaseMessage, purchaseSuccess);
        PurchaseManager purchaseManager = PurchaseUtils.getPurchaseManager();
        // The listener is replaced on each purchase, so only the latest request's listener is
        // attached when a result arrives.
        purchaseManager.setOnPurchaseListener(new OnPurchaseListener() {
            @Override
            public void onPurchaseComplete(PurchaseManager purchaseManager, String cpParam, int status, String message) {
                // Entry details come from the manager's current entry, not from the entry built
                // above.
                PurchaseEntry entry = purchaseManager.getEntry();
                PurchaseUtils.onPurchaseComplete(status, message, cpParam, entry.getId(), entry.getIapId(), entry.getTitle(), entry.getBaseCoins(), entry.getFreeRate(), entry.getCoins(), entry.getPrice(), entry.getPriceIcon(), entry.isHot());
            }
        });

        purchaseManager.purchase(entry);
    }

    private static PurchaseManager createPurchaseManager(Activity context) {
        int id = getChannelId();
        PurchaseManager manager = createPurchaseManager(context, id);
        return manager;
    }

    /**
     * A manager exists only for CHANNEL_MOBILE; it is initialised only when the channel
     * description is also non-null.
     */
    private static PurchaseManager createPurchaseManager(Activity context, int id) {
        PurchaseManager manager = null;
        if (id == CHANNEL_MOBILE) {
            manager = new MobilePurchaseManager();
        }

        PurchaseChannel channel = createChannel(id);
        if (manager != null && channel != null) {
            manager.init(context, channel);
        }

        return manager;
    }

    /**
     * Maps an id to a channel key, display name, implementation class name and three further
     * strings. Any other id, including CHANNEL_MM, gets a description made entirely of empty
     * strings.
     */
    private static PurchaseChannel createChannel(int id) {
        PurchaseChannel channel;
        if (id == CHANNEL_MOBILE) {
            channel = PurchaseChannel.create("mobile", "中国移动", "com.telrilio.purchase.impl.MobilePurchaseManager",
                    "", "", "");
        } else if (id == CHANNEL_UNICOM) {
            channel = PurchaseChannel.create("unicom", "中国联通", "com.telrilio.purchase.impl.UnicomPurchaseManager",
                    "示例工作室", "4000000000", "有圈套！");
        } else if (id == CHANNEL_TELECOM) {
        	channel = PurchaseChannel.create("telecom", "中国电信", "com.telrilio.purchase.impl.TelecomPurchaseManager",
                    "", "", "");
        } else {
            channel = PurchaseChannel.create("", "", "", "",
                    "", "");
        }

        return channel;
    }

    private native static int getChannelId();

    private native static void onPurchaseComplete(int status, String message, String cpParam, String id, String iapId, String title, int baseCoins, int freeRate, int coins, double price, String priceIcon, int isHot);
}
