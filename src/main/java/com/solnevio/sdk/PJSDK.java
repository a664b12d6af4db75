/*
 * Runs the channel's own flows on static state: initialisation with an optional splash, login,
 * logout, payment, real-name check, exit and a floating badge. initialize must come first: it
 * stores the Activity that every dialog, form and view is built on, and the InitListener that
 * openGame later answers on the main thread. Login, pay and real-name each show a modal dialog
 * whose OK button posts a form through HttpUtils and whose Cancel button answers the listener
 * directly. Login leaves the uid and user name in Consts and the token in Utils, and userParams
 * reads them back for later requests.
 */
package com.solnevio.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.bean.UserBean;
import com.solnevio.sdk.http.HttpListener;
import com.solnevio.sdk.http.HttpUtils;
import com.solnevio.sdk.listener.ExitGameListener;
import com.solnevio.sdk.listener.InitListener;
import com.solnevio.sdk.listener.LoginListener;
import com.solnevio.sdk.listener.LogoutListener;
import com.solnevio.sdk.listener.PayListener;
import com.solnevio.sdk.listener.RealNameListener;
import com.solnevio.sdk.listener.SplashListener;
import com.solnevio.sdk.listener.UploadPlayInfoListener;
import com.solnevio.sdk.task.MSATask;
import com.solnevio.sdk.task.UploadPlayInfoTask;
import com.solnevio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The channel SDK. Its screens are built in code on the game's Activity. */
public class PJSDK {
	/**
	 * Base of every request; HttpUtils swaps its scheme and host when the solnevio.server system
	 * property is set.
	 */
	private static final String API = "https://api.sdk.example";

	private static Activity context;
	private static InitListener initListener;
	private static SplashListener splashListener;
	private static LogoutListener logoutListener;
	/**
	 * Set only while the splash is showing; openGame and onDestroy dismiss and clear it.
	 */
	private static Dialog splash;
	/**
	 * Added once to the Activity's content and kept across show and hide until onDestroy removes
	 * it.
	 */
	private static TextView floatingView;

	/** An answer whose error goes the way of a refusal, with code -1. */
	private abstract static class Answer extends HttpListener {
		@Override
		public void onException(String message) {
			onFailure("-1", message);
		}
	}

	public static Activity getContext() {
		return context;
	}

	public static void initialize(Activity context, int appID, String appKey, boolean showSplash, InitListener listener) {
		// Stored before the check, so even a refused call replaces the previous Activity and
		// listener.
		PJSDK.context = context;
		initListener = listener;
		// An appID of 0 or a null or empty appKey fails at once, on the caller's thread, with no
		// splash and no background task.
		if (context == null || appID == 0 || TextUtils.isEmpty(appKey)) {
			listener.onFailure("context, appID and appKey are needed");
			return;
		}
		if (showSplash) {
			splash = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			splash.setContentView(label("Solnevio", Color.rgb(20, 60, 120)));
			splash.show();
		}
		// Success is never reported here; only openGame calls initListener.onSuccess.
		new MSATask().execute();
	}

	/** Ends the splash and reports the initialisation done, on the main thread. */
	public static void openGame() {
		// Posted to the main looper, so it may be called from a background thread; the splash
		// listener hears first, then the init listener.
		new Handler(Looper.getMainLooper()).post(() -> {
			if (splash != null) {
				splash.dismiss();
				splash = null;
			}
			if (splashListener != null) {
				splashListener.onSplashComplete();
			}
			initListener.onSuccess("init success");
		});
	}

	public static void setSplashListener(SplashListener listener) {
		splashListener = listener;
	}

	public static void setLogoutListener(LogoutListener listener) {
		logoutListener = listener;
	}

	public static void showFloatingView() {
		// Built only on the first call, or the first after onDestroy; the tag lets others find it
		// in the view tree.
		if (floatingView == null) {
			floatingView = label("PJ", Color.rgb(230, 110, 20));
			floatingView.setTag("PJFloatingView");
			// Needs initialize's Activity and must run on the main thread, since it changes the
			// view tree.
			context.addContentView(floatingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		floatingView.setVisibility(View.VISIBLE);
	}

	public static void hideFloatingView() {
		if (floatingView != null) {
			// GONE rather than INVISIBLE, so the hidden badge takes no space; showFloatingView
			// later reuses the same view.
			floatingView.setVisibility(View.GONE);
		}
	}

	public static void onRestart() {
		// Nothing to restore: the floating view comes back with onResume.
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No PJSDK screen starts an Activity for a result.
	}

	public static void onDestroy() {
		if (floatingView != null) {
			((ViewGroup) floatingView.getParent()).removeView(floatingView);
			// Cleared so the next showFloatingView builds a new badge.
			floatingView = null;
		}
		if (splash != null) {
			splash.dismiss();
			splash = null;
		}
	}

	public static void doLogin(final LoginListener listener) {
		// The fields get ids 1 and 2, which text reads back below.
		final View form = form("Account", "Password");
		dialog("Login", null, form, "Login", (dialog, which) -> {
			Map<String, String> params = new HashMap<String, String>();
			params.put("account", text(form, 1));
			params.put("password", text(form, 2));
			// The request runs on a background thread; both answers below come back on the main
			// thread.
			HttpUtils.post(API + "/user/login.do", params, new Answer() {
				@Override
				public void onSuccess(JSONObject response, String obj) {
					// UserBean reads this data object lazily, with absent keys reading as "" or 0.
					JSONObject data = response.optJSONObject("data");
					UserBean user = new UserBean(data);
					Consts.CUR_UID = user.getUid();
					Consts.CUR_USERNAME = user.getUserName();
					// Kept in memory under the user name, which is how userParams finds it for pay
					// and real-name requests.
					Utils.saveToken(user.getUserName(), user.getToken());
					// A new account gets onRegister first and then onSuccess, so one login can
					// reach both.
					if (data.optBoolean("isNew")) {
						listener.onRegister(user);
					}
					listener.onSuccess(user);
				}

				@Override
				public void onFailure(String code, String message) {
					// Covers a server refusal and, through Answer, any network or parse error; the
					// code and message are dropped.
					listener.onFailure();
				}
			});
		}, (dialog, which) -> listener.onCancel());
	}

	public static void doLogout() {
		// Only the current-user fields are cleared; the token map in Utils keeps its entry.
		Consts.CUR_UID = "";
		Consts.CUR_USERNAME = "";
		if (logoutListener != null) {
			logoutListener.onLogout();
		}
	}

	public static void doPay(final String productName, final float price, final String remark, final String orderId,
			final String roleId, final String roleName, final String serverId, final String serverName,
			final PayListener listener) {
		// The message shows name and price, for example "Gems  6.0" for Gems at 6f.
		dialog("Pay", productName + "  " + price, null, "Pay", (dialog, which) -> {
			// Starts from the stored uid and token; null strings among the fields below are sent
			// as empty values by HttpUtils.
			Map<String, String> params = userParams();
			params.put("productName", productName);
			params.put("price", String.valueOf(price));
			params.put("remark", remark);
			params.put("orderId", orderId);
			params.put("roleId", roleId);
			params.put("roleName", roleName);
			params.put("serverId", serverId);
			params.put("serverName", serverName);
			HttpUtils.post(API + "/pay/order.do", params, new Answer() {
				@Override
				public void onSuccess(JSONObject response, String payType) {
					// payType is the response's data field as text.
					listener.onPaySuccess(payType);
				}

				@Override
				public void onFailure(String code, String message) {
					listener.onPayFailure();
				}
			});
		}, (dialog, which) -> listener.onPayCancel());
	}

	public static void uploadPlayInfo(RoleInfo role, UploadPlayInfoListener listener) {
		new UploadPlayInfoTask(role, listener).start();
	}

	public static void doReportRealNameInfo(final RealNameListener listener) {
		final View form = form("Name", "ID number");
		dialog("Real name", null, form, "Submit", (dialog, which) -> {
			Map<String, String> params = userParams();
			params.put("name", text(form, 1));
			params.put("idNumber", text(form, 2));
			HttpUtils.post(API + "/user/realname.do", params, new Answer() {
				@Override
				public void onSuccess(JSONObject response, String obj) {
					// The code is always 1 here, since HttpUtils calls onSuccess only for code 1.
					listener.onRealNameResult(response.optInt("code"), response.optString("msg"));
				}

				@Override
				public void onFailure(String code, String message) {
					// A refusal passes the server's code through; an error arrives as "-1" via
					// Answer and becomes -1.
					listener.onRealNameResult(Integer.parseInt(code), message);
				}
			});
		}, (dialog, which) -> listener.onRealNameResult(-1, "cancelled"));
	}

	public static void doExitGame(final ExitGameListener listener) {
		// Both buttons answer directly with no request; neither ends the game itself.
		dialog("Exit", "Exit the game?", null, "Sure", (dialog, which) -> listener.onSure(),
				(dialog, which) -> listener.onCancel());
	}

	private static Map<String, String> userParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", Consts.CUR_UID);
		// Utils gives "" when no token was saved under the stored user name.
		params.put("token", Utils.getTokenByUserName(Consts.CUR_USERNAME));
		return params;
	}

	private static void dialog(String title, String message, View view, String ok,
			DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
		// Not cancelable, so back and outside touches leave it open and the user must pick one of
		// the two buttons; a null message or view is simply left out.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setView(view).setCancelable(false)
				.setPositiveButton(ok, onOk).setNegativeButton("Cancel", onCancel).show();
	}

	/** A column of text fields with ids 1, 2, ... in the order of their hints. */
	private static View form(String... hints) {
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < hints.length; i++) {
			EditText field = new EditText(context);
			// Ids start at 1 so they line up with the numbers callers pass to text.
			field.setId(i + 1);
			field.setHint(hints[i]);
			form.addView(field);
		}
		return form;
	}

	private static String text(View form, int id) {
		// The form must come from form, since a view with that id of any other type fails the
		// cast.
		return ((EditText) form.findViewById(id)).getText().toString();
	}

	/** Placeholder art: a plain solid block with a word. */
	private static TextView label(String text, int color) {
		TextView label = new TextView(context);
		label.setText(text);
		label.setTextColor(Color.WHITE);
		label.setBackgroundColor(color);
		label.setGravity(Gravity.CENTER);
		return label;
	}
}
