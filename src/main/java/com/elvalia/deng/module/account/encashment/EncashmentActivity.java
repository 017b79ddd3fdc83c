/*
 * Withdrawal screen fed by the pay method list that CreatePayMethodActivity puts in the "result"
 * extra; only the first entry is used, both to prefill the read-out fields and to supply
 * pay_method_id. A submitted amount is range-checked locally. A LoginAction then refetches the
 * account to get the current balance, and only if the amount fits is a cmd 992 withdrawal sent.
 * encashmentCash carries the checked amount across that round trip.
 */
package com.elvalia.deng.module.account.encashment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.login.LoginAction;
import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class EncashmentActivity extends BaseActivity {
	/**
	 * Set by createEncashmentApply and read in NoticeSuccess after the balance reply, so it holds
	 * the last amount that passed the range check.
	 */
	double encashmentCash = 0;
	private ArrayList<PayMethodDomain> result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * initData must run before the fields are filled, since it loads result; the list is expected
	 * to hold at least one entry.
	 */
	private void initView() {
		setContentView(R.layout.create_encashment_apply);
		setTitleBar(R.string.back, R.string.create_encashment_apply, false, 0);

		initData();

		findViewById(R.id.create_encashment_apply_Btn).setOnClickListener(this);

		((EditText) findViewById(R.id.encashment_uname_EdtTxt)).setText(result.get(0).getCreate_uname());
		((EditText) findViewById(R.id.encashment_uphone_EdtTxt)).setText(result.get(0).getCreate_uphone());
		((EditText) findViewById(R.id.encashment_card_EdtTxt)).setText(result.get(0).getCreate_card());
		((EditText) findViewById(R.id.encashment_pay_method_EdtTxt)).setText(result.get(0).getCreate_type() == 0 ? "支付宝" : "其他");
	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// Cast back from Serializable because the list was put in as an ArrayList; PayMethodDomain
		// implements Serializable so that it can travel this way.
		result = (ArrayList<PayMethodDomain>) getIntent().getSerializableExtra("result");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.create_encashment_apply_Btn:
			createEncashmentApply();
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;

		default:
			break;
		}
	}

	private void createEncashmentApply() {

		String encashmentCashString = ((TextView) findViewById(R.id.encashment_cash_EdtTxt)).getText().toString();
		if (TextUtils.isEmpty(encashmentCashString)) {
			show1btnDialog(R.string.str_prompt, R.string.encashment_cash_un_err_empty, null);
			return;
		}
		try {
			// Accepted range is (0, 10000]. Text that is not a number, such as "abc", lands in the
			// catch and gets the same error as zero, as does "NaN".
			encashmentCash = Double.parseDouble(encashmentCashString);
			if (!(encashmentCash > 0)) {
				show1btnDialog(R.string.str_prompt, R.string.encashment_cash_error, null);
				return;
			}
			else if (encashmentCash > 10000) {
				show1btnDialog(R.string.str_prompt, R.string.encashment_cash_over_10000, null);
				return;
			}
		} catch (Exception e) {
			show1btnDialog(R.string.str_prompt, R.string.encashment_cash_error, null);
			return;
		}

		refreshData();

	}

	/**
	 * The account is fetched again, so the comparison in NoticeSuccess uses the balance from this
	 * reply rather than a stored one.
	 */
	private void refreshData() {
		LoginAction action = new LoginAction(this, this, SharePre.getAccount());
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);

		dismissDialog();

		int resCode = action.getCrmMessage().getResCode();
		String resDesc = action.getCrmMessage().getResDesc();

		if (action instanceof LoginAction) {
			LoginMsg msg = (LoginMsg) action.getCrmMessage();

			double balance = Double.parseDouble(msg.result.balance);
			// Stored with at most two decimals and no trailing zeros, so 12.5 is saved as "12.5"
			// and 3.0 as "3"; the comparison below uses the unrounded double.
			SharePre.saveAccountBalance(new DecimalFormat("#0.##").format(balance));

			// Example: with 50 entered and a balance of 40, the dialog shows and nothing is sent;
			// with 40 entered, the request goes out, since an amount equal to the balance passes.
			if (encashmentCash > balance) {
				show1btnDialog(R.string.str_prompt, R.string.encashment_cash_over_balance, null);
			} else {
				String uid = SharePre.getUserId();
				String pay_method_id = result.get(0).getPay_method_id();
				EncashmentAction encashmentAction = new EncashmentAction(this, this, uid, pay_method_id, encashmentCash);
				showWait(R.string.tips_waiting, encashmentAction.getTask());
				encashmentAction.sendMessage();
			}
		} else if (action instanceof EncashmentAction) {
			if (resCode == 200) {
				finish();
			}
			// NetTask hands only a 200 reply to NoticeSuccess; any other code goes to NoticeError,
			// which shows the server's text instead.
			showToast("您的提现申请已提交，将在2个工作日内处理。");
		}

		else {
			showToast(action.getCrmMessage().getResDesc());
			ActivityManager.finishThisActivity(this);
		}
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		super.NoticeError(action, desc);
		dismissDialog();
	}

}
