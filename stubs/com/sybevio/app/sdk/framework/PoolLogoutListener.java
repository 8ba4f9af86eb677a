/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

/**
 * 注销(切换账号)回调
 */
public interface PoolLogoutListener {

	void onLogoutSuccess();
}
