package com.telrilio.purchase;

/**
 * Told once per purchase how it ended: status is one of the PurchaseManager.STATUS_ values.
 */
public interface OnPurchaseListener {
	void onPurchaseComplete(PurchaseManager purchaseManager, String cpParam, int status, String message);
}
