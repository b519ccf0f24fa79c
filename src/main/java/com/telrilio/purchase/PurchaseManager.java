package com.telrilio.purchase;

import android.app.Activity;

/**
 * Base of the channel managers: keeps the activity, the channel, the listener and the entry being
 * bought; a subclass bills the entry and reports the end through notifyPurchaseComplete.
 */
public abstract class PurchaseManager {
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_FAILED = 1;
	public static final int STATUS_CANCELLED = 2;

	protected Activity mContext;
	protected PurchaseChannel mChannel;
	private OnPurchaseListener mListener;
	private PurchaseEntry mEntry;

	public void init(Activity context, PurchaseChannel channel) {
		mContext = context;
		mChannel = channel;
	}

	public void onCreate() {
	}

	/**
	 * After this, an answer still on its way is not reported.
	 */
	public void onDestroy() {
		mListener = null;
	}

	public void setContext(Activity context) {
		mContext = context;
	}

	public void setOnPurchaseListener(OnPurchaseListener listener) {
		mListener = listener;
	}

	public PurchaseEntry getEntry() {
		return mEntry;
	}

	public void purchase(PurchaseEntry entry) {
		mEntry = entry;
		doPurchase(entry);
	}

	protected abstract void doPurchase(PurchaseEntry entry);

	protected void notifyPurchaseComplete(String cpParam, int status, String message) {
		if (mListener != null) {
			mListener.onPurchaseComplete(this, cpParam, status, message);
		}
	}
}
