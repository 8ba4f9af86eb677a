/*
 * 替身(stand-in)：Pool SDK 框架(加载本渠道插件的宿主)在此无法获得，本文件只保留 PoolProxyChannel 用到的成员。
 */
package com.sybevio.app.sdk.framework;

import android.util.Log;

/**
 * 框架日志
 */
public class PoolSdkLog {

	public static final String TAG = "PoolSdk";

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}

	public static void logInfo(String msg) {
		Log.i(TAG, msg);
	}
}
