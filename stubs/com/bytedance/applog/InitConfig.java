/*
 * 替身(stand-in)：统计SDK com.bytedance.applog 在此无法获得，本类只保留项目调用的成员。
 */
package com.bytedance.applog;

/**
 * 统计SDK的初始化配置
 */
public class InitConfig {

	final String appId;
	final String channel;
	int uriConfig;
	boolean enablePlay;

	public InitConfig(String appId, String channel) {
		this.appId = appId;
		this.channel = channel;
	}

	/** 0 国内版，1 海外版 */
	public void setUriConfig(int uriConfig) {
		this.uriConfig = uriConfig;
	}

	/** 是否采集付费相关事件 */
	public void setEnablePlay(boolean enablePlay) {
		this.enablePlay = enablePlay;
	}
}
