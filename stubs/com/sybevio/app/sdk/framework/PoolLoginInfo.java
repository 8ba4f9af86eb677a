/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

/**
 * 登录校验信息
 */
public class PoolLoginInfo {

	private String token;
	private String timestamp;
	private String openId;
	private String custom;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}
}
