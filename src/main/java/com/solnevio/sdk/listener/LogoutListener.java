/*
 * Called by PJSDK.doLogout, when set, after the current user is cleared.
 */
package com.solnevio.sdk.listener;

public interface LogoutListener {
	void onLogout();
}
