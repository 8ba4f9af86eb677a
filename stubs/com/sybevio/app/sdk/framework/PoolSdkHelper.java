/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

/**
 * 框架的公共状态与渠道参数
 */
public class PoolSdkHelper {

	/** 渠道SDK是否已初始化 */
	public static boolean hasInit;

	/** 渠道参数1(分包渠道号)，未配置时为 "" */
	public static String getChannelParameter1() {
		return PoolSdkConfig.getConfigByKey("channelParameter1");
	}
}
