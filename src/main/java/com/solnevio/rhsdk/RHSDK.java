/*
 * Process-wide hub between the game and the channel code. init stores the game Activity and its
 * RHSDKListener, the result methods pass results up to that listener, and the lifecycle methods
 * pass the Activity's events down to the current ActivityCallbackAdapter. init must run before any
 * result method or runOnMainThread, since those read the listener and the Activity.
 */
package com.solnevio.rhsdk;

import android.app.Activity;
import android.content.Intent;

import com.solnevio.rhsdk.bean.UToken;

public class RHSDK {
	private static RHSDK instance;

	private Activity context;
	private RHSDKListener listener;
	/**
	 * Starts as the empty adapter, so lifecycle calls do nothing harmful before
	 * setActivityCallback puts in a working one; each later call replaces it.
	 */
	private ActivityCallbackAdapter callback = new ActivityCallbackAdapter();

	public static RHSDK getInstance() {
		if (instance == null) {
			instance = new RHSDK();
		}
		return instance;
	}

	public void init(Activity context, RHSDKListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * Runs the runnable at once when already on the UI thread, otherwise queues it there.
	 */
	public void runOnMainThread(Runnable runnable) {
		context.runOnUiThread(runnable);
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.callback = callback;
	}

	public void onResult(int code, String msg) {
		listener.onResult(code, msg);
	}

	public void onLoginResult(UToken token) {
		listener.onLoginResult(token);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void ongetRealNameResult(int code, String msg) {
		listener.ongetRealNameResult(code, msg);
	}

	public void onSureQuitResult() {
		listener.onSureQuitResult();
	}

	public void onCancelQuitResult() {
		listener.onCancelQuitResult();
	}

	public void onCreate() {
		callback.onCreate();
	}

	public void onResume() {
		callback.onResume();
	}

	public void onPause() {
		callback.onPause();
	}

	public void onStop() {
		callback.onStop();
	}

	public void onRestart() {
		callback.onRestart();
	}

	public void onDestroy() {
		callback.onDestroy();
	}

	public void onBackPressed() {
		callback.onBackPressed();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callback.onActivityResult(requestCode, resultCode, data);
	}
}
