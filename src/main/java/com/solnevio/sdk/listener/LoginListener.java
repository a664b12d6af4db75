/*
 * Login outcomes as empty methods to override; for a new account onRegister comes just before
 * onSuccess.
 */
package com.solnevio.sdk.listener;

import com.solnevio.sdk.bean.UserBean;

public class LoginListener {
	public void onSuccess(UserBean user) {
	}

	public void onFailure() {
	}

	public void onCancel() {
	}

	public void onRegister(UserBean user) {
	}
}
