package com.weibo.sdk.android;

/**
 * Stand-in for the old Sina Weibo SDK's request error.
 */
public class WeiboException extends Exception {

	public WeiboException(String message) {
		super(message);
	}
}
