/*
 * One-shot result of PJSDK.initialize: failure comes at once on bad input, success later through
 * openGame.
 */
package com.solnevio.sdk.listener;

public interface InitListener {
	void onSuccess(String msg);

	void onFailure(String msg);
}
