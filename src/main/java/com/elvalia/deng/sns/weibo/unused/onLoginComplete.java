/*
 * Login callback contract; WeiboSns calls only onError and the String form of onComplete.
 */
package com.elvalia.deng.sns.weibo.unused;

import org.json.JSONObject;

public interface onLoginComplete {

	public void onError(String error);

	public void onComplete(JSONObject json, Object multi);

	public void onComplete(String json);
}
