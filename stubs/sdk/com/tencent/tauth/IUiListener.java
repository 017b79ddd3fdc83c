package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's callback: the answer of a sign-in or an API call.
 */
public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
