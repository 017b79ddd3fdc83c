/*
 * Starts ChatService on the broadcast whose action is "dengdeng.chatalarm.action" and ignores any
 * other action.
 */
package com.elvalia.deng.module.chatservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机后定时闹钟的接收器：确保聊天消息服务在运行。
 */
public class Alarmreceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Comparing from the literal side avoids a NullPointerException when the intent carries no
		// action.
		if ("dengdeng.chatalarm.action".equals(intent.getAction())) {
			context.startService(new Intent(context, ChatService.class));
		}
	}
}
