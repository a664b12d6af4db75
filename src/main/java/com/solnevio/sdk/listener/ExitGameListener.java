/*
 * Answer to the exit dialog: onSure for its confirm button, onCancel for Cancel.
 */
package com.solnevio.sdk.listener;

public interface ExitGameListener {
	void onSure();

	void onCancel();
}
