/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 框架的配置：类路径上的 key=value 文件(框架没有 Context)，缺少的键返回 ""
 */
public class PoolSdkConfig {

	public static final String CONFIG_FILE = "poolsdk_config.properties";

	private static Properties config;

	public static synchronized String getConfigByKey(String key) {
		if (config == null) {
			Properties loaded = new Properties();
			InputStream in = PoolSdkConfig.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
			if (in != null) {
				try {
					loaded.load(new InputStreamReader(in, "UTF-8"));
					in.close();
				} catch (IOException e) {
					PoolSdkLog.logError("read " + CONFIG_FILE + " failed:" + e);
				}
			} else {
				PoolSdkLog.logError(CONFIG_FILE + " not found");
			}
			config = loaded;
		}
		return config.getProperty(key, "");
	}
}
