/*
 * Keeps a static list of activities that register themselves when created, and closes one, all but
 * one, or all of them. Each close removes the activity from the list and then finishes it. The
 * bulk closes loop over a copy of the list.
 */
package com.elvalia.deng;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，用于关闭单个、其余或全部界面。
 */
public class ActivityManager {

	private static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void finishThisActivity(Activity activity) {
		activities.remove(activity);
		activity.finish();
	}

	public static void finishOtherActivity(Activity keep) {
		// Looping over a copy lets finishThisActivity remove entries without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (activity != keep) {
				finishThisActivity(activity);
			}
		}
	}

	/**
	 * 关闭全部界面，进程不退出。
	 */
	public static void exitClient(Context context) {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			finishThisActivity(activity);
		}
	}
}
