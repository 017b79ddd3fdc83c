package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's response: the result WeChat hands back after a request.
 */
public class BaseResp {

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}

	public int errCode;
}
