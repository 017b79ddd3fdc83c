/*
 * Reports whether any network known to the ConnectivityManager is usable, scanning every
 * NetworkInfo and stopping at the first one that is connected and available.
 */
package com.elvalia.deng.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	/**
	 * 检测网络是否可用
	 */
	public static boolean checkNetworkAvailability(Context context){
		boolean	enable = false;
		ConnectivityManager con = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] networkInfos = con.getAllNetworkInfo();
		// Null entries are skipped, and an empty array leaves the result false.
		for (NetworkInfo networkInfo : networkInfos) {
			if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
				if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
					enable = true;
					break;
				}
			}
		}
		return enable;
	}
	
	
}
