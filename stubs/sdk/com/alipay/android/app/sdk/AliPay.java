package com.alipay.android.app.sdk;

import android.app.Activity;

/**
 * Stand-in for the Alipay payment SDK (a billing service that can't be had). pay answers the way
 * the SDK does, "resultStatus={CODE};memo={TEXT};result={TEXT}", and by default answers unpaid:
 * 6001, the payer cancelled. Only a test's own call to setTestResult can make it answer another
 * status, e.g. "9000" (paid, the result then echoes the order with success="true").
 */
public class AliPay {

	private static String testResult;

	public static void setTestResult(String resultStatus) {
		testResult = resultStatus;
	}

	public AliPay(Activity activity) {
	}

	/**
	 * No payment screen opens and orderInfo is not checked, whereas the SDK's pay runs its own
	 * payment flow before answering.
	 */
	public String pay(String orderInfo) {
		String status = testResult == null ? "6001" : testResult;
		if ("9000".equals(status)) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		if ("6001".equals(status)) {
			return "resultStatus={6001};memo={用户中途取消};result={}";
		}
		return "resultStatus={" + status + "};memo={};result={}";
	}
}
