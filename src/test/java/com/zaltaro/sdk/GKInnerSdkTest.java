/*
 * Tests GKInnerSdk and the classes around it directly, without the Pool channel. It covers the URL
 * each page opens, how the menu and back keys and payment-app URLs are handled, and error reports
 * posted to a local HTTP server. It also covers config parsing and the dragging and auto-hide of
 * the float. Every test inits GKSdkManager with a fresh game Activity and records listener results
 * as the action code plus the Intent extras. MyWindowManager holds the float statically, so
 * tearDown removes it to keep tests independent.
 */
package com.zaltaro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** GKInnerSdk 页面、按键、错误上报与悬浮球 */
@RunWith(RobolectricTestRunner.class)
public class GKInnerSdkTest {

	private final List<String> results = new ArrayList<String>();
	/**
	 * Each result is what plus the extras' toString, or null when no Intent is passed, so tests
	 * can compare the whole list as one string.
	 */
	private final GKSDKListener listener = new GKSDKListener() {
		@Override
		public void onEventDispatch(int what, Intent intent) {
			results.add(what + " " + (intent == null ? null : intent.getExtras()));
		}
	};
	private Activity game;
	private GKInnerSdk sdk;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		GKSdkManager.init(game, "10001", "gk_client_key", "default", listener);
		// Drops whatever init reported, so each test sees only its own results.
		results.clear();
	}

	@After
	public void tearDown() {
		// The float outlives the Activity, so it must be removed here or the next test starts with
		// it shown.
		MyWindowManager.removeFloat();
	}

	private WebView openStarted() {
		sdk = Robolectric.buildActivity(GKInnerSdk.class, shadowOf(game).getNextStartedActivity()).setup().get();
		return (WebView) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
	}

	private WebView openLogin() {
		GKSdkManager.login(game, listener);
		return openStarted();
	}

	private static WebViewClient client(WebView page) {
		return shadowOf(page).getWebViewClient();
	}

	@Test
	public void customerServiceOpensUserPageOnKefuTab() {
		// Puts a login pair straight into params_info without going through a login.
		game.getSharedPreferences("params_info", Context.MODE_PRIVATE).edit()
				.putString("openId", "u2").putString("loginKey", "k2").commit();
		GKSdkManager.openCustomerService(game);
		String url = shadowOf(openStarted()).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:18931/static/default/client.html?action=user&"));
		// Customer service reuses the user page and adds tab=kefu after the login pair.
		assertTrue(url, url.contains("&open_id=u2&login_key=k2&tab=kefu&uuid="));
	}

	@Test
	public void unknownActionCodeReportsErrorAndCloses() {
		// Action code 0 is not one GKInnerSdk handles, so starting it is expected to report
		// ERROR_ACTION_CODE with err_msg.
		GKInnerSdk.initCommon(game, 0, listener);
		Robolectric.buildActivity(GKInnerSdk.class, new Intent(game, GKInnerSdk.class)).setup();
		assertEquals("[" + GKInnerSdk.ERROR_ACTION_CODE + " Bundle[{err_msg=error action_code}]]", results.toString());
	}

	@Test
	public void menuAndBackKeysRunPageScriptOrGoBack() {
		WebView page = openLogin();
		sdk.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		// The menu key is passed to the page as a call to Core.menu().
		assertEquals("javascript:Core.menu()", shadowOf(page).getLastLoadedUrl());

		page.loadUrl("http://127.0.0.1:18931/static/default/client.html?action=login");
		// Page history is faked so the back key has somewhere to go.
		shadowOf(page).setCanGoBack(true);
		assertTrue(sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// On the GK page, back is left to the page script: Core.back() runs and WebView.goBack is
		// not called.
		assertEquals("javascript:Core.back()", shadowOf(page).getLastLoadedUrl());
		assertEquals(0, shadowOf(page).getGoBackInvocations());

		page.loadUrl("https://third.example/pay");
		// On any other site, back uses WebView history instead. Neither key reports to the
		// listener or closes the page.
		assertTrue(sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertTrue(results.isEmpty());
		assertFalse(sdk.isFinishing());
	}

	@Test
	public void backWithoutHistoryReportsExitWithActionCode() {
		openLogin();
		// With no history, back closes the page and reports EXIT_ACTION_CODE with the action that
		// opened it, here login.
		sdk.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("[" + GKInnerSdk.EXIT_ACTION_CODE + " Bundle[{action_code=" + GKInnerSdk.LOGIN_ACTION_CODE + "}]]", results.toString());
		assertTrue(sdk.isFinishing());
	}

	@Test
	public void weixinOpensOnlyWhenInstalledAndAlipaysStartsPaymentApp() {
		WebView page = openLogin();
		shadowOf(page).setCanGoBack(true);
		// The weixin: URL is claimed even though its app is missing. A toast is shown and the page
		// goes back instead of closing.
		assertTrue(client(page).shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=1"));
		assertEquals("请先安装微信再操作", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		assertFalse(sdk.isFinishing());
		assertNull(shadowOf(sdk).getNextStartedActivity());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.packageName = "com.tencent.mm";
		// Registers the package so that the next weixin: URL finds the app.
		shadowOf(game.getPackageManager()).installPackage(wechat);
		assertTrue(client(page).shouldOverrideUrlLoading(page, "weixin://wap/pay?prepayid=2"));
		// Once the app is found, the URL itself is started as an Intent and the page finishes.
		assertEquals(Uri.parse("weixin://wap/pay?prepayid=2"), shadowOf(sdk).getNextStartedActivity().getData());
		assertTrue(sdk.isFinishing());

		page = openLogin();
		// alipays: URLs start an ACTION_VIEW Intent even though no such app is installed here.
		assertTrue(client(page).shouldOverrideUrlLoading(page, "alipays://platformapi/startapp?x=1"));
		Intent alipay = shadowOf(sdk).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, alipay.getAction());
		assertEquals(Uri.parse("alipays://platformapi/startapp?x=1"), alipay.getData());
		assertTrue(sdk.isFinishing());
	}

	/**
	 * A minimal WebResourceRequest: only the URL and the main-frame flag vary, and the other
	 * getters return fixed values.
	 */
	private static WebResourceRequest request(final String url, final boolean mainFrame) {
		return new WebResourceRequest() {
			public Uri getUrl() {
				return Uri.parse(url);
			}

			public boolean isForMainFrame() {
				return mainFrame;
			}

			public boolean isRedirect() {
				return false;
			}

			public boolean hasGesture() {
				return false;
			}

			public String getMethod() {
				return "GET";
			}

			public Map<String, String> getRequestHeaders() {
				return null;
			}
		};
	}

	@Test
	public void pageErrorsAreSentToServerButNotFaviconErrors() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		// Binds the local server to the host and port of the configured URL. This call also sets
		// Constant.serverUrl, which GKNetManager reads when it posts.
		URI server = URI.create(Constant.getServerUrl(game));
		HttpServer http = HttpServer.create(new InetSocketAddress(server.getHost(), server.getPort()), 0);
		http.createContext(GKNetManager.APP_ERROR_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				// Each request body is queued for the test thread, because reports are sent from
				// background threads.
				received.add(CommonUtils.inputStreamToStr(exchange.getRequestBody()));
				// A content length of 2 matches the "ok" body written next.
				exchange.sendResponseHeaders(200, 2);
				exchange.getResponseBody().write("ok".getBytes());
				exchange.close();
			}
		});
		http.start();
		try {
			WebView page = openLogin();
			String pageUrl = page.getUrl();
			// A 404 for a subresource, where isForMainFrame is false, must not be reported.
			client(page).onReceivedHttpError(page, request("http://127.0.0.1:18931/favicon.ico", false),
					new WebResourceResponse("text/html", "UTF-8", 404, "Not Found", null, null));
			// HTTP errors and network errors on the main page are both reported.
			client(page).onReceivedHttpError(page, request(pageUrl, true),
					new WebResourceResponse("text/html", "UTF-8", 500, "Server Error", null, null));
			client(page).onReceivedError(page, request(pageUrl, true), new WebResourceError() {
				public int getErrorCode() {
					return WebViewClient.ERROR_HOST_LOOKUP;
				}

				public CharSequence getDescription() {
					return "net::ERR_NAME_NOT_RESOLVED";
				}
			});

			List<String> codes = new ArrayList<String>();
			// Exactly two reports are expected, in either order, because each one is posted from
			// its own thread.
			for (int i = 0; i < 2; i++) {
				JSONArray report = new JSONArray(received.poll(10, TimeUnit.SECONDS));
				assertEquals(1, report.length());
				JSONObject record = report.getJSONObject(0);
				assertEquals("crash_onReceivedError", record.getString("index_type"));
				JSONObject body = new JSONObject(record.getString("body"));
				assertEquals(pageUrl, body.getString("url"));
				// Key names, including ErrorDescrption, are read exactly as the reporter writes
				// them.
				codes.add(body.getString("ErrorCode") + " " + body.getString("ErrorDescrption"));
			}
			assertTrue(codes.toString(), codes.contains("500 Server Error"));
			assertTrue(codes.toString(), codes.contains(WebViewClient.ERROR_HOST_LOOKUP + " net::ERR_NAME_NOT_RESOLVED"));
			// A short wait that finds nothing more confirms the favicon error was never sent.
			assertNull(received.poll(500, TimeUnit.MILLISECONDS));
		} finally {
			// stop(0) frees the port at once, so a later test can bind it again.
			http.stop(0);
		}
	}

	@Test
	public void configSkipsLinesWithoutExactlyOneEquals() {
		// In config_rules.txt, only a line with exactly one '=' yields a value. A name whose line
		// has no '=' or several gives null.
		assertEquals("1", CommonUtils.getConfigValueByName(game, "good", "config_rules.txt"));
		assertNull(CommonUtils.getConfigValueByName(game, "empty", "config_rules.txt"));
		assertNull(CommonUtils.getConfigValueByName(game, "multi", "config_rules.txt"));
	}

	private static void touch(FloatImageView view, int action, float x, float y) {
		long now = System.currentTimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static WindowManager.LayoutParams floatParams() {
		// The float's position is held in the x and y of its WindowManager.LayoutParams.
		return (WindowManager.LayoutParams) MyWindowManager.getIv_float().getLayoutParams();
	}

	@Test
	public void floatStartsHalfHiddenAndDocksBackAfterDrag() {
		MyWindowManager.createFloat(game);
		int size = ResourceUtils.getDimensionPixelSize(game, "float_view_size");
		// The docked x hides 45% of the float past the left edge. For example, a size of 100 px
		// gives -45, and the int cast truncates toward zero.
		int docked = (int) (-size * 0.45);
		assertEquals(docked, floatParams().x);
		// The float starts vertically at half the screen height.
		assertEquals(game.getResources().getDisplayMetrics().heightPixels / 2, floatParams().y);

		FloatImageView view = MyWindowManager.getIv_float();
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_MOVE, 100, 200);
		// The expected position equals the pointer's offset from the DOWN point: 100-10 = 90 and
		// 200-10 = 180.
		assertEquals(90, floatParams().x);
		assertEquals(180, floatParams().y);
		touch(view, MotionEvent.ACTION_UP, 100, 200);
		// Release snaps x to the left edge, 0, and y is expected to read 190.
		assertEquals(0, floatParams().x);
		assertEquals(190, floatParams().y);

		// 4.9 s after release the float is still fully out. At 5 s it docks again and keeps the
		// same y.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
		assertEquals(0, floatParams().x);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(docked, floatParams().x);
		assertEquals(190, floatParams().y);
	}

	@Test
	public void dragWithinFiveSecondsKeepsFloatOut() {
		MyWindowManager.createFloat(game);
		FloatImageView view = MyWindowManager.getIv_float();
		touch(view, MotionEvent.ACTION_DOWN, 10, 10);
		touch(view, MotionEvent.ACTION_MOVE, 100, 200);
		touch(view, MotionEvent.ACTION_UP, 100, 200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		touch(view, MotionEvent.ACTION_DOWN, 100, 200);
		touch(view, MotionEvent.ACTION_MOVE, 150, 250);
		// The 5 s counted from the first release runs out during the second drag. The float must
		// stay where the drag put it: x 50 = 0 + (150-100).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(50, floatParams().x);
	}
}
