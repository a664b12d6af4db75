/*
 * Pay dialog outcomes; onPaySuccess gets the server's data field as text.
 */
package com.solnevio.sdk.listener;

public interface PayListener {
	void onPaySuccess(String payType);

	void onPayFailure();

	void onPayCancel();
}
