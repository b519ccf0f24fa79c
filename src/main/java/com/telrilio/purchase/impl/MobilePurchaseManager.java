package com.telrilio.purchase.impl;

import cn.cmgame.billing.api.GameInterface;

import com.telrilio.purchase.PurchaseEntry;
import com.telrilio.purchase.PurchaseManager;

/**
 * China Mobile billing: the entry's iapId is the SDK's billing index, and each bill gets its own
 * 16-digit cpParam so the answer can be matched to it.
 */
public class MobilePurchaseManager extends PurchaseManager {
	private static int sSequence = 0;

	@Override
	public void onCreate() {
		GameInterface.initializeApp(mContext);
	}

	@Override
	protected void doPurchase(final PurchaseEntry entry) {
		sSequence = (sSequence + 1) % 1000;
		final String cpParam = String.format("%013d%03d", System.currentTimeMillis(), sSequence);
		GameInterface.doBilling(mContext, true, true, entry.getIapId(), cpParam, new GameInterface.IPayCallback() {
			@Override
			public void onResult(int resultCode, String billingIndex, Object obj) {
				if (resultCode == GameInterface.BILLING_SUCCESS) {
					notifyPurchaseComplete(cpParam, STATUS_SUCCESS, entry.getPurchaseSuccess());
				} else if (resultCode == GameInterface.BILLING_CANCELLED) {
					notifyPurchaseComplete(cpParam, STATUS_CANCELLED, "购买已取消");
				} else {
					notifyPurchaseComplete(cpParam, STATUS_FAILED, "购买失败: " + obj);
				}
			}
		});
	}
}
