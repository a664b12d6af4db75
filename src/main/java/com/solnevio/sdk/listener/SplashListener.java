/*
 * Heard by openGame on the main thread, just before the init listener.
 */
package com.solnevio.sdk.listener;

public interface SplashListener {
	void onSplashComplete();
}
