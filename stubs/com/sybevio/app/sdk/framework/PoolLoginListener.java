/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

/**
 * 登录结果回调
 */
public interface PoolLoginListener {

	void onLoginSuccess(PoolLoginInfo loginInfo);

	void onLoginFailed(String errorMsg);
}
