package com.zaltaro.sdk;

import android.content.Intent;

/**
 * SDK结果回调接口，GKInnerSdk 通过它把登陆、支付、账户等结果交给游戏
 */
public interface GKSDKListener {

	/**
	 * @param what   结果类型，即 GKInnerSdk 的各个 ACTION_CODE
	 * @param intent 结果参数，可能为 null
	 */
	void onEventDispatch(int what, Intent intent);
}
