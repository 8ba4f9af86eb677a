package com.sybevio.app.sdk.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.MyWindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * 示例：扮演 Pool 框架(宿主)调用渠道插件，并扮演GK页面的跳转。只打印每步结果，不做断言。
 * 运行：mvn -q test -Dtest=PoolHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class PoolHostExample {

	@Test
	public void run() {
		ShadowLog.stream = System.out; // 日志(含统计事件)打印到终端
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// getInstance returns one shared channel, so the listener fields set below replace any
		// that an earlier run in the same process left behind.
		PoolProxyChannel channel = PoolProxyChannel.getInstance();
		channel.callBackListener = new PoolSdkCallBackListener() {
			@Override
			public void poolSdkCallBack(int code, String msg) {
				System.out.println("callBack: " + code + " " + msg);
			}
		};
		channel.loginListener = new PoolLoginListener() {
			@Override
			public void onLoginSuccess(PoolLoginInfo info) {
				System.out.println("login success: openId=" + info.getOpenId() + " custom=" + info.getCustom());
			}

			@Override
			public void onLoginFailed(String errorMsg) {
				System.out.println("login failed: " + errorMsg);
			}
		};
		channel.logoutListener = new PoolLogoutListener() {
			@Override
			public void onLogoutSuccess() {
				System.out.println("logout success");
			}
		};
		channel.payListenter = new PoolPayListener() {
			@Override
			public void onPaySuccess(String msg) {
				System.out.println("pay success: " + msg);
			}

			@Override
			public void onPayFailed(String custom, String errorMsg) {
				System.out.println("pay failed: " + custom + " " + errorMsg);
			}
		};

		// 1. 初始化
		channel.getChannelParams();
		channel.onCreate(game);

		// 2. 登录，GK页面回跳 sdk://exit
		channel.login(game, "example-custom");
		// The login page must be built from the started Intent before the exit redirect can be
		// given to its client.
		WebView page = openInnerSdk(game);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
				"sdk://exit?action=login&open_id=u1001&login_key=k1001&token=t1001&timestamp=1700000000&birthday=20000101");
		System.out.println("verifyRealName: " + channel.verifyRealName(game));
		System.out.println("float shown: " + (MyWindowManager.getIv_float() != null));

		// 3. 进入游戏，支付，回到游戏
		PoolRoleInfo role = new PoolRoleInfo();
		role.setCallType("1");
		role.setRoleID("r1");
		role.setRoleName("hero");
		role.setRoleLevel("10");
		role.setRoleSex("1");
		role.setRoleType("warrior");
		role.setRoleCTime("1700000000");
		role.setRoleChangeTime("1700000100");
		role.setServerID("7");
		role.setServerName("s7");
		role.setPartyName("guild");
		role.setDiamond("100");
		role.setVipLevel("2");
		role.setCustom("role-custom");
		channel.submitRoleData(game, role);
		PoolPayInfo payInfo = new PoolPayInfo();
		payInfo.setAmount("6");
		payInfo.setExchange("10");
		payInfo.setCustom("pay-custom");
		payInfo.setServerID("7");
		payInfo.setServerName("s7");
		payInfo.setRoleName("hero");
		channel.pay(game, payInfo);
		// The pay page is built only so that its started Intent is consumed. In
		// PoolProxyChannelTest, the following onResume is what yields one pay success.
		openInnerSdk(game);
		channel.onResume(game);

		// 4. 点击悬浮球进入用户中心，切换账号
		long now = System.currentTimeMillis();
		// A DOWN and an UP at the same point with no move count as a tap. The tap starts the user
		// center page, which is opened next.
		MyWindowManager.getIv_float().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		MyWindowManager.getIv_float().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		page = openInnerSdk(game);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "sdk://exit?action=user&type=changeAccount");

		// 5. 销毁
		channel.onDestroy(game);
		System.out.println("float shown after onDestroy: " + (MyWindowManager.getIv_float() != null));
	}

	/** 创建游戏启动的 GKInnerSdk，打印其 WebView 加载的地址 */
	private static WebView openInnerSdk(Activity game) {
		// getNextStartedActivity removes the Intent it returns, so each call pairs with exactly
		// one earlier start. With nothing pending it returns null.
		Intent started = shadowOf(game).getNextStartedActivity();
		GKInnerSdk sdk = Robolectric.buildActivity(GKInnerSdk.class, started).setup().get();
		// The cast requires the WebView to be the first child of android.R.id.content.
		WebView page = (WebView) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
		System.out.println("GKInnerSdk loaded: " + shadowOf(page).getLastLoadedUrl());
		return page;
	}
}
