/*
 * Callbacks through which the game hears results, login tokens, logout, real-name checks and the
 * answer to quitting.
 */
package com.solnevio.rhsdk;

import com.solnevio.rhsdk.bean.UToken;

public interface RHSDKListener {
	void onResult(int code, String msg);

	void onLoginResult(UToken token);

	void onLogout();

	void ongetRealNameResult(int code, String msg);

	void onSureQuitResult();

	void onCancelQuitResult();
}
