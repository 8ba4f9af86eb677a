/*
 * Posts an error report as UTF-8 JSON to the configured server's error path. Each call uses its
 * own new thread. The thread logs the status and body, or logs the failure.
 */
package com.zaltaro.sdk;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 与GK服务器的网络交互
 */
public class GKNetManager {

	/** 错误信息上报的接口路径 */
	public static final String APP_ERROR_PATH = "/api/app_error";

	/**
	 * 在子线程中把错误信息(JSON)上报给服务器，服务器地址取自 Constant 读到的配置。
	 * 上报失败只记日志。
	 */
	public static void sendAppErrorMsg(final String errorInfo) {
		// The URL is read before the thread starts, so getServerUrl must already have run. While
		// serverUrl is null, the URL becomes "null/api/app_error" and fails to parse, so only a
		// log line results.
		final String serverUrl = Constant.serverUrl;
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(serverUrl + APP_ERROR_PATH).openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(errorInfo.getBytes("UTF-8"));
					out.close();
					// getInputStream throws for 4xx and 5xx statuses, so those responses end up in
					// the catch branch.
					CommonUtils.showLog("sendAppErrorMsg " + conn.getResponseCode() + ":" + CommonUtils.inputStreamToStr(conn.getInputStream()));
				} catch (Exception e) {
					CommonUtils.showLog("sendAppErrorMsg failed:" + e);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
}
