/*
 * Static helpers the SDK shares: gated error logging, an installed-package check, device
 * identifiers and OS version, reading key=value pairs from an asset file into a static map, and
 * draining an InputStream into a String. getConfigValueByName is the only way into the map: it
 * creates the map on first use and calls getConfigContent to fill it whenever the requested key is
 * absent. The identifier getters return an empty string, or whatever the platform gives, when
 * lookup fails, and they swallow the exceptions.
 */
package com.zaltaro.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 
 * @Description 常用工具类
 * 
 */
public class CommonUtils {

	/**
	 * Read only by showLog; nothing here assigns it, so every showLog call logs at error level.
	 */
	private static boolean isShowLog = true; // 是否显示日志信息

	// 打印日志
	public static void showLog(String msg) {
		if (isShowLog) {
			Log.e("GKsdk", msg);
		}
	}

	/**
	 * One map serves every config file, so entries from different fileName arguments share it and
	 * a key loaded from one file satisfies lookups naming another; it stays null until the first
	 * getConfigValueByName call.
	 */
	private static HashMap<String, String> SDK_CONFIG_MAP;

	/**
	 * @说明：检查是否安装相应apk
	 * @param pname
	 *            apk包名
	 * @return 是否安装
	 */
	public static boolean isInstalledPackage(Context ctx, String pname) {
		// Null or empty names count as not installed, without asking the package manager.
		if (pname == null || pname.length() < 1) {
			return false;
		}
		try {
			// Only whether NameNotFoundException is thrown matters; the returned info is
			// discarded. GET_UNINSTALLED_PACKAGES also matches apps whose data directory remains
			// after uninstall.
			ctx.getPackageManager().getApplicationInfo(pname,
					PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/** 根据配置文件中的关键字获取对应的值 */
	public static String getConfigValueByName(Context context, String keyName,
			String fileName) {
		if (SDK_CONFIG_MAP == null) {
			SDK_CONFIG_MAP = new HashMap<String, String>();
		}
		// Loading only on a miss means the file is read on the first lookup and read again for
		// every lookup of a key it lacks, which then returns null.
		if (!SDK_CONFIG_MAP.containsKey(keyName)) {
			getConfigContent(context, fileName);
		}
		return SDK_CONFIG_MAP.get(keyName);
	}

	/** 获取UUID(IMEI) */
	public static String getUUID(Context mContext) {
		String uuid = "";
		TelephonyManager tm = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (tm != null) {
			try {

				// Without the phone-state permission getDeviceId throws SecurityException; any
				// exception leaves the empty string.
				uuid = tm.getDeviceId();
			} catch (Exception e) {

			}
		}
		return uuid;
	}

	/** 获取IDFV(设备序列号) */
	public static String getIDFV() {
		String idfv = "";
		// SDK_INT above 25 means API 26 and up, where Build.SERIAL is read directly; lower levels
		// call the hidden SystemProperties.get through reflection for ro.serialno.
		if (Build.VERSION.SDK_INT > 25) { // 8.0以上使用这种方式获取序列号
			idfv = Build.SERIAL;
		} else { // 8.0以下使用这种方式获取序列号
			Class<?> c = null;
			try {
				c = Class.forName("android.os.SystemProperties");
				Method get = c.getMethod("get", String.class);
				// get is static, so the Class object passed as receiver is ignored by invoke.
				idfv = (String) get.invoke(c, "ro.serialno");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return idfv;
	}

	/** 获取手机系统版本 */
	public static String getDeviceInfo() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * 获取配置文件内容
	 * 
	 * @param context
	 * @param fileName
	 */
	private static void getConfigContent(Context context, String fileName) {

		InputStream in = null;
		BufferedReader reader = null;
		try {

			in = context.getAssets().open(fileName);
			reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String strLine;

			while ((strLine = reader.readLine()) != null) {
				// split drops trailing empty parts, so "key=" gives one part and is skipped;
				// "a=b=c" gives three and is skipped; "a=b" stores a to b. Keys and values are not
				// trimmed.
				String[] temp = strLine.split("=");
				if (temp != null && temp.length == 2) {
					// 当配置文件中有=时请改为其他特殊字符
					SDK_CONFIG_MAP.put(temp[0], temp[1]);
				}
			}
		} catch (IOException e) {
			// Any IOException, including a missing asset, is logged, and the map keeps the lines
			// read before the failure.
			e.printStackTrace();
			Log.e("Youaisdk", "getConfigContent Error:" + e.getMessage());
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (reader != null)
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

		}
	}

	/**
	 * 将一个流转化为字符串
	 * 
	 * @param is
	 * @return
	 */
	public static String inputStreamToStr(InputStream is) {
		// Reads 1024-byte chunks until read returns -1 and decodes all bytes at once with the
		// platform default charset, so a multi-byte character split across chunks stays whole.
		// Null input or any failure gives "", and a non-null stream is closed in all cases.
		String str = "";
		try {
			if (is != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len = -1;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				str = new String(baos.toByteArray());
			}
		} catch (Exception e) {
			str = "";
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return str;
	}

}
