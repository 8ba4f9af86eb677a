/*
 * Turns a query string into an Intent of string extras: "a=1&b=2" gives a=1 and b=2. Input lacking
 * '&' returns null.
 */
package com.zaltaro.sdk;

import android.content.Intent;

/**
 * 
 *处理页面返回结果
 */
public class DisposeReponseResult {
	
	/**
	 * 处理结果
	 */
	public static Intent disposeReponseResult(String response){
		Intent responseIntent=null;
		if(response.contains("&")){
			responseIntent=new Intent();
			String[] paramArr=response.split("&");
			for (String params : paramArr) {
				String[] param=params.split("=");
				if(param.length>=2){
					responseIntent.putExtra(param[0], param[1]);
				}
			}
		}
		return responseIntent;
	}
}
