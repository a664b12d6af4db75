/*
 * Sends a game role's details to a remote report endpoint and passes the outcome to a
 * caller-supplied listener. The constructor stores the role and listener; start() builds string
 * parameters from the role, the current uid, a timestamp and a token, posts them, and relays the
 * HTTP callbacks.
 */
package com.solnevio.sdk.task;

import com.solnevio.sdk.Consts;
import com.solnevio.sdk.bean.RoleInfo;
import com.solnevio.sdk.http.HttpListener;
import com.solnevio.sdk.http.HttpUtils;
import com.solnevio.sdk.listener.UploadPlayInfoListener;
import com.solnevio.sdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description 上报角色信息任务
 */
public class UploadPlayInfoTask implements BaseTask {

	private RoleInfo mRoleInfo;

	private UploadPlayInfoListener mListener;

	public UploadPlayInfoTask(RoleInfo roleInfo, UploadPlayInfoListener listener) {
		this.mRoleInfo = roleInfo;
		this.mListener = listener;
	}

	@Override
	public void start() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roleId", mRoleInfo.getRoleId());
		params.put("roleName", mRoleInfo.getRoleName());
		// Numeric level and money become strings by appending an empty string.
		params.put("roleLever", mRoleInfo.getRoleLevel() + "");
		params.put("roleServerId", mRoleInfo.getRoleServerId());
		params.put("roleServer", mRoleInfo.getRoleServer());
		params.put("roleMoney", mRoleInfo.getRoleMoney() + "");
		params.put("extra", "");
		params.put("uid", Consts.CUR_UID);
		// Timestamp is in milliseconds since the epoch.
		params.put("ts", String.valueOf(System.currentTimeMillis()));
		params.put("token", Utils.getTokenByUserName(Consts.CUR_USERNAME));
		HttpUtils.post("https://api.sdk.example/report/role.do", params, new HttpListener() {

			@Override
			public void onSuccess(JSONObject response, String obj) {
				super.onSuccess(response, obj);
				// A null listener is allowed; the result then goes only to the base callback.
				if (mListener != null) {
					mListener.onSuccess(obj);
				}
			}

			@Override
			public void onFailure(String code, String message) {
				super.onFailure(code, message);
				if (mListener != null) {
					// Only the message reaches the listener; the failure code is dropped.
					mListener.onFailure(message);
				}
			}

			@Override
			public void onException(String message) {
				super.onException(message);
				if (mListener != null) {
					// Exceptions also go to onFailure, so the listener cannot tell them from
					// server failures.
					mListener.onFailure(message);
				}
			}

		});

	}

}
