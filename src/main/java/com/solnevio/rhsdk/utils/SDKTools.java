/*
 * Network check for the rhsdk side, passed straight through to the sdk's Utils.
 */
package com.solnevio.rhsdk.utils;

import android.content.Context;

import com.solnevio.sdk.utils.Utils;

public class SDKTools {
	public static boolean isNetworkAvailable(Context context) {
		return Utils.isNetworkAvailable(context);
	}
}
