package com.telrilio.purchase;

/**
 * Describes a billing channel: its id and name, the manager class that bills through it, and the
 * company, service telephone and game name that its SDK shows.
 */
public class PurchaseChannel {
	private String mId;
	private String mName;
	private String mManagerClass;
	private String mCompany;
	private String mTelephone;
	private String mGameName;

	public static PurchaseChannel create(String id, String name, String managerClass, String company, String telephone, String gameName) {
		PurchaseChannel channel = new PurchaseChannel();
		channel.mId = id;
		channel.mName = name;
		channel.mManagerClass = managerClass;
		channel.mCompany = company;
		channel.mTelephone = telephone;
		channel.mGameName = gameName;
		return channel;
	}
}
