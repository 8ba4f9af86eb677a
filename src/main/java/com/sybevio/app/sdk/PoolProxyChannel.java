/*
 * Adapts the pooled game-SDK contract to a GK login and payment SDK, and reports install, role and
 * payment events to AppLog. onCreate sets up AppLog and GKSdkManager with one shared listener,
 * finishLoginListener. That listener receives every GK event and sends login results through
 * loginCheck to PoolLoginChecker and the inherited loginListener. login stores the caller's custom
 * string for that check. pay first creates a server order, then opens GK payment with the order id
 * and the user id captured at login. Payment completion is reported from onResume through the
 * isPaying flag, which is set when GK payment is launched.
 */
package com.sybevio.app.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.zaltaro.sdk.GKInnerSdk;
import com.zaltaro.sdk.GKSDKListener;
import com.zaltaro.sdk.GKSdkManager;
import com.zaltaro.sdk.MyWindowManager;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.sybevio.app.sdk.framework.PoolChannelParams;
import com.sybevio.app.sdk.framework.PoolLoginChecker;
import com.sybevio.app.sdk.framework.PoolLoginInfo;
import com.sybevio.app.sdk.framework.PoolPayCreateOrder;
import com.sybevio.app.sdk.framework.PoolPayInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderInfo;
import com.sybevio.app.sdk.framework.PoolPayOrderListener;
import com.sybevio.app.sdk.framework.PoolProxy;
import com.sybevio.app.sdk.framework.PoolRoleInfo;
import com.sybevio.app.sdk.framework.PoolSdkConfig;
import com.sybevio.app.sdk.framework.PoolSdkHelper;
import com.sybevio.app.sdk.framework.PoolSdkLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PoolProxyChannel extends PoolProxy {

    private Activity mActivity;
    /**
     * Lazily created by getInstance; the constructor is package-private, so code outside the
     * package must go through getInstance.
     */
    private static PoolProxyChannel instance;

    PoolProxyChannel() {

    }

    /**
     * Set only after an order is created and GK payment is launched; onResume consumes it, so one
     * launch produces at most one success callback.
     */
    private boolean isPaying = false;

    @Override
    public void onResume(Activity paramActivity) {
        // 支付后返回时回调支付成功
        if (isPaying){
            // Cleared before notifying, so a later resume without a new payment reports nothing.
            // Success is inferred from the activity returning, not from a result GK delivers here.
            isPaying = false;
            if (payListenter != null) {
                payListenter.onPaySuccess("支付成功");
            }
        }
    }

    @Override
    public void onPause(Activity paramActivity) {
        // do nothing
    }

    public static PoolProxyChannel getInstance() {
        if (null == instance) {
            synchronized (PoolProxyChannel.class) {
                if (null == instance) {
                    instance = new PoolProxyChannel();
                }
            }
        }
        return instance;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void getChannelParams() {
        // Reads appId and appClientKey from config. onCreate passes these to GKSdkManager.init, so
        // this must run before onCreate or sdkChannelParams is null there.
        sdkChannelParams = new PoolChannelParams();
        sdkChannelParams.setAppId(PoolSdkConfig.getConfigByKey("appId"));
        sdkChannelParams.setAppKey(PoolSdkConfig.getConfigByKey("appClientKey"));
    }

    @Override
    public void onCreate(final Activity paramActivity) {
        mActivity = paramActivity;
        // An empty channel parameter falls back to the literal "channel" as the AppLog channel
        // name.
        String channel =PoolSdkHelper.getChannelParameter1();
        if(channel.equals(""))
            channel="channel";

        InitConfig config = new InitConfig(PoolSdkConfig.getConfigByKey("jrtt_appid"), channel);
        config.setUriConfig(0); //0 USAGE_INLAND_VERSION 国内版，1 USAGE_OVERSEA_VERSION 海外版
        AppLog.setEnableLog(false);// disable logcat
        config.setEnablePlay(true); // enable the collect pay related event

        AppLog.init(mActivity, config);
        // Marks the helper initialized as soon as AppLog is set up, before GK has reported its own
        // init result.
        PoolSdkHelper.hasInit = true;

        // One listener serves init, login, pay and account change, told apart by the event code in
        // what. Exceptions in the login branch are printed and swallowed, so a failed check sends
        // no callback from here.
        finishLoginListener = new GKSDKListener() {
            @Override
            public void onEventDispatch(int what, Intent intent) {
                if (what == GKInnerSdk.LOGIN_ACTION_CODE){
                    try{
                        birthday = intent.getStringExtra("birthday");
                        // A missing birthday extra becomes "0", which verifyRealName later
                        // returns.
                        if (birthday==null)
                            birthday="0";
                        PoolSdkLog.logError("birthday="+birthday);
                        loginCheck(intent);
                        // The floating ball is created only after loginCheck returns without
                        // throwing; createFloat ignores repeated calls while a ball exists.
                        MyWindowManager.createFloat(paramActivity);
                    }catch(Exception e){
                        e.printStackTrace();

                    }
                } else if (what==GKInnerSdk.EXIT_ACTION_CODE){

                } else if (what ==GKInnerSdk.INIT_SUCCESS_CODE){
                    // The init callback is posted to the UI thread rather than run on the
                    // dispatching thread; 11 is the code passed to callBackListener for init
                    // success.
                    paramActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callBackListener.poolSdkCallBack(11,"初始化成功");// 初始化成功
                        }
                    });
                } else if (what == GKInnerSdk.CHANGE_ACCOUNT_ACTION_CODE){
                    logoutListener.onLogoutSuccess();
                }

            }
        };
        if (PoolSdkConfig.getConfigByKey("isAutoLogin").equals("NO")){
        }
        if (PoolSdkConfig.getConfigByKey("isAlipayChange").equals("1")){

        }
        GKSdkManager.init(paramActivity,sdkChannelParams.getAppId(),sdkChannelParams.getAppKey(),
                PoolSdkConfig.getConfigByKey("sdkStyle"), finishLoginListener);
        // Private store used by jrttPay to remember which role IDs were already recorded; the
        // editor is created once and reused.
        preferences = paramActivity.getSharedPreferences("hb_jrtt", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    private GKSDKListener finishLoginListener;
    private String birthday;
    @Override
    public String verifyRealName(Activity paramActivity) {
        // Returns null until the first login event, then the birthday from that event or "0".
        PoolSdkLog.logError("cp调verifyRealName="+birthday);
        return this.birthday;
    }

    public boolean hasRealNameVerifyView(){
        PoolSdkLog.logError("hasRealNameVerifyView=false");
        return false;
    }

    private String loginCustomString;
    @Override
    public void login(Activity paramActivity, String paramCustom) {
        // Kept for loginCheck, which copies it into the login info when the GK login event
        // arrives.
        loginCustomString = paramCustom;
        GKSdkManager.login(paramActivity,finishLoginListener);
    }

    @Override
    public void pay(final Activity paramActivity, final PoolPayInfo poolPayInfo) {
        // sdkUserId is set by the last login event, so a pay before login creates the order with
        // whatever sdkUserId holds at that moment.
        final PoolPayCreateOrder createOrder = new PoolPayCreateOrder(poolPayInfo, sdkUserId, createPayCreateOrderUrl());
        createOrder.createOrder(paramActivity, new PoolPayOrderListener() {
            @Override
            public void onCreateOrderSuccess(PoolPayOrderInfo poolOrderInfo) {
                isPaying = true;
                String serverId,roleName,price,orderId;
                serverId = poolPayInfo.getServerID();
                roleName = poolPayInfo.getRoleName();
                price = poolPayInfo.getAmount();
                orderId = poolOrderInfo.getQueryId();
                // GK receives amount times exchange; for example, amount "6" and exchange "10"
                // give 60. A non-numeric value throws here, outside the try, before GK payment
                // opens.
                Integer ex=Integer.valueOf(poolPayInfo.getExchange());
                GKSdkManager.pay(paramActivity,serverId,poolPayInfo.getServerName(),roleName,Integer.valueOf(price)*ex,orderId,finishLoginListener);
                if (isPay) {

                }
                //点击支付,上报提交支付事件
                try{
                    // Reported after GK payment is opened, so a failed event upload does not
                    // affect the payment.
                    JSONObject uploadParam = new JSONObject();
                    uploadParam.put("amount",Integer.valueOf(poolPayInfo.getAmount()));
                    uploadParam.put("orderId", poolOrderInfo.getQueryId());
                    AppLog.onEventV3("submit_payment",uploadParam);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onCreateOrderFailed(String errorMsg) {
                if (payListenter != null) {
                    // Order failure reports to payListenter with the pay info's custom value;
                    // isPaying stays false, so onResume reports nothing.
                    payListenter.onPayFailed(poolPayInfo.getCustom(), errorMsg);
                }
            }
        });
    }

    @Override
    public boolean hasChannelCenter(Activity paramActivity) {
        return false;
    }

    @Override
    public void openChannelCenter(Activity paramActivity) {

    }

    private void loginCheck(Intent data) throws Exception{
        // Stores open_id as sdkUserId, which pay shares for order creation, and binds it as the
        // AppLog user before server verification starts.
        String token = data.getStringExtra("token");
        String timestamp = data.getStringExtra("timestamp");
        sdkUserId = data.getStringExtra("open_id");
        PoolSdkLog.logInfo("timestamp = "+timestamp+" openid = "+sdkUserId);
        /*
         * 用户登录成功时调用，把设备和用户的openid(userid)绑定在一起
         * */
        AppLog.setUserUniqueID(sdkUserId);
        PoolLoginInfo loginInfo = createLoginInfo();
        loginInfo.setToken(token);
        loginInfo.setTimestamp(timestamp);
        loginInfo.setOpenId(sdkUserId);
        loginInfo.setCustom(loginCustomString);
        // PoolLoginChecker reports its outcome through the inherited loginListener; nothing here
        // waits for it.
        PoolLoginChecker poolLoginChecker = new PoolLoginChecker(loginInfo, loginListener);
        poolLoginChecker.startCheck();
    }


    @Override
    public void submitRoleData(final Activity paramActivity, PoolRoleInfo poolRoleInfo) {

        String callType = poolRoleInfo.getCallType();
        PoolSdkLog.logError("submitRoleData:"+callType);
        // Role creation schedules the register event 5000 ms later on a Handler bound to the
        // calling thread's Looper, so this branch needs a thread that has a Looper.
        if (callType.equals("2")){  //创建角色成功调用
            //创建角色后延迟5秒调取注册接口
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GameReportHelper.onEventRegister("haibao",true);
                }
            },5*1000);
        }
        // Diamond, RoleLevel, ServerID and VipLevel must parse as integers; any failure skips the
        // whole event through the catch. Call type "2" builds this object but sends nothing.
        try{
            JSONObject uploadParam = new JSONObject();
            uploadParam.put("RoleChangeTime",poolRoleInfo.getRoleChangeTime());
            uploadParam.put("RoleCTime",poolRoleInfo.getRoleCTime());
            uploadParam.put("Custom",poolRoleInfo.getCustom());
            uploadParam.put("Diamond",Integer.valueOf(poolRoleInfo.getDiamond()));
            uploadParam.put("PartyName",poolRoleInfo.getPartyName());
            uploadParam.put("RoleID",poolRoleInfo.getRoleID());
            uploadParam.put("RoleLevel",Integer.valueOf(poolRoleInfo.getRoleLevel()));
            uploadParam.put("RoleName",poolRoleInfo.getRoleName());
            uploadParam.put("RoleSex",poolRoleInfo.getRoleSex());
            uploadParam.put("RoleType",poolRoleInfo.getRoleType());
            uploadParam.put("ServerID",Integer.valueOf(poolRoleInfo.getServerID()));
            uploadParam.put("ServerName",poolRoleInfo.getServerName());
            uploadParam.put("VipLevel",Integer.valueOf(poolRoleInfo.getVipLevel()));
            PoolSdkLog.logError("uploadParam:"+uploadParam.toString());
            if(callType.equals("1")){//进入游戏
                AppLog.onEventV3("EnterGame",uploadParam);
            }

            if (callType.equals("3")){  //等级提升
                AppLog.onEventV3("RoleUpgrade",uploadParam);
            }
        }catch (JSONException | NumberFormatException e){
            e.printStackTrace();
        }


    }

    private boolean isPay = false;
    /**
     * Only a VIP level above zero continues. isPay is then set whether or not the role was
     * recorded before, and the role ID is stored so its hb_jrtt entry is written once.
     */
    private void jrttPay(PoolRoleInfo poolRoleInfo){
        int VipLevel =  Integer.valueOf(poolRoleInfo.getVipLevel());
        if (VipLevel>0){
            PoolSdkLog.logError("VIP等级 大于等于 0");
            isPay = true;
        }else {
            return;
        }

        boolean isRecord  = preferences.getBoolean(poolRoleInfo.getRoleID(),false);
        if (!isRecord){
            isPay = true;
            editor.putBoolean(poolRoleInfo.getRoleID(),true);
            // commit writes synchronously, so the record is stored before the method returns.
            editor.commit();
            PoolSdkLog.logError("无记录，传头条统计");

        }

    }

    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    @Override
    public void onDestroy(Activity paramActivity) {
        // Removes the floating ball before the base class handles destruction, so the static view
        // does not stay attached to the destroyed activity's window.
        MyWindowManager.removeFloat();
        super.onDestroy(paramActivity);
    }
}
