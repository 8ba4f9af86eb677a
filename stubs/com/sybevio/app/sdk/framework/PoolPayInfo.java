/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

/**
 * 游戏传入的支付信息
 */
public class PoolPayInfo {

	private String amount;
	private String exchange;
	private String custom;
	private String serverID;
	private String serverName;
	private String roleName;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
