/*
 * Shows another user's profile: it reads the userid extra, builds the views, and sends a
 * UserinfoAction behind a wait dialog. NoticeSuccess fills the counters, name, avatar, mail and
 * phone, and scales the credit bar. A tap on the phone row either dials or asks the user to log
 * in. Other taps open the assessment or task-list screens for the same userid.
 */
package com.elvalia.deng.module.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.UserAssessActivity;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.userinfo.tasklist.UserinfoTaskListActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;

import java.text.DecimalFormat;

public class UserinfoActivity extends BaseActivity{
	
	/**
	 * userid comes from the intent and is reused for the request and for every screen opened from
	 * here.
	 */
	private String userid;
	/**
	 * Keeps the phone number as received, for dialling and for showing it after login.
	 */
	private String cellphone;
	/**
	 * Holds the result of HallListAdapter.getOppositePhone, which is the value shown in the phone
	 * label.
	 */
	private String cellphoneWithMosaicMarks;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first because it reads userid, which initData then sends.
		initView();
		initData();
	}
	
	private void initView() {
		userid=getIntent().getStringExtra("userid");
		setContentView(R.layout.userinfo_activity);
		setTitleBar(R.string.back, R.string.userinfo, false, 0);
		
		((TextView) findViewById(R.id.mytask_title1)).setText(R.string.endtask);
		((TextView) findViewById(R.id.mytask_title2)).setText(R.string.str_total_income);
		((TextView) findViewById(R.id.mytask_title3)).setText(R.string.str_good_assess_percent);
		
		findViewById(R.id.mytask_completed).setOnClickListener(this);
		findViewById(R.id.mytask_currtask).setOnClickListener(this);
		findViewById(R.id.mytask_msg).setOnClickListener(this);
		
		findViewById(R.id.userinfo_assess).setOnClickListener(this);
		findViewById(R.id.userinfo_favorite).setOnClickListener(this);
		findViewById(R.id.userinfo_historytask).setOnClickListener(this);	
		findViewById(R.id.cellphone_LnrLyt).setOnClickListener(this);
	}
	
	private void initData() {
		UserinfoAction action = new UserinfoAction(this, this, userid);
		// The wait dialog gets the action's task before sending, and NoticeSuccess closes it.
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(UserinfoActivity.this);
			break;
		case R.id.cellphone_LnrLyt:
			if ( HallListAdapter.hasLoginedOrNot() ) {//如果已登录直接拨打电话
				// Dials the raw cellphone after passing it through the same getOppositePhone
				// conversion that the label uses.
				String phoneFinal=HallListAdapter.getOppositePhone(this,cellphone);
				// ACTION_DIAL only opens the dialer with the number filled in, so no call-phone
				// permission is needed.
				Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneFinal));
				startActivity(dialIntent);
			} else {//如果未登录，则提示请求登录
				
				show2btnDialog(getString(R.string.str_prompt), 
						getString(R.string.must_login_to_see), getString(R.string.login), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//登录成功后显示完整手机号
							LoginActivity.needLogined(UserinfoActivity.this, new ILoginSuccess() {
								
								@Override
								public void onLoginSuccess(String user_id, String sid, int actionId,
										boolean isNeedback) {
									// This relies on NoticeSuccess having already assigned phone.
									// The whole label is replaced with the prefix and the
									// unconverted number.
									phone.setText(getString(R.string.str_phone)+"  "+cellphone);
								}
							}, 0);
						}
					}, getString(R.string.cancel), null);
			}
			
			break;
		case R.id.userinfo_assess://评价
			Intent intent = new Intent(this, UserAssessActivity.class);
			// Passes the viewed user's id, not the logged-in user's.
			intent.putExtra("user_id", userid);
			intent.putExtra("taAssess", true);
			startActivity(intent);
			break;
		case R.id.userinfo_favorite://收藏夹
			taskList(UserinfoTaskListActivity.MODULE_FAVORITE);
			break;
		case R.id.userinfo_historytask://TA的历史任务
			taskList(UserinfoTaskListActivity.MODULE_HISTORYTASK);
			break;
		default:
			break;
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		// The cast holds because the one action this activity sends, in initData, carries a
		// UserinfoMsg.
		UserinfoMsg msg = (UserinfoMsg) action.getCrmMessage();
		
		((TextView) findViewById(R.id.mytask_currtask_count)).setText(String.valueOf(msg.result.finished_count));

		// A zero income leaves the layout's default text. "#.0#" gives 3 → "3.0", 3.456 → "3.46"
		// and 0.5 → ".5".
		if( msg.result.total_income > 0){
			((TextView) findViewById(R.id.mytask_completed_count)).setText(new DecimalFormat("#.0#").format(msg.result.total_income));
		}
		// The value is a fraction scaled to a percent: 0.956 → 95.6, which rounds to "96%". A
		// missing value defaults to 1 and shows "100%".
		if( msg.result.good_assess_percent > 0){
			((TextView) findViewById(R.id.mytask_msg_count)).setText(new DecimalFormat("##").format(msg.result.good_assess_percent * 100) + "%");
		} else {
			((TextView) findViewById(R.id.mytask_msg_count)).setText("0%");
		}
		((TextView) findViewById(R.id.userinfo_name)).setText(msg.result.nick_name);
		
		//保存原始手机号，供拨号和登录后显示使用
		cellphoneWithMosaicMarks=msg.result.mobile_phone;
		// This copy must be taken before msg.result.mobile_phone is overwritten with the converted
		// number below.
		cellphone=msg.result.mobile_phone;
		
		ImageView head_img = (ImageView) findViewById(R.id.userhead_photo);
    	// Hands the avatar URL and its target view to the PicDownLoading singleton.
    	PicDownLoading.getInstance().addMsg(new PicItem(this, msg.result.head_img, msg.result.head_img, head_img));
		
    	// phone is first assigned here, so it stays null until a reply has arrived.
    	phone = (TextView) findViewById(R.id.userinfo_phone);
		TextView mail = (TextView) findViewById(R.id.userinfo_mail);
		// Appends to the label's current text, for example the layout prefix plus two spaces plus
		// the address. Each repeated call would append again.
		mail.setText(mail.getText().toString() + "  " +msg.result.mail);
		//电话有关数据这里要直接处理完毕，避免登陆后会被覆值处理掉的不是原来的未处理的电话
		cellphoneWithMosaicMarks=HallListAdapter.getOppositePhone(this, cellphoneWithMosaicMarks);
		msg.result.mobile_phone=cellphoneWithMosaicMarks;
		phone.setText(phone.getText().toString() + "  " + msg.result.mobile_phone);
		View credit = findViewById(R.id.userinfo_credit);
		ViewGroup.LayoutParams lp = credit.getLayoutParams();
		// Scales the bar's layout width by avg_assess out of 5. For example, width 200 with a
		// rating of 3.5 gives 140, and the default rating of 5 keeps the full width.
		lp.width = (int) (lp.width * msg.result.avg_assess / 5.0);
		credit.setLayoutParams(lp);
		credit.setVisibility(View.VISIBLE);
		
		dismissDialog();
	}
	
	TextView phone;
	
	/**
	 * Opens the task list for the given module constant and the viewed userid.
	 */
	private void taskList(int module){
		Intent intent = new Intent(this, UserinfoTaskListActivity.class);
		intent.putExtra("module", module);
		intent.putExtra("userid", userid);
		startActivity(intent);
	}
}
