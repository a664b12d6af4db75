/*
 * Fetches the OAID through IdService and reports it to one AppIdsUpdater, synchronously on the
 * calling thread.
 */
package com.solnevio.sdk.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import org.json.JSONObject;

import msa.IdService;

/** Asks the device's ID service for its ids and hands them on as JSON: {"OAID": id}. */
public class MiitHelper {
	public interface AppIdsUpdater {
		void onIdsAvailable(@NonNull String ids);
	}

	private final AppIdsUpdater listener;

	public MiitHelper(AppIdsUpdater listener) {
		this.listener = listener;
	}

	public void getDeviceIds(Context context) {
		// quote wraps and escapes the id, so "abc" gives {"OAID":"abc"}.
		listener.onIdsAvailable("{\"OAID\":" + JSONObject.quote(IdService.getOAID(context)) + "}");
	}
}
