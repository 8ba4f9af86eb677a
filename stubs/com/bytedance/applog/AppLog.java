/*
 * 替身(stand-in)：统计SDK com.bytedance.applog 在此无法获得。它不联网，
 * 每个事件连同其JSON和用户id写入 android.util.Log(标签 AppLog)。
 */
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * 统计SDK入口
 */
public class AppLog {

	public static final String TAG = "AppLog";

	private static boolean enableLog = true;
	private static InitConfig config;
	private static String userUniqueId;

	/** 是否输出SDK自身的调试日志(事件上报不受影响) */
	public static void setEnableLog(boolean enable) {
		enableLog = enable;
	}

	public static void init(Context context, InitConfig initConfig) {
		config = initConfig;
		Log.i(TAG, "init appId=" + initConfig.appId + " channel=" + initConfig.channel
				+ " uriConfig=" + initConfig.uriConfig + " enablePlay=" + initConfig.enablePlay);
		if (enableLog) {
			Log.d(TAG, "init package=" + context.getPackageName());
		}
	}

	/** 绑定设备与用户 */
	public static void setUserUniqueID(String id) {
		userUniqueId = id;
		if (enableLog) {
			Log.d(TAG, "setUserUniqueID " + id);
		}
	}

	/** 上报事件 */
	public static void onEventV3(String event, JSONObject params) {
		if (config == null) {
			Log.w(TAG, "event " + event + " dropped: not initialized");
			return;
		}
		Log.i(TAG, "event=" + event + " params=" + params + " user=" + userUniqueId);
	}
}
