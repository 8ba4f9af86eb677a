/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

import android.app.Activity;

/**
 * 下单。替身不访问计费服务器：由输入生成一个未支付的订单号，没有登录用户时失败；订单从不会被标记为已支付。
 */
public class PoolPayCreateOrder {

	private final PoolPayInfo payInfo;
	private final String userId;
	private final String url;

	public PoolPayCreateOrder(PoolPayInfo payInfo, String userId, String url) {
		this.payInfo = payInfo;
		this.userId = userId;
		this.url = url;
	}

	public void createOrder(Activity activity, PoolPayOrderListener listener) {
		if (userId == null || userId.length() == 0) {
			listener.onCreateOrderFailed("用户未登录");
			return;
		}
		String queryId = userId + "_" + payInfo.getServerID() + "_" + System.currentTimeMillis();
		PoolSdkLog.logInfo("createOrder " + url + " amount=" + payInfo.getAmount() + " queryId=" + queryId);
		listener.onCreateOrderSuccess(new PoolPayOrderInfo(queryId));
	}
}
