/*
 * Callback receiving user ID, session ID, action ID and login state.
 */
package com.elvalia.deng.module.login;

public interface ILoginSuccess {
	abstract public void onLoginSuccess(String user_id,String sid,int actionId,boolean isLogined);
}
