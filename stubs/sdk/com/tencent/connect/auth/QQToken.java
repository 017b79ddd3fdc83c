package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK's token: the openid and access token of the signed-in user, and when
 * (ms) it expires.
 */
public class QQToken {

	String openId;
	String accessToken;
	long expiresTime;

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
