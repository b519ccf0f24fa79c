// Stand-in for the Hailstone SDK's app description (the game's redeem and events server is not
// rebuilt here): it only carries the values given to it.
package com.punchbox.hailstone;

import android.content.Context;

public class HSAppInfo {
	final String gameId, partnerId, cohort, mobileType;

	public HSAppInfo(Context context, String gameId, String partnerId, String cohort, String mobileType) {
		this.gameId = gameId;
		this.partnerId = partnerId;
		this.cohort = cohort;
		this.mobileType = mobileType;
	}

	@Override
	public String toString() {
		return gameId + "/" + partnerId + "/" + cohort + "/" + mobileType;
	}
}
