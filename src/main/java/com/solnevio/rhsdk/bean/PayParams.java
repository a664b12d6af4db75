/*
 * Order details for one payment as the game fills them in; nothing is checked, so unset strings
 * stay null and price stays 0.
 */
package com.solnevio.rhsdk.bean;

public class PayParams {
	private String productName, orderID, roleId, roleName, serverId, serverName;
	/**
	 * A float such as 6f; turning it into text, as "6.0", is left to whoever reads it.
	 */
	private float price;

	public String getProductName() { return productName; }
	public void setProductName(String productName) { this.productName = productName; }
	public float getPrice() { return price; }
	public void setPrice(float price) { this.price = price; }
	public String getOrderID() { return orderID; }
	public void setOrderID(String orderID) { this.orderID = orderID; }
	public String getRoleId() { return roleId; }
	public void setRoleId(String roleId) { this.roleId = roleId; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
}
