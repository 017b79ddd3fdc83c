/*
 * Runs the payment step for releasing or applying for a task or service, paying either from the
 * account balance (optionally partly with hongbao) or through Alipay. onCreate reads the intent
 * extras and sends a LoginAction only to refresh and show the balance and hongbao. Pressing next
 * sets isNextButtonPressed and repeats that refresh, and the LoginAction reply then validates the
 * hongbao and calls createOrder. createOrder picks the amount by type, checks and deducts balances
 * locally, and sends CreateTaskOrderAction for release types or DoApplyAction for apply types.
 * NoticeSuccess then either starts Alipay with the returned order number or, for balance payment,
 * saves the new balances through payBack and closes the screen.
 */
package com.elvalia.deng.module.releasetask;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.hall.doapply.DoApplyAction;
import com.elvalia.deng.module.hall.doapply.DoApplyMsg;
import com.elvalia.deng.module.hall.selectapplyer.SelectApplyerAction;
import com.elvalia.deng.module.login.LoginAction;
import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.module.pay.CreateTaskOrderAction;
import com.elvalia.deng.module.pay.CreateTaskOrderMsg;
import com.elvalia.deng.module.pay.GetAliPayParaAction;
import com.elvalia.deng.module.pay.GetAliPayParaMsg;
import com.elvalia.deng.module.pay.alipay.Alipay;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.Arith;
import com.elvalia.deng.util.SharePre;

import java.text.DecimalFormat;

/**
 * 申请保证金界面
 */
public class BailPayActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Set in createOrder from the two radio buttons; if neither is checked it keeps its previous
	 * value, false at start. NoticeSuccess uses it to choose between launching Alipay and
	 * finishing a balance payment.
	 */
	private boolean isAlipay = false;
	private String order_type;
	private BaseAction doApplyAction;
	/**
	 * Filled from the login reply, then reduced locally in createOrder before it is sent with the
	 * order and persisted by payBack.
	 */
	private double accountBalance = 0 ;
	private double amount = 0;
	private double bail = 0;
	private String type;
	private String task_id;
	/**
	 * Lets the login reply tell a refresh triggered by the next button, which must go on to
	 * createOrder, from the initial refresh in onCreate, which only shows balances; it is cleared
	 * after one use.
	 */
	private boolean isNextButtonPressed = false;
	
	
	/**
	 * Either amount or bail depending on type, chosen in createOrder; it is also the total
	 * formatted for Alipay.
	 */
	double payAmount = 0;
	private void initView(){
		setContentView(R.layout.bailpay_activity);
		setTitleBar(R.string.back, R.string.bail_pay, false, 0);
		findViewById(R.id.bailpai_next).setOnClickListener(this);
		bailpay_hongbao_chkbx = (CheckBox)findViewById(R.id.bailpay_hongbao_chkbx);
		bailpay_hongbao_edttxt = (EditText)findViewById(R.id.bailpay_hongbao_edttxt);
		bailpay_hongbao_chkbx.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.bailpay_balance_pay)).setOnClickListener(this);
		((RadioButton) findViewById(R.id.bailpay_alipay)).setOnClickListener(this);
		// type is required: every branch below and in createOrder calls type.equals on it, so a
		// launching intent without a "type" extra throws.
		task_id = getIntent().getStringExtra("task_id");
		amount =  getIntent().getDoubleExtra("price", 0);
		order_type = getIntent().getStringExtra("order_type");
		bail = getIntent().getDoubleExtra("bail", 0);
		type = getIntent().getStringExtra("type");
		task_description = getIntent().getStringExtra("task_description");
		invitee_id = getIntent().getStringExtra("invitee_id");
		
		// Defaults to 1; above 1 the hongbao controls are hidden and apply requests are sent with
		// command 967.
		partin_count = getIntent().getIntExtra("partin_count", 1);
		
		//任务中转
		parent_id = getIntent().getStringExtra("parent_id")==null?"":getIntent().getStringExtra("parent_id");
		
		// Hongbao cannot be used for apply types or multi-participant tasks, so its row and image
		// are removed from the layout.
		if(type.equals("applytask") || type.equals("applyservice") || partin_count>1){
			findViewById(R.id.hongbao_lnrlyt).setVisibility(View.GONE);
			findViewById(R.id.hongbao_img).setVisibility(View.GONE);
		}
		
		// The payable label shows amount for releasetask and applyservice and bail for the other
		// two, the same choice createOrder makes for payAmount; bail goes through "#0.##", so 3.0
		// shows as "3" and 12.5 as "12.5".
		if(type.equals("releasetask")){
			//金额
			((TextView)findViewById(R.id.bailpay_payable)).setText(getString(R.string.bailpay_amount_tip_payable, amount));
			
		}else if(type.equals("releaseservice")){
			//保证金	
			((TextView)findViewById(R.id.bailpay_payable)).setText(getString(R.string.bailpay_bail_tip_payable, new DecimalFormat("#0.##").format(bail)));
		
		}else if(type.equals("applytask")){
			((TextView)findViewById(R.id.bailpay_payable)).setText(getString(R.string.bailpay_bail_tip_payable, new DecimalFormat("#0.##").format(bail)));
			
		}else if(type.equals("applyservice")){
			((TextView)findViewById(R.id.bailpay_payable)).setText(getString(R.string.bailpay_amount_tip_payable, amount));
			
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	/**
	 * Sends the stored account to the login service to get current balance and hongbao; the
	 * waiting dialog stays up until NoticeSuccess dismisses it.
	 */
	private void initData(){
		String account =  SharePre.getAccount();
		LoginAction loginAction = new LoginAction(this, this, account);
		showWait(R.string.tips_waiting, loginAction.getTask());
		loginAction.sendMessage();
	}
	
	//创建任务和服务
	private String task_description;
	private String invitee_id = "";
	private int partin_count;
	
	//任务中转
	private String parent_id = "";
	
	/**
	 * Sends an Is9000Action that Is9000Msg builds with command 996; the invitee id sent is the
	 * launching intent's extra, and a 996 reply closes the release task screen.
	 */
	public void is9000(String task_id,String order_number,String invitee_id){
		//任务中转
		String invite_id = getIntent().getStringExtra("invitee_id");
		
		Is9000Action action = new Is9000Action(this, this, task_id, order_number,invite_id);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	/**
	 * Builds command 997 with only the task id and order number.
	 */
	public void isNot9000(String task_id,String order_number){
		Is9000Action action = new Is9000Action(this, this, task_id, order_number );
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	
	//申请任务
	public void is9000WhenApply(String task_id,String order_number,String user_id,String parent_id){
		// Builds command 973, which also carries the user and parent ids; a successful 973 reply
		// runs payBack(true).
		Is9000Action action = new Is9000Action(this, this, task_id, order_number,user_id,parent_id,true);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	public void isNot9000WhenApply(String task_id,String order_number,String parent_id){
		// Builds command 974, like 973 but without a user id.
		Is9000Action action = new Is9000Action(this, this, task_id, order_number,parent_id,true);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	
	private double payAmountAfterUserHongbao;
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		// Choosing balance payment lets the hongbao checkbox be used again.
		case R.id.bailpay_balance_pay:
			bailpay_hongbao_chkbx.setEnabled(true);
			break;
		case R.id.bailpay_alipay:
			// Alipay orders never use hongbao, so the amount, checkbox and input are all reset and
			// locked.
			bailpay_hongbao = 0;
			bailpay_hongbao_chkbx.setChecked(false);
			bailpay_hongbao_chkbx.setEnabled(false);
			bailpay_hongbao_edttxt.setEnabled(false);
			bailpay_hongbao_edttxt.setText("");
			
			break;
			
		case R.id.bailpai_next:
			// The order is not created here; balances are reloaded first, and the login reply
			// continues to createOrder.
			isNextButtonPressed = true;
			initData();
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		}
	}

	private double accountHongbao = 0.0;
	
	@Override
	public void NoticeSuccess(BaseAction paramAction) {
		super.NoticeSuccess(paramAction);
		// An order was created; the branch depends on the payment method chosen in createOrder.
		if (paramAction instanceof CreateTaskOrderAction || paramAction instanceof DoApplyAction) {
			if (isAlipay) {
				String subject = "";
				if (type.equals("releasetask")) {
					subject = "创建任务保证金";
				} else if (type.equals("releaseservice")) {
					subject = "创建服务保证金";
				} else if (type.equals("applytask")) {
					subject = "申请任务保证金";
				} else if (type.equals("applyservice")) {
					subject = "接受服务保证金";
				}
				// payAmount is rounded to at most two decimals for the Alipay total, e.g. 20.0
				// becomes "20" and 20.5 stays "20.5".
				String bail_str = new DecimalFormat("#0.##").format(payAmount);
				if (paramAction instanceof CreateTaskOrderAction) {
					String order_number = ((CreateTaskOrderMsg) paramAction
							.getCrmMessage()).order_number;
					// Only the release path hands invitee_id to Alipay; the body text joins order
					// number, account, amount and task description with newlines.
					new Alipay(this, this,invitee_id).setType(type)
					.setParentId(parent_id)
							.performPay(order_number, subject,
									"order_number:" + order_number
											+ "\naccount:"
											+ SharePre.getAccount() + "\n金额:"
											+ bail_str + "\n任务描述:" + task_description,
									bail_str);
					dismissDialog();

				}else if(paramAction instanceof DoApplyAction){
					this.doApplyAction = paramAction;
					String order_number = ((DoApplyMsg)paramAction.getCrmMessage()).order_number;
					String subtask_id = ((DoApplyMsg)paramAction.getCrmMessage()).subtask_id;
					
					//任务中转
					if(!TextUtils.isEmpty(subtask_id)){
						parent_id = task_id;
						
						SharePre.setTaskIdForAlipay(subtask_id);
					}
					
					
					new Alipay(this, this).setType(type)
					.setParentId(parent_id)
							.performPay(order_number, subject,
									"order_number:" + order_number
											+ "\naccount:"
											+ SharePre.getAccount() + "\n金额:"
											+ bail_str + "\n任务描述:" + task_description,
									bail_str);
					dismissDialog();
				}
				
			} else {
				// Balance payment is already settled by the server call, so payBack saves the
				// locally computed balances and returns the result before the release screen and
				// this one are closed.
				payBack(true);
				dismissDialog();
				showToast(paramAction.getCrmMessage().getResDesc());
				if (ReleaseTaskActivity.instance != null) {
					ReleaseTaskActivity.instance.finish();
				}
				ActivityManager.finishThisActivity(BailPayActivity.this);
			}
		}
		else if (paramAction instanceof LoginAction) {
				LoginMsg LoginMessage = (LoginMsg)paramAction.getCrmMessage();
				// The balance and hongbao strings are parsed directly, so a null value throws
				// NullPointerException and non-numeric text throws NumberFormatException.
				accountBalance = Double.parseDouble(LoginMessage.result.balance); 
				accountHongbao = Double.parseDouble(LoginMessage.result.hongbao);
				SharePre.saveAccountBalance(new DecimalFormat("#0.##").format(accountBalance));
				SharePre.saveAccountHongbao(new DecimalFormat("#0.##").format(accountHongbao));
				((TextView)findViewById(R.id.bailpay_balance)).setText(getString(R.string.bailpay_tip_balance, SharePre.getAccountBalance()));
				((TextView)findViewById(R.id.bailpay_hongbao)).setText(getString(R.string.bailpay_tip_hongbao, SharePre.getAccountHongbao()));
				
				if (isNextButtonPressed) {
					// An invalid hongbao entry stops the order and shows a toast; the flag is
					// still cleared, so the next press starts a fresh refresh.
					if(validateHongbao()){
						createOrder();
					}else{
						Toast.makeText(mContext, "请检查红包", Toast.LENGTH_SHORT).show();
					}
					isNextButtonPressed = false;
				}
				dismissDialog();
		} else if(paramAction instanceof GetAliPayParaAction){
			Alipay alipay = new Alipay(this,this);
			alipay.performPay(((GetAliPayParaMsg)paramAction.getCrmMessage()).payXml);
			dismissDialog();
		} else if(paramAction instanceof Is9000Action){
			// The reply's command tells which Is9000Msg was sent: 996 closes the release task
			// screen and 973 finishes with a successful result.
			if("996".equals(paramAction.getCrmMessage().cmd)){
				ReleaseTaskActivity.instance.finish();
			}else if("973".equals(paramAction.getCrmMessage().cmd)){
				payBack(true);
			}
			dismissDialog();
		}
	}
	
	private void createOrder(){
		// Only the radio buttons decide the method; with neither checked, isAlipay keeps its
		// earlier value.
		if (((RadioButton) findViewById(R.id.bailpay_balance_pay)).isChecked()) {
			isAlipay = false;
		} else if (((RadioButton) findViewById(R.id.bailpay_alipay)).isChecked()) {
			isAlipay = true;
		}
		if(type.equals("releasetask")||type.equals("applyservice")){
			payAmount =  amount;
		}else if(type.equals("applytask") || type.equals("releaseservice")){
			payAmount = bail;
		}
		if (!isAlipay) {
			// The check counts the hongbao entered, which validateHongbao sets to 0 when the box
			// is unchecked; e.g. payAmount 50, balance 30, hongbao 25 passes because 50 ≤ 55.
			if (payAmount > accountBalance + bailpay_hongbao) {
				AlertDialog.Builder builder = new AlertDialog.Builder(BailPayActivity.this);
				builder.setTitle("是否充值");
				builder.setMessage("余额不足，进行充值");  
				// Recharge only opens RechargeActivity; no order is sent, and the user must press
				// next again afterwards.
				builder.setPositiveButton("充值", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(BailPayActivity.this,RechargeActivity.class);
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return;
			} else {
				
				if (bailpay_hongbao_chkbx.isChecked()) {// 红包参与订单
					// Hongbao covers the whole amount, so only it is charged and the used figure
					// is capped; e.g. entry 60 for payAmount 50 takes 50 from accountHongbao and
					// leaves the balance unchanged.
					if (bailpay_hongbao >= payAmount) {
						accountHongbao = Arith.sub(accountHongbao, payAmount);
						bailpay_hongbao = payAmount;
					} else {
						// Hongbao covers part and the balance pays the rest; e.g. payAmount 50
						// with hongbao 20 takes 30 from the balance and 20 from accountHongbao.
						accountBalance = Arith.sub(accountBalance, Arith.sub(payAmount, bailpay_hongbao));
						accountHongbao = Arith.sub(accountHongbao, bailpay_hongbao);
					}
				} else {// 余额参与订单
					accountBalance = Arith.sub(accountBalance, payAmount);
				}

			}
		}
		if (type.equals("releasetask")) {
			// Arguments are the total, task id, the balance-paid part (0 for Alipay), the order
			// code, hongbao used, the remainder after hongbao, the resulting hongbao and balance,
			// the Alipay flag and the invitee; the code is "2" here, "3" for releaseservice, "4"
			// for applytask and "5" for applyservice.
			CreateTaskOrderAction action = new CreateTaskOrderAction(this, this, 
					payAmount, 
					task_id, 
					isAlipay?0.0:payAmount,
					"2", 
					bailpay_hongbao, 
					Arith.sub(payAmount, bailpay_hongbao),
					accountHongbao,
					accountBalance,
					isAlipay,
					invitee_id);
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		} else if (type.equals("releaseservice")) {
			CreateTaskOrderAction action = new CreateTaskOrderAction(this, this, 
					payAmount, 
					task_id, 
					isAlipay?0.0:payAmount,
					"3", 
					bailpay_hongbao, 
					Arith.sub(payAmount, bailpay_hongbao), 
					accountHongbao, 
					accountBalance, 
					isAlipay,
					invitee_id);
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		} else if (type.equals("applytask")) {
			DoApplyAction action = new DoApplyAction(this, this, 
					SharePre.getUserId(), 
						task_id, 
					payAmount, 
					isAlipay?0.0:payAmount, 
					"4",
					bailpay_hongbao, 
					Arith.sub(payAmount, bailpay_hongbao),
					accountHongbao,
					accountBalance,
					isAlipay);
			if (partin_count > 1) {
				// The command is replaced after construction, so the message keeps DoApplyAction's
				// parameters but goes out as 967.
				action.getCrmMessage().cmd = "967";
			}
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		}
		else if(type.equals("applyservice")){
			DoApplyAction action = new DoApplyAction(this, this, 
					SharePre.getUserId(), 
						task_id, 
					payAmount, 
					isAlipay?0.0:payAmount, 
					"5",
					bailpay_hongbao, 
					Arith.sub(payAmount, bailpay_hongbao),
					accountHongbao,
					accountBalance,
					isAlipay);
			if (partin_count > 1) {
				action.getCrmMessage().cmd = "967";
			}
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		}
	}

	private void getPayPara(String order_numbe){
		GetAliPayParaAction action = new GetAliPayParaAction(this, this, order_numbe);
		action.sendMessage();
	}
	
	@Override
	public void NoticeError(BaseAction paramAction, String error) {
		if(paramAction.getCrmMessage().getResCode() == 1061 && isAlipay){
			super.NoticeError(paramAction, error);
		}else{
			super.NoticeError(paramAction, error);
		}
	}
	
	
	/**
	 * 支付结束后传递参数退栈
	 */
	private void payBack(Boolean isSuccess){
		
		// Only balance payments change the local balances, so only they are persisted here; after
		// an Alipay payment the stored values are refreshed by the next login reply.
		if( isSuccess ){
			if(!isAlipay){
				//余额
				SharePre.saveAccountBalance(new DecimalFormat("#0.##").format(accountBalance));
				SharePre.saveAccountHongbao(new DecimalFormat("#0.##").format(accountHongbao));
			}
			
			Intent i = new Intent(); 
			// Apply types report "paySuccess" with the current user as executor_id to the calling
			// screen.
			if(type.equals("applytask")||type.equals("applyservice")){
				i.putExtra("action", "paySuccess");
				i.putExtra("executor_id", SharePre.getUserId());
			}
			
			setResult(Activity.RESULT_OK, i);
			ActivityManager.finishThisActivity(BailPayActivity.this);
			
		}else{
			// On failure of an apply, a SelectApplyerAction is sent for the task with an empty
			// first argument and 0.
			if(type.equals("applytask")||type.equals("applyservice")){
				SelectApplyerAction action = new SelectApplyerAction(this, this, "", task_id, 0);
				action.sendMessage();
			}
		}
	
	}
	
	// 本次使用的红包金额
	private double bailpay_hongbao = 0;

	private CheckBox bailpay_hongbao_chkbx;
	private EditText bailpay_hongbao_edttxt;
	
	/**
	 * Returns false when the entry cannot be parsed (e.g. only ".") or exceeds accountHongbao
	 * (e.g. 12 against 10); an empty entry counts as 0 and writes "0" back, and an unchecked box
	 * always yields 0.
	 */
	private boolean validateHongbao(){
		if (bailpay_hongbao_chkbx.isChecked()) {
			String bailpay_hongbaoString = bailpay_hongbao_edttxt.getText().toString().trim();
			if (!"".equals(bailpay_hongbaoString)) {// 有金额
				try {
					bailpay_hongbao = Double.parseDouble(bailpay_hongbaoString);
				} catch (NumberFormatException e) {// 金额格式不对,如只有小数点
					return false;
				}
				if (bailpay_hongbao <= accountHongbao) {// 红包足够或正好
					payAmountAfterUserHongbao = Arith.sub(payAmount,bailpay_hongbao);
				} else {// 红包不足
					return false;
				}

			} else {// 输入是空
				bailpay_hongbao = 0;
				bailpay_hongbao_edttxt.setText("0");
			}
		} else {// 没勾选 不考虑bailpay_hongbao_edttxt的内容是什么 bailpay_hongbao为0就行
			bailpay_hongbao = 0;
		}
		return true;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps the hongbao input editable only while the checkbox is checked.
		if(bailpay_hongbao_chkbx.isChecked()){
			bailpay_hongbao_edttxt.setEnabled(true);
		}else{
			bailpay_hongbao_edttxt.setEnabled(false);
		}
	}
	
	
}
