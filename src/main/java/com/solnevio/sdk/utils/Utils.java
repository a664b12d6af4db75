/*
 * Device and app helpers for network state, toasts, device ids and the manifest channel, plus an
 * in-memory token store keyed by user name.
 */
package com.solnevio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.solnevio.sdk.Consts;
import com.solnevio.sdk.PJSDK;

import java.util.HashMap;
import java.util.Map;

public class Utils {
	private static final String CHANNEL_KEY = "PJ_CHANNEL";
	/**
	 * Lives only as long as the process; one token per user name, a later save replacing the
	 * earlier one. Both PJSDK callers run on the main thread.
	 */
	private static final Map<String, String> tokens = new HashMap<String, String>();

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A null active network gives false.
		return info != null && info.isConnected();
	}

	public static String getNetType(Context context) {
		NetworkInfo info = activeNetwork(context);
		// A type name such as "WIFI" or "MOBILE", or "" with no active network.
		return info == null ? "" : info.getTypeName();
	}

	public static void showToast(final String msg) {
		// Posted to the main looper so any thread may call it; needs PJSDK.initialize to have
		// stored the Activity.
		new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(PJSDK.getContext(), msg, Toast.LENGTH_SHORT).show());
	}

	/** The ID service's id when it gave one, else the phone's id where that is allowed, else "". */
	public static String getIMEI(Context context) {
		if (!TextUtils.isEmpty(Consts.MSA_IMEI)) {
			return Consts.MSA_IMEI;
		}
		try {
			// Without permission to read the phone state, getDeviceId throws SecurityException,
			// caught below.
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	public static String getChannelFromManifest(Context context) {
		try {
			Bundle metaData = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// "" when the manifest has no meta-data at all or no PJ_CHANNEL entry in it.
			return metaData == null ? "" : metaData.getString(CHANNEL_KEY, "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void saveToken(String userName, String token) {
		tokens.put(userName, token);
	}

	public static String getTokenByUserName(String userName) {
		String token = tokens.get(userName);
		// An unknown name gives "" instead of null, so the value can go straight into a request.
		return token == null ? "" : token;
	}
}
