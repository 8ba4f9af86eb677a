package com.sybevio.app.sdk.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sybevio.app.sdk.PoolProxyChannel;
import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.MyWindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 宿主经 PoolProxyChannel 调用GK SDK的各项功能 */
@RunWith(RobolectricTestRunner.class)
public class PoolProxyChannelTest {

	/**
	 * The expected prefix of every GK page URL. It is compared literally, so changing the
	 * configured server or style name breaks these tests.
	 */
	private static final String SERVER = "http://127.0.0.1:18931/static/default/client.html";
	/**
	 * A login redirect carrying every value a successful login needs. Its birthday comes back from
	 * verifyRealName.
	 */
	private static final String LOGIN_EXIT = "sdk://exit?action=login&open_id=u1&login_key=k1&token=t1&timestamp=1700000000&birthday=19990101";

	/**
	 * Records callbacks in arrival order, so tests can compare the whole list or count entries.
	 */
	private final List<String> events = new ArrayList<String>();
	private Activity game;
	private PoolProxyChannel channel;
	private GKInnerSdk lastSdk;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		channel = PoolProxyChannel.getInstance();
		// The channel is shared across tests, so a user id left by an earlier login is cleared and
		// does not carry over.
		channel.sdkUserId = null;
		channel.callBackListener = new PoolSdkCallBackListener() {
			@Override
			public void poolSdkCallBack(int code, String msg) {
				events.add("callBack " + code + " " + msg);
			}
		};
		channel.loginListener = new PoolLoginListener() {
			@Override
			public void onLoginSuccess(PoolLoginInfo info) {
				events.add("login " + info.getOpenId() + " " + info.getCustom());
			}

			@Override
			public void onLoginFailed(String errorMsg) {
				events.add("loginFailed " + errorMsg);
			}
		};
		channel.logoutListener = new PoolLogoutListener() {
			@Override
			public void onLogoutSuccess() {
				events.add("logout");
			}
		};
		channel.payListenter = new PoolPayListener() {
			@Override
			public void onPaySuccess(String msg) {
				events.add("paySuccess " + msg);
			}

			@Override
			public void onPayFailed(String custom, String errorMsg) {
				events.add("payFailed " + custom + " " + errorMsg);
			}
		};
		// Params are read before onCreate. The init result from onCreate is then the first entry
		// in events for every test.
		channel.getChannelParams();
		channel.onCreate(game);
	}

	@After
	public void tearDown() {
		channel.onResume(game); // 复位单例里未结束的支付
		channel.onDestroy(game);
	}

	/** 创建游戏启动的 GKInnerSdk，返回其 WebView */
	private WebView openStarted() {
		// Consumes the next Intent the game started. Each call must follow exactly one start, or
		// the page is built from the wrong Intent or a null one.
		lastSdk = Robolectric.buildActivity(GKInnerSdk.class, shadowOf(game).getNextStartedActivity()).setup().get();
		return (WebView) ((ViewGroup) lastSdk.findViewById(android.R.id.content)).getChildAt(0);
	}

	private void pageNavigates(WebView page, String url) {
		// true means the client handled the URL itself instead of letting the WebView load it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
	}

	private void login() {
		channel.login(game, "c1");
		pageNavigates(openStarted(), LOGIN_EXIT);
	}

	private PoolPayInfo payInfo() {
		PoolPayInfo info = new PoolPayInfo();
		info.setAmount("6");
		info.setExchange("10");
		info.setCustom("pay-custom");
		info.setServerID("7");
		info.setServerName("s7");
		info.setRoleName("hero");
		return info;
	}

	/**
	 * Joins every message logged under the AppLog tag, one per line, so tests can check for
	 * substrings.
	 */
	private String appLog() {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppLog")) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	@Test
	public void initSavesParamsStartsAnalyticsAndReportsSuccess() {
		SharedPreferences sp = game.getSharedPreferences("params_info", Context.MODE_PRIVATE);
		// The channel params are copied into params_info. The analytics init line checked below
		// carries a different app id, so the two ids are set up separately.
		assertEquals("10001", sp.getString("appId", null));
		assertEquals("gk_client_key", sp.getString("appKey", null));
		assertEquals("default", sp.getString("styleName", null));
		assertTrue(appLog().contains("init appId=200001 channel=channel"));
		assertEquals("[callBack 11 初始化成功]", events.toString());
	}

	@Test
	public void loginOpensPageAndRedirectReportsUser() {
		channel.login(game, "c1");
		WebView page = openStarted();
		// Only the prefix up to uuid= is compared, leaving that value free.
		assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(SERVER + "?action=login&app_id=10001&app_key=gk_client_key&uuid="));

		pageNavigates(page, LOGIN_EXIT);
		// c1 is the custom value passed to login. It comes back with the open id taken from the
		// redirect.
		assertTrue(events.contains("login u1 c1"));
		assertEquals("19990101", channel.verifyRealName(game));
		assertNotNull(MyWindowManager.getIv_float());
		// The GK page closes itself after handling the login redirect.
		assertTrue(lastSdk.isFinishing());
		SharedPreferences sp = game.getSharedPreferences("params_info", Context.MODE_PRIVATE);
		// open_id and login_key from the redirect are saved. The pay and user pages later read
		// them back, as openId=u1&loginKey=k1 and open_id=u1&login_key=k1.
		assertEquals("u1", sp.getString("openId", null));
		assertEquals("k1", sp.getString("loginKey", null));
	}

	@Test
	public void loginRedirectIsIgnoredFromOtherPageOrWithoutPairs() {
		channel.login(game, "c1");
		WebView page = openStarted();
		// Loading another site first means the exit redirect that follows comes from a page that
		// is not the GK page. The test expects that redirect to be ignored.
		page.loadUrl("https://other.example/page");
		pageNavigates(page, LOGIN_EXIT);

		channel.login(game, "c1");
		// An exit with action=login but no result pairs is ignored as well, although the client
		// still claims the URL.
		pageNavigates(openStarted(), "sdk://exit?action=login");

		// Neither attempt reaches the login listener. Only the init callback is present and no
		// float exists, yet the second page still closes.
		assertEquals("[callBack 11 初始化成功]", events.toString());
		assertNull(MyWindowManager.getIv_float());
		assertTrue(lastSdk.isFinishing());
	}

	@Test
	public void payOpensPageReportsSubmitAndSucceedsOnceOnResume() {
		login();
		channel.pay(game, payInfo());
		String url = shadowOf(openStarted()).getLastLoadedUrl();
		// The page is expected to get amount=60 from amount 6 and exchange 10, while the
		// submit_payment event carries 6. The callback value begins with the open id and the
		// server id.
		assertTrue(url, url.startsWith(SERVER + "?action=pay&app_id=10001&app_key=gk_client_key&server_id=7&role_name=hero&server_name=s7&amount=60&callback=u1_7_"));
		assertTrue(url, url.contains("&openId=u1&loginKey=k1&"));
		// Cuts the order id out between "callback=" (9 characters) and "&openId". For example,
		// ...callback=u1_7_123&openId=u1... gives u1_7_123, which must equal the orderId in the
		// submit_payment event.
		String orderId = url.substring(url.indexOf("callback=") + 9, url.indexOf("&openId"));
		assertTrue(appLog().contains("event=submit_payment params={\"amount\":6,\"orderId\":\"" + orderId + "\"} user=u1"));

		channel.onResume(game);
		// A second onResume must not report the same payment again.
		channel.onResume(game);
		assertEquals(1, Collections.frequency(events, "paySuccess 支付成功"));
	}

	@Test
	public void payPageGetsGameValuesEscaped() {
		login();
		PoolPayInfo info = payInfo();
		info.setRoleName("a&b c");
		info.setServerName("s=7#1");
		channel.pay(game, info);
		String url = shadowOf(openStarted()).getLastLoadedUrl();
		// Encoding uses %20 for a space rather than +. It also escapes &, = and #, so role or
		// server names cannot add or cut query pairs.
		assertTrue(url, url.contains("&role_name=a%26b%20c&server_name=s%3D7%231&amount=60&"));
	}

	@Test
	public void payWithoutLoginFails() {
		channel.pay(game, payInfo());
		channel.onResume(game);
		// Without a login, pay fails with the pay custom value and a message and starts no page. A
		// later onResume then reports no success.
		assertTrue(events.contains("payFailed pay-custom 用户未登录"));
		assertFalse(events.contains("paySuccess 支付成功"));
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void floatTapOpensUserCenterAndChangeAccountLogsOut() {
		login();
		long now = System.currentTimeMillis();
		// A DOWN and an UP at the same point with no move are taken as a tap on the float.
		MyWindowManager.getIv_float().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		MyWindowManager.getIv_float().onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
		WebView page = openStarted();
		String url = shadowOf(page).getLastLoadedUrl();
		// The user center carries the saved login pair. tab=kefu is expected only when the page is
		// opened as customer service, as in GKInnerSdkTest.
		assertTrue(url, url.startsWith(SERVER + "?action=user&app_id=10001&app_key=gk_client_key&open_id=u1&login_key=k1&uuid="));
		assertFalse(url.contains("tab=kefu"));

		// changeAccount from the user page reaches the host as a logout and closes the page.
		pageNavigates(page, "sdk://exit?action=user&type=changeAccount");
		assertTrue(events.contains("logout"));
		assertTrue(lastSdk.isFinishing());

		channel.onDestroy(game);
		// onDestroy removes the float, so the shared reference is null afterwards.
		assertNull(MyWindowManager.getIv_float());
	}

	/**
	 * Sets only id, name, level, server, diamond and VIP level. Every other role field stays null.
	 */
	private PoolRoleInfo role(String callType) {
		PoolRoleInfo role = new PoolRoleInfo();
		role.setCallType(callType);
		role.setRoleID("r1");
		role.setRoleName("hero");
		role.setRoleLevel("10");
		role.setServerID("7");
		role.setDiamond("100");
		role.setVipLevel("2");
		return role;
	}

	@Test
	public void roleDataReportsEnterUpgradeAndDelayedRegister() {
		login();
		// callType 1 yields EnterGame and 3 yields RoleUpgrade at once. register appears only
		// after a delay.
		channel.submitRoleData(game, role("1"));
		channel.submitRoleData(game, role("3"));
		channel.submitRoleData(game, role("2"));
		String log = appLog();
		// RoleLevel is sent as the number 10, not the string "10".
		assertTrue(log, log.contains("event=EnterGame params={") && log.contains("\"RoleLevel\":10"));
		assertTrue(log, log.contains("event=RoleUpgrade params={"));
		assertTrue(log, log.contains("user=u1"));
		assertFalse(log.contains("event=register"));

		// Advancing the main looper by 5 s releases the delayed register event.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(appLog().contains("event=register params={\"method\":\"haibao\",\"is_success\":true}"));
	}

	@Test
	public void roleDataWithEmptyNumberIsNotReported() {
		login();
		PoolRoleInfo role = role("1");
		// An empty diamond string means no EnterGame event is sent at all, rather than one with a
		// missing field.
		role.setDiamond("");
		channel.submitRoleData(game, role);
		assertFalse(appLog().contains("event=EnterGame"));
	}
}
