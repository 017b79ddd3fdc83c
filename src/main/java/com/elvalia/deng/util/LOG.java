package com.elvalia.deng.util;

import android.util.Log;

import com.elvalia.deng.BuildConfig;

/**
 * 调试日志，只在调试版输出。
 */
public class LOG {

	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
			Log.e(tag, msg);
		}
	}
}
