/*
 * Upload outcomes as empty methods, each carrying a message.
 */
package com.solnevio.sdk.listener;

public class UploadPlayInfoListener {
	public void onSuccess(String msg) {
	}

	public void onFailure(String msg) {
	}
}
