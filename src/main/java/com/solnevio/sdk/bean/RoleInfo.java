/*
 * Fixed role snapshot for uploadPlayInfo: the constructor sets all six values and they are only
 * read back.
 */
package com.solnevio.sdk.bean;

/** A game role as the role report sends it; roleServer is the server's name. */
public class RoleInfo {
	private final String roleId, roleName, roleServer, roleServerId;
	/**
	 * Whole numbers here, whereas UserExtraData carries level and money as strings.
	 */
	private final int roleLevel, roleMoney;

	/**
	 * The level comes between the name and the server name, and the money last.
	 */
	public RoleInfo(String roleId, String roleName, int roleLevel, String roleServer, String roleServerId, int roleMoney) {
		this.roleId = roleId;
		this.roleName = roleName;
		this.roleLevel = roleLevel;
		this.roleServer = roleServer;
		this.roleServerId = roleServerId;
		this.roleMoney = roleMoney;
	}

	public String getRoleId() { return roleId; }
	public String getRoleName() { return roleName; }
	public int getRoleLevel() { return roleLevel; }
	public String getRoleServer() { return roleServer; }
	public String getRoleServerId() { return roleServerId; }
	public int getRoleMoney() { return roleMoney; }
}
