/*
 * Login result handed to the game: filled in through setters, of which only uid and token can be
 * read back.
 */
package com.solnevio.rhsdk.bean;

public class UToken {
	/**
	 * Defaults to false and has no getter.
	 */
	private boolean success;
	private String activeTime, createTime, suid, uid, udid, token;
	/**
	 * Both flags stay 0 until set.
	 */
	private int openRealNameAuth, realNameAuthStatus;

	public void setSuccess(boolean success) { this.success = success; }
	public void setActiveTime(String activeTime) { this.activeTime = activeTime; }
	public void setCreateTime(String createTime) { this.createTime = createTime; }
	public void setSuid(String suid) { this.suid = suid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getUid() { return uid; }
	public void setUdid(String udid) { this.udid = udid; }
	public void setToken(String token) { this.token = token; }
	public String getToken() { return token; }
	public void setOpenRealNameAuth(int openRealNameAuth) { this.openRealNameAuth = openRealNameAuth; }
	public void setRealNameAuthStatus(int realNameAuthStatus) { this.realNameAuthStatus = realNameAuthStatus; }
}
