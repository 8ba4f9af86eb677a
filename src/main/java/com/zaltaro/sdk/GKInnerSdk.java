package com.zaltaro.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 *GK官方使用接口，集成到游戏中，提供登陆、账户、支付等功能调用<br>
 * 使用方法：GKSdkManager.login()登陆<br>
 * GKSdkManager.pay()支付<br>
 * GKSdkManager.init()初始化SDK，一般在启动的时候初始化
 */
 public class GKInnerSdk extends Activity{
	/**
	 * Positive codes name requested actions and go to the listener as results; the negative ones
	 * report exit and error, and INIT_SUCCESS_CODE is sent by GKSdkManager.init.
	 */
	public static int CENTER_ACTION_CODE = 1002; // 打开账户ACTION_CODE;
	public static int LOGIN_ACTION_CODE = 1000; // 登陆ACTION_CODE;
	public static int PAY_ACTION_CODE = 1001; // 支付ACTION_CODE;
	public static int CHANGE_ACCOUNT_ACTION_CODE = 1003;//切换账户ACTION_CODE;
	public static int CUSTOMER_SERVICE_ACTION_CODE = 1004;//进入客服ACTION_CODE
	
	public static int EXIT_ACTION_CODE = -1001;//退出程序ACTION_CODE;
	public static int ERROR_ACTION_CODE = -1000;//错误程序ACTION_CODE;
	
	public static int INIT_SUCCESS_CODE = 10001;//初始化成功回调

	/**
	 * Written by initCommon before the activity starts; onCreate branches on it and the back-key
	 * exit reports it. Being static, it holds the most recent request.
	 */
	static int current_action_code;//当前操作类型
	private static Context mContext;//上下文对象
	
	/**
	 * initCommon replaces it only with a non-null listener, so the center and customer service
	 * calls, which pass null, reuse the one from an earlier login or pay; dispatchResult does
	 * nothing while it is null.
	 */
	private static GKSDKListener mCallBack;//接口对象
	
	//SDK需要参数：
	private static String appId="";
	private static String appKey="";
	private static String styleName="";
	//设备获取参数
	private String ver = "20200316";  //sdk版本号
	/**
	 * Taken once when the activity instance is created and reused in its URL.
	 */
	private String timestamp = System.currentTimeMillis()+""; //当前时刻时间戳
	private String uuid = ""; //设备IMEI =Android里面的deviceId
	private String idfv = "序列号"; //设备序列号
	private String device_info= "android10.0"; // 操作系统版本

	private WebView mWebView;//webView
	private SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, which is called below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除头标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除通知栏
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);//透明无标题主题
		//获取屏幕高宽
		int screenWidth=	getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight=	getWindowManager().getDefaultDisplay().getHeight();
		//创建窗口对象
		mWebView=new WebView(this);
		//显示窗口
		setContentView(mWebView,new LinearLayout.LayoutParams(screenWidth,screenHeight));
		initWebView();//初始化WebView
		
		//初始化本地数据
			sp = this.getSharedPreferences("params_info",MODE_PRIVATE);
		initParams();

		//进入登陆action_code
		if(current_action_code==LOGIN_ACTION_CODE){
			login();
		}
		//进入支付action_code
		else if(current_action_code==PAY_ACTION_CODE){
			Intent intent=getIntent();
			pay(intent);
		}
		//进入账户管理
		else if(current_action_code==CENTER_ACTION_CODE){
			openCenter();
		}
		else if(current_action_code==CUSTOMER_SERVICE_ACTION_CODE){
			openCustomerService();
		}
		else{
			returnError("error action_code");
		}
	}
	
	@SuppressLint("JavascriptInterface")
	private void initWebView(){
		//透明背景
        mWebView.setBackgroundColor(Color.TRANSPARENT); 
		WebSettings webSettings=mWebView.getSettings();
	//设置js可用
		webSettings.setJavaScriptEnabled(true); 
		webSettings.setDomStorageEnabled(true); 
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		//缓存
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
		//初始化js可调用的对象
		mWebView.addJavascriptInterface(new Object(){
			
		},"android");
		mWebView.setWebChromeClient(new WebChromeClient(){
			
		});
		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,String url) {
				// Returning true keeps the WebView from loading the handled schemes itself; any
				// other URL gets the default handling.
				Log.i("GKInnerSdk-Override", url);
				if(url.startsWith("sdk://exit")){//结束SDK
					if(url.contains("?")){
						 int firstWH=            url.indexOf("?")+1;
						 String	localResult=			url.substring(firstWH);
						 Intent intentResult=DisposeReponseResult.disposeReponseResult(localResult);
						// Results count only while the current page matches the configured
						// server's scheme, host and port; the activity finishes in every case.
						if(intentResult!=null && isServerPage(view.getUrl())){
							if(localResult.contains("login")){//login路径
								// The login result is dispatched first, then open_id and login_key
								// are committed as openId and loginKey for later pay, center and
								// customer service URLs.
								dispatchResult(LOGIN_ACTION_CODE, intentResult);
								SharedPreferences.Editor editor=sp.edit();
								editor.putString("openId", intentResult.getStringExtra("open_id"));
								editor.putString("loginKey", intentResult.getStringExtra("login_key"));
								editor.commit();
							}else if(localResult.contains("action=user")){//user路径
								String type = intentResult.getStringExtra("type");//用户中心跳转的类型
								if ("changeAccount".equals(type)) {//切换账户
									// Dispatched with a null Intent; dispatchResult also finishes
									// the activity for this code.
									dispatchResult(CHANGE_ACCOUNT_ACTION_CODE, null);
								}
							}
						}
					}
					finish();
				}else if (url.startsWith("alipays://")){//开启支付宝
					/***支付宝线上地址跳转处理  start ***/
					Activity context = GKInnerSdk.this;
				    // If no installed app handles the scheme, startActivity throws and a dialog
				    // offers an install page.
				    try {
				        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						mWebView.destroy();
				    } catch (Exception e) {
				        new AlertDialog.Builder(GKInnerSdk.this)
				                .setMessage("未检测到支付宝客户端，请安装后重试。")
				                .setPositiveButton("立即安装",
				                        new DialogInterface.OnClickListener() {
				                            @Override
				                            public void onClick(
				                                    DialogInterface dialog,
				                                    int which) {
				                                Uri alipayUrl = Uri
				                                        .parse("https://d.alipay.com");
				                                context.startActivity(new Intent(
				                                        Intent.ACTION_VIEW,
				            							alipayUrl));
				                            }
				                        }).setNegativeButton("取消", null).show();
				    }
					/***支付宝线上地址跳转处理  end ***/
					finish();
				}else if (url.startsWith("weixin://")){//开启微信
					/***微信支付跳转处理  start ***/
					boolean isWechatInstalled = CommonUtils.isInstalledPackage(GKInnerSdk.this,"com.tencent.mm");//检查是否安装微信
					// Only with the package installed is the link launched and the activity
					// closed; otherwise a toast shows and the WebView goes back a page, keeping
					// the activity open.
					if(isWechatInstalled){//安装了跳转微信
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);//微信支付的deeplink地址
						intent.setData(content_url);
						startActivity(intent);
						mWebView.destroy();
						finish();
					}else{//没有安装微信，跳回页面
						Toast.makeText(GKInnerSdk.this, "请先安装微信再操作", Toast.LENGTH_LONG).show();
						mWebView.goBack();
					}
				}else{
					return super.shouldOverrideUrlLoading(view, url);
				}
				return true;
			}
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				// Each failed load is wrapped by getUrlLoadErrorInfo and sent, unless building the
				// JSON failed and returned "".
				String errorInfo = getUrlLoadErrorInfo(error.getErrorCode() + "",view.getUrl(),error.getDescription().toString());
				if(!"".equals(errorInfo)){
					GKNetManager.sendAppErrorMsg(errorInfo);
				}
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				// Main-frame errors are always reported; subresource errors are reported unless
				// the path ends in /favicon.ico.
				if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) { // 忽略网站图标的错误
					String errorInfo = getUrlLoadErrorInfo(errorResponse.getStatusCode() + "",view.getUrl(),errorResponse.getReasonPhrase());
					if(!"".equals(errorInfo)){
						GKNetManager.sendAppErrorMsg(errorInfo);
					}
				}
				super.onReceivedHttpError(view, request, errorResponse);
			}

		});

	}

	/**
	 * Scheme and host compare case-insensitively and ports exactly, with -1 for an absent port on
	 * either side; a null page URL or null server URL gives false, as does an http page against an
	 * https server.
	 */
	private boolean isServerPage(String pageUrl) {
		String serverUrl = Constant.getServerUrl(this);
		if (pageUrl == null || serverUrl == null) {
			return false;
		}
		Uri page = Uri.parse(pageUrl);
		Uri server = Uri.parse(serverUrl);
		return page.getHost() != null
				&& page.getHost().equalsIgnoreCase(server.getHost())
				&& page.getScheme() != null
				&& page.getScheme().equalsIgnoreCase(server.getScheme())
				&& page.getPort() == server.getPort();
	}

	/**
	 * Builds a one-element JSON array whose object holds maker, OS release, seconds since the
	 * epoch (1234567 ms gives 1234) and a body field that carries a nested object as a string; any
	 * exception yields "", which callers skip.
	 */
	private String getUrlLoadErrorInfo(String errorCode,String url,String errorDescrption){
		String errorInfo = "";
		try {
			JSONObject mJSONObject = new JSONObject();
			mJSONObject.put("index_type", "crash_onReceivedError");
			mJSONObject.put("device_name", Build.MANUFACTURER); //Build.MANUFACTURER:厂商
			mJSONObject.put("device_version", Build.VERSION.RELEASE); //Build.VERSION.RELEASE:系统版本
			mJSONObject.put("create_time", System.currentTimeMillis()/1000); //时间毫秒转秒

			JSONObject bodyJSONObject = new JSONObject();
			bodyJSONObject.put("ErrorCode", errorCode);
			bodyJSONObject.put("url", url);
			bodyJSONObject.put("ErrorDescrption", errorDescrption);
			mJSONObject.put("body", bodyJSONObject.toString());

			JSONArray bodyJSONArray = new JSONArray();
			bodyJSONArray.put(mJSONObject);
			errorInfo = bodyJSONArray.toString();
		}catch (Exception e){}
		return errorInfo;
	}
	private void initParams() {
			//参数为空时从本地读取
			if(("".equals(appId)||"".equals(appKey)||"".equals(styleName))){
					// Values from the calling instance are kept when all three are set; otherwise
					// those saved by GKSdkManager.init are loaded, and a missing key gives "".
					appId=sp.getString("appId","");
					appKey=sp.getString("appKey","");
					styleName=sp.getString("styleName","");
			}
	}

	private void login() {
		String params="?action=login&app_id="+appId+"&app_key="+appKey;
		openUrl(params);
	}

	private void pay(Intent intent) {
		String server_id=intent.getStringExtra("server_id");
		String role_name=intent.getStringExtra("role_name");
		String server_name=intent.getStringExtra("server_name");
		// amount is 0 when the extra is absent. The string extras are URL-encoded, while app id,
		// key, openId and loginKey are appended as stored.
		int amount=intent.getIntExtra("amount", 0);
		String callback=intent.getStringExtra("callback");

			// Both come from the last stored login result and are "" when no login has been saved.
			String open_id=sp.getString("openId","");
			String login_key=sp.getString("loginKey","");

		String params="?action=pay&app_id="+appId+"&app_key="+appKey+"&server_id="+Uri.encode(server_id)+"&role_name="+Uri.encode(role_name)+"&server_name="+Uri.encode(server_name)+"&amount="+amount+"&callback="+Uri.encode(callback)+"&openId="+open_id+"&loginKey="+login_key;
		openUrl(params);
	}

	private void openCenter() {
		String open_id=sp.getString("openId","");
		String login_key=sp.getString("loginKey","");
		String params="?action=user&app_id="+appId+"&app_key="+appKey+"&open_id="+open_id+"&login_key="+login_key;
		openUrl(params);
		}
	
	private void openCustomerService() {
		String open_id=sp.getString("openId","");
		String login_key=sp.getString("loginKey","");
		// Same query as openCenter plus tab=kefu.
		String params="?action=user&app_id="+appId+"&app_key="+appKey+"&open_id="+open_id+"&login_key="+login_key+"&tab=kefu";
		openUrl(params);
	}


	
	private void openUrl(String params) {
		getDeviceInfo(); //获取设备参数
		// Every params string starts with '?', so the device fields can follow with '&', giving
		// <server>/static/<style>/client.html?action=login&app_id=…&uuid=…&idfv=…&device_info=…&ver=…&timestamp=….
		String openUrl=Constant.getServerUrl(this)+"/static/"+styleName+"/client.html"+params+"&uuid="+uuid+"&idfv="+idfv+"&device_info="+device_info+"&ver="+ver+"&timestamp="+timestamp;
		Log.i("GKInnerSdk", "openurl="+openUrl);
		mWebView.loadUrl(openUrl);
	}

	/**
	 * 获取设备参数
	 */
	private void getDeviceInfo() {
		// All three values are fetched together from CommonUtils, using the static context from
		// initCommon instead of this activity.
		if (uuid == "" | idfv == "" | device_info == "") {
			uuid = CommonUtils.getUUID(mContext);//获取UUID
			idfv = CommonUtils.getIDFV();//获取IDFV
			device_info = CommonUtils.getDeviceInfo();//获取系统版本
			Log.i("GKInnerSdk", uuid + "-" + idfv + "-" + device_info);
		}
	}

	/**
	 * Reached from onCreate for an unknown action code; reports ERROR_ACTION_CODE with err_msg,
	 * then closes.
	 */
	private void returnError(String err_msg) {
		Intent intent=new Intent();
		intent.putExtra("err_msg", err_msg);
		dispatchResult(ERROR_ACTION_CODE, intent);
		finish();
	}
	
	private void dispatchResult(int actionCode,Intent intent){
		
		// Nothing happens while mCallBack is null, the CHANGE_ACCOUNT finish included; otherwise
		// the listener gets the code and the Intent, which may be null.
		if (mCallBack != null) {
			if(actionCode==CHANGE_ACCOUNT_ACTION_CODE){//切换账户
				finish();
			}
			if (actionCode==LOGIN_ACTION_CODE){
			}
			mCallBack.onEventDispatch(actionCode, intent);
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		/**是否触发按键为back键或menu键*/
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Pages whose URL does not contain the server URL go back in WebView history; server
			// pages get Core.back() so the page script decides. With no history, EXIT_ACTION_CODE
			// is sent with the current action code, the activity finishes, and default key
			// handling still runs.
			if (mWebView.canGoBack() && mWebView.getVisibility() == View.VISIBLE) {
				String the_url = mWebView.getUrl();
				CommonUtils.showLog("the_url:"+the_url);
				if(the_url.indexOf(Constant.getServerUrl(this))==-1) {//不包含服务器地址表示是第三方url
					mWebView.goBack(); // goBack()表示返回WebView的上一页面
					return true;
				}
				mWebView.loadUrl("javascript:Core.back()");
				return true;
			}else{//没办法返回上页
				Intent intent=new Intent();
				intent.putExtra("action_code", current_action_code);
				this.dispatchResult(EXIT_ACTION_CODE, intent);
				finish();
			}

		}else if (keyCode == KeyEvent.KEYCODE_MENU){//menu回调
				// The menu key is consumed and handed to the page's Core.menu().
				mWebView.loadUrl("javascript:Core.menu()");
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Must run before the activity starts, since onCreate reads current_action_code and
	 * dispatchResult reads mCallBack; mContext keeps the caller statically for device lookups.
	 */
	protected static void initCommon(Activity activity, int action_code,
			GKSDKListener mSdkCallBack) {
		mContext=activity;
		current_action_code=action_code;
		
		if (mSdkCallBack != null) {
			mCallBack = mSdkCallBack;
		}
	}
}
