/*
 * 替身(stand-in)：统计SDK com.bytedance.applog 在此无法获得，本类只保留项目调用的成员。
 */
package com.bytedance.applog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏预置事件
 */
public class GameReportHelper {

	/** 注册事件 */
	public static void onEventRegister(String method, boolean isSuccess) {
		JSONObject params = new JSONObject();
		try {
			params.put("method", method);
			params.put("is_success", isSuccess);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		AppLog.onEventV3("register", params);
	}
}
