/*
 * The single answer to the real-name dialog, as a code and a message.
 */
package com.solnevio.sdk.listener;

/** code: 1 accepted, 0 refused, -1 failed or cancelled. */
public interface RealNameListener {
	void onRealNameResult(int code, String msg);
}
