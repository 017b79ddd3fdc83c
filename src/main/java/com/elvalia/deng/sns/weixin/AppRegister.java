/*
 * On each broadcast it receives, creates a WeChat API with no app id and then registers
 * WeixinSns.AppID with the WeChat SDK.
 */
package com.elvalia.deng.sns.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WeixinSns.AppID);
	}
}
