/*
 * After boot, schedules a repeating wake-up alarm that broadcasts to Alarmreceiver, and starts
 * ChatService directly.
 */
package com.elvalia.deng.module.chatservice;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

//开机自启动广播接收器
public class BootBroadcast extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent mintent) {
		// Other broadcast actions are ignored.
		if (Intent.ACTION_BOOT_COMPLETED.equals(mintent.getAction())) {
			//设置开机启动一个推送消息服务alarmreceiver
			Intent intent = new Intent(context, Alarmreceiver.class);
			intent.setAction("dengdeng.chatalarm.action");
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
			intent, 0);
			// The first alarm fires at once and then every 100000 ms (100 s). It runs on elapsed
			// time, so it wakes the device and is not moved by clock changes.
			long firstime = SystemClock.elapsedRealtime();
			AlarmManager am = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			am.setRepeating(android.app.AlarmManager.ELAPSED_REALTIME_WAKEUP,
			firstime, 100000L, sender);
			
			Intent i = new Intent();  
	        i.setClass(context, ChatService.class);  
	        context.startService(i); 
			
		}
	}
}
