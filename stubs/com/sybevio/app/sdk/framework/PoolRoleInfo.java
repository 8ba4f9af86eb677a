/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

/**
 * 游戏上报的角色信息，callType：1 进入游戏，2 创建角色，3 等级提升
 */
public class PoolRoleInfo {

	private String callType;
	private String roleID;
	private String roleName;
	private String roleLevel;
	private String roleSex;
	private String roleType;
	private String roleCTime;
	private String roleChangeTime;
	private String serverID;
	private String serverName;
	private String partyName;
	private String diamond;
	private String vipLevel;
	private String custom;

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleSex() {
		return roleSex;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public String getRoleType() {
		return roleType;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public String getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(String roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getRoleChangeTime() {
		return roleChangeTime;
	}

	public void setRoleChangeTime(String roleChangeTime) {
		this.roleChangeTime = roleChangeTime;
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

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
