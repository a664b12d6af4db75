/*
 * One shared logger whose three methods write under one tag.
 */
package com.solnevio.rhsdk.utils;

import android.util.Log;

/** The SDK's log: written through android.util.Log only while DEBUG_MODES is on. */
public class RHLogger {
	public static final String TAG = "RHSDK";
	/**
	 * Off by default, so every call returns without logging; being public static, turning it on
	 * affects all callers at once.
	 */
	public static boolean DEBUG_MODES = false;
	private static final RHLogger instance = new RHLogger();

	public static RHLogger getInstance() {
		return instance;
	}

	public void i(String msg) {
		if (DEBUG_MODES) Log.i(TAG, msg);
	}

	public void d(String msg) {
		if (DEBUG_MODES) Log.d(TAG, msg);
	}

	public void e(String msg) {
		if (DEBUG_MODES) Log.e(TAG, msg);
	}
}
