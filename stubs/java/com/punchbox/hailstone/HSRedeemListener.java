// Stand-in for the Hailstone SDK's redeem answer (see HSInstance).
package com.punchbox.hailstone;

public interface HSRedeemListener {
	void RedeemFailed(int error, String result);

	void RedeemSuccess(int value);
}
