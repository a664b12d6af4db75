/*
 * Empty lifecycle and result hooks that RHSDK forwards the game Activity's events to; a subclass
 * overrides only the events it needs.
 */
package com.solnevio.rhsdk;

import android.content.Intent;

public class ActivityCallbackAdapter {
	public void onCreate() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onRestart() {
	}

	public void onDestroy() {
	}

	public void onBackPressed() {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
