/*
 * Declares two permission-name string constants, grouped in a nested permission class.
 */
package com.elvalia.deng;

public final class Manifest {
	public static final class permission {
		public static final String BAIDU_LOCATION_SERVICE = "android.permission.BAIDU_LOCATION_SERVICE";
		public static final String JPUSH_MESSAGE = "com.elvalia.deng.permission.JPUSH_MESSAGE";
	}
}
