package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request base: a request from the app to WeChat, or from WeChat to
 * the app (type 3: WeChat asks for content, 4: WeChat shows content).
 */
public abstract class BaseReq {

	public String transaction;

	public abstract int getType();
}
