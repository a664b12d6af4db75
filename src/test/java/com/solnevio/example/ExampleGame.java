/*
 * Game Activity that wires itself into RHSDK and the SDK and writes each callback into results as
 * text, for the test to wait on.
 */
package com.solnevio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solnevio.rhsdk.RHSDK;
import com.solnevio.rhsdk.RHSDKListener;
import com.solnevio.rhsdk.SolneVioSDK;
import com.solnevio.rhsdk.bean.SDKParams;
import com.solnevio.rhsdk.bean.UToken;

import java.util.List;
import java.util.Vector;

/** The example game: it does a game's part, and writes down each result it gets. */
public class ExampleGame extends Activity implements RHSDKListener {
	/**
	 * A Vector, so adds and removes are synchronized.
	 */
	public final List<String> results = new Vector<String>();
	public UToken token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is registered before initSDK, so results from init have somewhere to go.
		RHSDK.getInstance().init(this, this);
		SDKParams params = new SDKParams();
		params.put("PJ_AppID", "1001");
		params.put("PJ_AppKey", "example-key");
		params.put("PJ_ShowSplash", "true");
		params.put("PJ_DEBUG_MODES", "true");
		// All settings are text: app id and key, and the splash and debug-log flags as "true".
		SolneVioSDK.getInstance().initSDK(params);
		RHSDK.getInstance().onCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RHSDK.getInstance().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		RHSDK.getInstance().onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		RHSDK.getInstance().onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		RHSDK.getInstance().onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		RHSDK.getInstance().onDestroy();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the Activity by itself; what happens
		// is up to RHSDK's callback.
		RHSDK.getInstance().onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		RHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onResult(int code, String msg) {
		// Codes are kept as text, so 4 is recorded as "4".
		results.add(String.valueOf(code));
	}

	@Override
	public void onLoginResult(UToken token) {
		// Kept for the test to read; nothing is added to results.
		this.token = token;
	}

	@Override
	public void onLogout() {
		results.add("logout");
	}

	@Override
	public void ongetRealNameResult(int code, String msg) {
		results.add("realName " + code);
	}

	@Override
	public void onSureQuitResult() {
		results.add("quit");
	}

	@Override
	public void onCancelQuitResult() {
		results.add("cancelQuit");
	}
}
