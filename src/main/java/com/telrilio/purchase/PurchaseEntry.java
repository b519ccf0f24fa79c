/*
 * Holds one shop item as fixed values: create sets every field and the getters return them as
 * given, with no checks for null or range. PurchaseManager keeps the entry being bought, and
 * MobilePurchaseManager bills its iapId and reports getPurchaseSuccess when the bill succeeds.
 */
package com.telrilio.purchase;

/**
 * One item of the game's shop: iapId is the channel's billing code, isHot is 1 for a featured
 * item, purchaseSuccess is the text reported when the bill is paid.
 */
public class PurchaseEntry {
	private String mId;
	private String mIapId;
	private String mTitle;
	private int mBaseCoins;
	private int mFreeRate;
	private int mCoins;
	private double mPrice;
	private String mPriceIcon;
	/**
	 * An int rather than a boolean; isHot returns it unchanged.
	 */
	private int mHot;
	private String mPurchaseMessage;
	private String mPurchaseSuccess;

	/**
	 * Several arguments share a type, so a swapped pair of Strings or ints compiles and is stored
	 * swapped.
	 */
	public static PurchaseEntry create(String id, String iapId, String title, int baseCoins, int freeRate, int coins, double price, String priceIcon, int isHot, String purchaseMessage, String purchaseSuccess) {
		PurchaseEntry entry = new PurchaseEntry();
		entry.mId = id;
		entry.mIapId = iapId;
		entry.mTitle = title;
		entry.mBaseCoins = baseCoins;
		entry.mFreeRate = freeRate;
		entry.mCoins = coins;
		entry.mPrice = price;
		entry.mPriceIcon = priceIcon;
		entry.mHot = isHot;
		entry.mPurchaseMessage = purchaseMessage;
		entry.mPurchaseSuccess = purchaseSuccess;
		return entry;
	}

	public String getId() {
		return mId;
	}

	public String getIapId() {
		return mIapId;
	}

	public String getTitle() {
		return mTitle;
	}

	public int getBaseCoins() {
		return mBaseCoins;
	}

	public int getFreeRate() {
		return mFreeRate;
	}

	public int getCoins() {
		return mCoins;
	}

	public double getPrice() {
		return mPrice;
	}

	public String getPriceIcon() {
		return mPriceIcon;
	}

	public int isHot() {
		return mHot;
	}

	public String getPurchaseSuccess() {
		return mPurchaseSuccess;
	}
}
