/*
 * Takes a recharge amount and pays it through Alipay. createOrder checks and formats the amount,
 * stores it in the amount field, and sends a CreateRechargeOrderAction. A "990" reply passes the
 * returned order number, with text built from the account and that amount, to Alipay.performPay,
 * and a "991" reply shows the server's description. payBack then adds the same stored amount to
 * the cached balance when the payment succeeds. This works only if createOrder has set amount
 * first.
 */
package com.elvalia.deng.module.account.recharge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.pay.CreateRechargeOrderAction;
import com.elvalia.deng.module.pay.CreateRechargeOrderMsg;
import com.elvalia.deng.module.pay.GetAliPayParaAction;
import com.elvalia.deng.module.pay.GetAliPayParaMsg;
import com.elvalia.deng.module.pay.alipay.Alipay;
import com.elvalia.deng.module.pay.alipay.delete.DeleteFirstCreateRechargeOrderAction;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.text.DecimalFormat;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {
	/**
	 * Amount formatted by the latest createOrder call; it is used in the payment text and in
	 * payBack.
	 */
	private String	amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.recharge_activity);
		setTitleBar(R.string.back, R.string.str_alipay_recharge, false, 0);
		findViewById(R.id.recharge_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.recharge_btn:
			// The keyboard is hidden before the order request, so it does not stay open over the
			// wait dialog.
			Util.hideSystemKeyBoard(this, (EditText)findViewById(R.id.recharge_amount));
			createOrder();
			break;
		case R.id.ttitlebat_left_btn:
			Util.hideSystemKeyBoard(this, (EditText)findViewById(R.id.recharge_amount));
			ActivityManager.finishThisActivity(this);
			break;
		}
	}
	
	public void delete(String rechargingRecordsId) {
		DeleteFirstCreateRechargeOrderAction action = new DeleteFirstCreateRechargeOrderAction(this, this, rechargingRecordsId);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		action.getCrmMessage().getResCode();
		String desc = action.getCrmMessage().getResDesc();
		// The order number from the reply becomes the trade number. The subject and body include
		// the account from SharePre and the formatted amount.
		if (action instanceof CreateRechargeOrderAction && action.getCrmMessage().cmd == "990") {
			String trading_number = ((CreateRechargeOrderMsg)action.getCrmMessage()).order_number;
			new Alipay(this, this).performPay(trading_number, "账户"+SharePre.getAccount()+"充值","account:"+SharePre.getAccount()+",金额:"+amount,amount);
			dismissDialog();
		}
		// This separate chain is reached after the "990" branch too, but a
		// CreateRechargeOrderAction matches only the "991" test in it.
		if (action instanceof CreateRechargeOrderAction && action.getCrmMessage().cmd == "991") {
			dismissDialog();
			showToast(desc);
		} else if (action instanceof DeleteFirstCreateRechargeOrderAction) {
			dismissDialog();
		} else if (action instanceof GetAliPayParaAction) {
			new Alipay(this, this).performPay(((GetAliPayParaMsg) action.getCrmMessage()).payXml);
			dismissDialog();
		}
	}

	/**
	 * Sends the six-argument order request, which carries an existing record id and a trade status
	 * along with the amount.
	 */
	public void getOrderId(String uid, String amount, String rechargingRecordsId, String tradeStatus) {
		CreateRechargeOrderAction action = new CreateRechargeOrderAction(this, this, uid, amount, rechargingRecordsId, tradeStatus);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	private void createOrder() {
		String amountStr = ((EditText)findViewById(R.id.recharge_amount)).getText().toString();
		// Empty input shows the same prompt as text that cannot be parsed.
		if (TextUtils.isEmpty(amountStr)) {
			show1btnDialog(R.string.str_prompt, R.string.str_recharge_amount_hint, null);
		} else {
			double amo;
			try {
				amo = Double.parseDouble(amountStr);
			} catch (NumberFormatException e) {
				// Text that is not an amount, such as ".", is asked for again.
				show1btnDialog(R.string.str_prompt, R.string.str_recharge_amount_hint, null);
				return;
			}
			// Accepted range is 0.01 to 100000 inclusive. Outside it (or NaN), a prompt is shown
			// and no order is created.
			if (!(amo >= 0.01)) {
				show1btnDialog(R.string.str_prompt, R.string.str_recharge_amount_error_less_hint, null);
				return;
			} else if (amo > 100000) {
				show1btnDialog(R.string.str_prompt, R.string.str_recharge_amount_error_much_hint, null);
				return;
			}
			// The pattern drops trailing zeros and keeps at most two decimals: "5.50" becomes
			// "5.5", "100" stays "100", and 0.014 becomes "0.01".
			DecimalFormat df = new DecimalFormat("#0.##");
			amount = df.format(amo);
			String uid = SharePre.getUserId();
			CreateRechargeOrderAction action = new CreateRechargeOrderAction(this, this, uid, amount);
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		}
	}

	private void getPayPara(String order_numbe) {
		// No wait dialog is shown here; the GetAliPayParaAction branch of NoticeSuccess still
		// calls dismissDialog after starting the payment.
		GetAliPayParaAction action = new GetAliPayParaAction(this, this, order_numbe);
		action.sendMessage();
	}
	
	public void payBack(Boolean isSuccess) {
		if (isSuccess) {
			String balanceStr = SharePre.getAccountBalance();
			// An empty cached balance counts as 0, so a first "5" recharge is saved as "5".
			if (TextUtils.isEmpty(balanceStr)) {
				balanceStr = "0";
			}
			double balance = Double.parseDouble(balanceStr);
			String rechAmoStr = amount;
			// Adds the amount paid, as createOrder stored it, to the cached balance. For example,
			// "10" plus "5.5" is saved as "15.5".
			double rechAmo = Double.parseDouble(rechAmoStr);
			DecimalFormat df = new DecimalFormat("#0.##");
			SharePre.saveAccountBalance(df.format(balance + rechAmo));
		}
	}
}
