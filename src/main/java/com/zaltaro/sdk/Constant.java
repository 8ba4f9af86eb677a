/*
 * Reads the GK server address from the assets config file on every call and caches it in
 * serverUrl, which stays null until getServerUrl first runs.
 */
package com.zaltaro.sdk;

import android.content.Context;

/**
 * SDK常量与服务器配置
 */
public class Constant {

	/** assets 中的SDK配置文件 */
	public static final String CONFIG_FILE = "gk_sdk_config.txt";

	/** 上次读到的服务器地址，供没有 Context 的调用方使用 */
	static String serverUrl;

	/** 获取GK服务器地址 */
	public static String getServerUrl(Context context) {
		serverUrl = CommonUtils.getConfigValueByName(context, "server_url", CONFIG_FILE);
		return serverUrl;
	}
}
