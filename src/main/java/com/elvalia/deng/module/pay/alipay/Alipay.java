/*
 * Both performPay entry points lead into pay, which runs the SDK call in an AsyncTask. Its
 * onPostExecute reads resultStatus on the UI thread, and payBack dispatches on the concrete class
 * of the handler given to the constructor. The chained setters setType and setParentId must be
 * called before paying, because they choose and feed the apply path. invitee_id comes only from
 * the three-argument constructor; otherwise it stays "".
 */
package com.elvalia.deng.module.pay.alipay;

import android.app.Activity;
import android.os.AsyncTask;

import com.alipay.android.app.sdk.AliPay;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.releasetask.BailPayActivity;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.network.NetTask;
import com.elvalia.deng.util.SharePre;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 支付宝支付. Builds the order, pays through the Alipay SDK off the UI thread and reports the
 * result (resultStatus "9000" = paid) on the UI thread to the paying screen: RechargeActivity
 * confirms (991) or drops (984) the recharge record; BailPayActivity reports the task order, as a
 * release or, for the types applytask/applyservice, as an application. The task id is the one the
 * screens stored with SharePre.setTaskIdForAlipay.
 */
public class Alipay {

	private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
	private static final String SELLER = "YOUR_ALIPAY_SELLER";

	private Activity mActivity;
	private NetTask.IHttpHandler mHandler;
	private String invitee_id = "";
	private String type = "";
	private String parent_id = "";

	public Alipay(Activity activity, NetTask.IHttpHandler handler) {
		mActivity = activity;
		mHandler = handler;
	}

	public Alipay(Activity activity, NetTask.IHttpHandler handler, String invitee_id) {
		this(activity, handler);
		this.invitee_id = invitee_id;
	}

	public Alipay setType(String type) {
		this.type = type;
		return this;
	}

	public Alipay setParentId(String parent_id) {
		this.parent_id = parent_id;
		return this;
	}

	public void performPay(String order_number, String subject, String body, String price) {
		String notifyUrl;
		try {
			// The notify URL is percent-encoded before it goes between quotes; Java always
			// supports UTF-8, so the exception branch is not reached.
			notifyUrl = URLEncoder.encode(BaseMessage.NOTIFY_URL, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		// Fields are joined as key="value" pairs separated by &, the layout that value() reads
		// back in the other overload.
		String orderInfo = "partner=\"" + PARTNER + "\"&seller=\"" + SELLER + "\"&out_trade_no=\""
				+ order_number + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\""
				+ price + "\"&notify_url=\"" + notifyUrl + "\"";
		pay(orderInfo, order_number, price);
	}

	/**
	 * Pays an order string signed by the server (cmd 128).
	 */
	public void performPay(String payXml) {
		// The order number and fee for the result callbacks are read from the signed string; a
		// missing key yields "".
		pay(payXml, value(payXml, "out_trade_no"), value(payXml, "total_fee"));
	}

	private void pay(final String orderInfo, final String order_number, final String price) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// The SDK's pay call runs in doInBackground, so it runs off the UI thread.
				return new AliPay(mActivity).pay(orderInfo);
			}

			@Override
			protected void onPostExecute(String result) {
				// Only a resultStatus of 9000 counts as paid; any other status, or none, takes the
				// failure path.
				payBack("9000".equals(value(result, "resultStatus")), order_number, price);
			}
		}.execute();
	}

	private void payBack(boolean paid, String order_number, String price) {
		// Dispatch depends on the handler's class; a handler that is neither activity gets no
		// result callback.
		if (mHandler instanceof RechargeActivity) {
			RechargeActivity recharge = (RechargeActivity) mHandler;
			if (paid) {
				recharge.getOrderId(SharePre.getUserId(), price, order_number, "9000");
			} else {
				recharge.delete(order_number);
			}
			recharge.payBack(paid);
		} else if (mHandler instanceof BailPayActivity) {
			BailPayActivity bailPay = (BailPayActivity) mHandler;
			// The task id is read from SharePre when the result arrives, not when payment starts.
			String task_id = SharePre.getTaskIdForAlipay();
			// Only applytask and applyservice use the apply callbacks with parent_id; any other
			// type, including the default "", takes the release path, with invitee_id on success.
			if ("applytask".equals(type) || "applyservice".equals(type)) {
				if (paid) {
					bailPay.is9000WhenApply(task_id, order_number, SharePre.getUserId(), parent_id);
				} else {
					bailPay.isNot9000WhenApply(task_id, order_number, parent_id);
				}
			} else if (paid) {
				bailPay.is9000(task_id, order_number, invitee_id);
			} else {
				bailPay.isNot9000(task_id, order_number);
			}
		}
	}

	/**
	 * The value of key in an Alipay string, written key="value" (order) or key={value} (result).
	 */
	private static String value(String text, String key) {
		int start = text.indexOf(key + "=");
		if (start < 0) {
			return "";
		}
		start += key.length() + 1;
		// The character after = picks the closing delimiter, } for { and " otherwise: in
		// resultStatus={9000} the value is 9000.
		char close = text.charAt(start) == '{' ? '}' : '"';
		return text.substring(start + 1, text.indexOf(close, start + 1));
	}
}
