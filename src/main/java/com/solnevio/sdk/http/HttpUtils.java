/*
 * Sends one form POST per call on a new thread and delivers the JSON answer to an HttpListener on
 * the main thread.
 */
package com.solnevio.sdk.http;

import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

public class HttpUtils {
	/**
	 * The only code that counts as success; anything else, including a missing code read as 0,
	 * goes to onFailure.
	 */
	private static final int CODE_SUCCESS = 1;

	/**
	 * Posts the params form-encoded off the main thread; the answer is JSON {"code", "msg", "data"}.
	 * The listener, which may be null, is called on the main thread. The system property
	 * solnevio.server, when set, stands in for the URL's scheme and host.
	 */
	public static void post(final String url, final Map<String, String> params, final HttpListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			try {
				StringBuilder body = new StringBuilder();
				for (Map.Entry<String, String> param : params.entrySet()) {
					// A null value is sent as an empty one: roleId=null becomes "roleId=".
					String value = param.getValue() == null ? "" : param.getValue();
					// Pairs follow the map's iteration order, joined with "&" and UTF-8
					// form-encoded, so a space becomes "+".
					body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
				String server = System.getProperty("solnevio.server");
				URL target = new URL(server == null ? url : url.replaceFirst("^\\w+://[^/]+", server));
				HttpURLConnection conn = (HttpURLConnection) target.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
				// The \A delimiter makes next() return the whole body as one token; an empty body
				// or text that isn't JSON throws and ends in onException.
				final JSONObject response = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
				main.post(() -> {
					if (listener == null) return;
					if (response.optInt("code") == CODE_SUCCESS) {
						listener.onSuccess(response, response.optString("data"));
					} else {
						listener.onFailure(response.optString("code"), response.optString("msg"));
					}
				});
			} catch (final Exception e) {
				// Any failure above, including an error HTTP status on which getInputStream
				// throws, is reported with the exception's message.
				main.post(() -> {
					if (listener != null) listener.onException(e.getMessage());
				});
			}
		}).start();
	}
}
