package com.solnevio.sdk.bean;

import org.json.JSONObject;

/**
 * Read-only view over a user JSON object: each getter reads its key when called, with optString
 * giving "" and optInt giving 0 for a missing key.
 */
public class UserBean {
	private final JSONObject user;

	public UserBean(JSONObject user) {
		this.user = user;
	}

	public String getUid() { return user.optString("uid"); }
	public String getUserName() { return user.optString("userName"); }
	public String getToken() { return user.optString("token"); }
	public String getActiveTime() { return user.optString("activeTime"); }
	public String getCreatedTime() { return user.optString("createdTime"); }
	public int getOpenRealNameAuth() { return user.optInt("openRealNameAuth"); }
	public int getRealNameAuthStatus() { return user.optInt("realNameAuthStatus"); }
}
