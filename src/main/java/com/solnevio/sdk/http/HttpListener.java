/*
 * Base answer for HttpUtils.post with empty methods, so a caller overrides only the outcomes it
 * cares about.
 */
package com.solnevio.sdk.http;

import org.json.JSONObject;

public class HttpListener {
	public void onSuccess(JSONObject response, String obj) {
	}

	public void onFailure(String code, String message) {
	}

	public void onException(String message) {
	}
}
