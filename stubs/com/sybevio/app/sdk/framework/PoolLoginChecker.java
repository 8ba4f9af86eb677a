/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

/**
 * 登录校验。替身不访问登录服务器：有 token 即按给定信息报告登录成功，没有则失败。
 */
public class PoolLoginChecker {

	private final PoolLoginInfo loginInfo;
	private final PoolLoginListener listener;

	public PoolLoginChecker(PoolLoginInfo loginInfo, PoolLoginListener listener) {
		this.loginInfo = loginInfo;
		this.listener = listener;
	}

	public void startCheck() {
		PoolSdkLog.logInfo("check login openId=" + loginInfo.getOpenId() + " timestamp=" + loginInfo.getTimestamp());
		if (loginInfo.getToken() == null || loginInfo.getToken().length() == 0) {
			listener.onLoginFailed("token为空");
		} else {
			listener.onLoginSuccess(loginInfo);
		}
	}
}
