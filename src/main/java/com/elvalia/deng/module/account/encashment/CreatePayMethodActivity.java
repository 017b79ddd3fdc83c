/*
 * Collects a name, phone and card number for a new payout account, sends them as a cmd 993 request
 * through EncashmentAction, and on a 200 reply chains a cmd 994 request to fetch the account list.
 * When that list arrives it goes to EncashmentActivity in the "result" extra, and this screen
 * finishes. Both requests report back through NoticeSuccess, which tells them apart by the cmd of
 * the returned message, so this activity acts as the handler for every action it starts.
 */
package com.elvalia.deng.module.account.encashment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.util.ArrayList;

public class CreatePayMethodActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.create_pay_method_account);
		setTitleBar(R.string.back, R.string.create_encashment_account, false, 0);

		findViewById(R.id.create_encashment_account_Btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.create_encashment_account_Btn:
			createEncashmentAccount();
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;

		default:
			break;
		}
	}

	/**
	 * Checks run in the order name, phone format, phone empty, card empty, and the first failure
	 * shows a dialog and stops; a request is sent only when every check passes. The type is fixed
	 * to "0", which EncashmentActivity shows as the Alipay label.
	 */
	private void createEncashmentAccount() {
		String uid = SharePre.getUserId();
		String create_type = "0";// 支付宝

		String encashmentUname = ((TextView) findViewById(R.id.encashment_uname_EdtTxt)).getText().toString();
		String encashmentUphone = ((TextView) findViewById(R.id.encashment_uphone_EdtTxt)).getText().toString();
		String encashmentCard = ((TextView) findViewById(R.id.encashment_card_EdtTxt)).getText().toString();

		if (TextUtils.isEmpty(encashmentUname)) {
			show1btnDialog(R.string.str_prompt, R.string.encashment_uname_un_err_empty, null);
			return;
		} 
		String err = Util.checkPhone(encashmentUphone);
		if(!TextUtils.isEmpty(err)){
			show1btnDialog(R.string.str_prompt, err, null);
			return;
		}
		if (TextUtils.isEmpty(encashmentUphone)) {
			show1btnDialog(R.string.str_prompt, R.string.encashment_uphone_un_err_empty, null);
			return;
		} else if (TextUtils.isEmpty(encashmentCard)) {
			show1btnDialog(R.string.str_prompt, R.string.encashment_card_un_err_empty, null);
			return;
		} 
		EncashmentAction action = new EncashmentAction(this, this, uid, create_type, encashmentUname, encashmentUphone, encashmentCard);
		// showWait receives the action's task before sendMessage runs, so the waiting dialog is
		// already up when a reply arrives; NoticeSuccess and NoticeError both dismiss it.
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);

		dismissDialog();

		int resCode = action.getCrmMessage().getResCode();
		String resDesc = action.getCrmMessage().getResDesc();
		String cmd = action.getCrmMessage().cmd;

		if (action instanceof EncashmentAction && cmd.equals("993")) {// 创建提现账户
			if (resCode == 200) {
				String uid = SharePre.getUserId();
				// This uid-only constructor builds a cmd 994 message, so its reply comes back
				// through the 994 branch below.
				EncashmentAction action2 = new EncashmentAction(this, this, uid);
				showWait(R.string.tips_waiting, action2.getTask());
				action2.sendMessage();
			}
			showToast(resDesc);
		}
		else if (action instanceof EncashmentAction && cmd.equals("994")) {
			if (resCode == 200) {
				
				Intent intent = new Intent(this, EncashmentActivity.class);
				
				EncashmentMsg msg = (EncashmentMsg)action.getCrmMessage();
				ArrayList<PayMethodDomain> result = msg.result;
				intent.putExtra("result", result);
				startActivity(intent);
				finish();
			}
			showToast(resDesc);
		}
		else {
			// Any other action or cmd shows the server text and closes the screen.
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
