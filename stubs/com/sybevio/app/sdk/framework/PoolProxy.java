/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

/**
 * 渠道插件的基类：框架创建插件、设置回调，再调用下列方法
 */
public abstract class PoolProxy {

	protected PoolChannelParams sdkChannelParams;
	protected String sdkUserId;
	protected PoolPayListener payListenter;
	protected PoolLoginListener loginListener;
	protected PoolLogoutListener logoutListener;
	protected PoolSdkCallBackListener callBackListener;

	public abstract void getChannelParams();

	public abstract void onCreate(Activity paramActivity);

	public abstract void onResume(Activity paramActivity);

	public abstract void onPause(Activity paramActivity);

	public abstract void login(Activity paramActivity, String paramCustom);

	public abstract void pay(Activity paramActivity, PoolPayInfo poolPayInfo);

	public abstract void submitRoleData(Activity paramActivity, PoolRoleInfo poolRoleInfo);

	public abstract String verifyRealName(Activity paramActivity);

	public abstract boolean hasChannelCenter(Activity paramActivity);

	public abstract void openChannelCenter(Activity paramActivity);

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		PoolSdkLog.logInfo("onRequestPermissionsResult requestCode=" + requestCode);
	}

	public void onDestroy(Activity paramActivity) {
		PoolSdkLog.logInfo("onDestroy " + paramActivity);
	}

	/** 登录校验所需的信息 */
	protected PoolLoginInfo createLoginInfo() {
		return new PoolLoginInfo();
	}

	/** 下单地址：替身不联网，只用于日志 */
	protected String createPayCreateOrderUrl() {
		return "pool://order/create?appId=" + sdkChannelParams.getAppId();
	}
}
