/*
 * Starts the Intent stored in the realIntent extra of the received broadcast, using the receiver's
 * context.
 */
package com.elvalia.deng.module.chatservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 点击推送通知后，启动通知中附带的realIntent
 */
public class NotificationClickReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent realIntent = intent.getParcelableExtra("realIntent");
		context.startActivity(realIntent); 
	}
}
