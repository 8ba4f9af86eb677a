/*
 * Public entry points for the game. init saves the app id, key and style name in params_info and
 * reports INIT_SUCCESS_CODE at once. Each other method sets the action code, and optionally the
 * listener, in GKInnerSdk before starting that activity. pay passes its order data as Intent
 * extras, with cp_order_no sent under the "callback" key.
 */
package com.zaltaro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class GKSdkManager {

	public static void init(Activity activity, String aid,String akey,String style_name,GKSDKListener mSdkCallBack) {
		SharedPreferences sp=activity.getSharedPreferences("params_info",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sp.edit();
		editor.putString("appId", aid);//保存aid
		editor.putString("appKey", akey);//保存akey
		editor.putString("styleName", style_name);//保存style_name
		editor.commit();
		// mSdkCallBack must not be null; the callback fires synchronously after the commit.
		mSdkCallBack.onEventDispatch(GKInnerSdk.INIT_SUCCESS_CODE, null);
	}
	
	public static void login(Activity activity,GKSDKListener mSdkCallBack) {
		GKInnerSdk.initCommon(activity, GKInnerSdk.LOGIN_ACTION_CODE, mSdkCallBack);
		Intent intent=new Intent(activity,GKInnerSdk.class);
		activity.startActivity(intent);
	}
	
	public static void pay(Activity activity,String server_id,String server_name,String role_name,int amount,String cp_order_no,GKSDKListener mSdkCallBack) {
		GKInnerSdk.initCommon(activity, GKInnerSdk.PAY_ACTION_CODE, mSdkCallBack);
		Intent intent=new Intent(activity,GKInnerSdk.class);
		intent.putExtra("server_id", server_id);
		intent.putExtra("server_name", server_name);
		intent.putExtra("role_name", role_name);
		intent.putExtra("amount", amount);
		intent.putExtra("callback",cp_order_no);

		activity.startActivity(intent);
	}
	
	public static void openUserCenter(Activity activity) {
		// Passing null keeps the listener from an earlier login or pay call, and if none was set
		// no results are reported.
		GKInnerSdk.initCommon(activity, GKInnerSdk.CENTER_ACTION_CODE, null);
		Intent intent=new Intent(activity,GKInnerSdk.class);
		activity.startActivity(intent);
	}
	
	public static void openCustomerService(Activity activity) {
		GKInnerSdk.initCommon(activity, GKInnerSdk.CUSTOMER_SERVICE_ACTION_CODE, null);
		Intent intent=new Intent(activity,GKInnerSdk.class);
		activity.startActivity(intent);
	}
	
}
