/*
 * Account screen that shows the user's balance, red-packet, experience and bail figures, and
 * routes taps to the account's sub-screens. Figures are first filled from values cached in
 * SharePre, then refreshed by a login request on every resume and on each pull-to-refresh.
 * Sign-in, withdrawal lookup, announcement and version-check requests run through BaseAction
 * objects, and their results come back to NoticeSuccess or NoticeError, which branch on the
 * action's class. A wait dialog is shown before each request and dismissed in those callbacks. The
 * pull-to-refresh callbacks and a Handler share the mInLoading flag and the onPullInStr text to
 * drive the pull header.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.address.SetAddressActivity;
import com.elvalia.deng.module.account.encashment.CreatePayMethodActivity;
import com.elvalia.deng.module.account.encashment.EncashmentAction;
import com.elvalia.deng.module.account.encashment.EncashmentActivity;
import com.elvalia.deng.module.account.encashment.EncashmentMsg;
import com.elvalia.deng.module.account.encashment.PayMethodDomain;
import com.elvalia.deng.module.account.exp2hongbao.Exp2HongbaoActivity;
import com.elvalia.deng.module.account.myinterest.MyInterestActivity2;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.account.settings.SettingsActivity;
import com.elvalia.deng.module.account.signin.SignInAction;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.hall.announcement.AnnouncementAction;
import com.elvalia.deng.module.hall.announcement.AnnouncementMsg;
import com.elvalia.deng.module.login.LoginAction;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.login.LoginMsg;
import com.elvalia.deng.module.update.ActionUpdate;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.sns.IShareDialogListener;
import com.elvalia.deng.sns.ShareDomain;
import com.elvalia.deng.sns.ShowShareDialog;
import com.elvalia.deng.sns.qq.MyQQ;
import com.elvalia.deng.sns.qq.MyTencentWeibo;
import com.elvalia.deng.sns.weibo.unused.WeiboSns;
import com.elvalia.deng.sns.weibo.unused.onLoginComplete;
import com.elvalia.deng.sns.weixin.WeixinSns;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;
import com.elvalia.deng.widget.PullRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * Registered as both the pull listener and the pull-state listener of the PullRefreshLayout, so
 * the header callbacks further down all arrive here.
 */
public class AccountActivity extends BaseActivity implements PullRefreshLayout.OnPullListener,PullRefreshLayout.OnPullStateListener,
AdapterView.OnItemClickListener{
	private PullRefreshLayout  mPullLayout;
	private View               mProgress;
	private View       mActionImage;
	private TextView    mActionText;
	private Animation   mRotateUpAnimation;
	/**
	 * True from the moment the list snaps to the top until dataLoaded runs; while it is set, the
	 * pull-in and pull-out callbacks leave the header text and arrow alone.
	 */
	private boolean    mInLoading = false;
	/**
	 * Text shown when the header is pushed back in. onShow sets it to the not-updated note, and
	 * dataLoaded replaces it with the success or failure note.
	 */
	protected String onPullInStr = "";
	private static final int MSG_LOADING = 1;
	private static final int MSG_LOADED  = 2;
	private TextView account_balance;
	private TextView account_experience;
	private TextView account_hongbao;
	private TextView bailBalance;
	/**
	 * Assigned in initData only when the intent carries islogined=true; otherwise it stays null
	 * until a LoginAction succeeds and looks the button up again.
	 */
	Button signIn_Btn;
	private MyQQ myQQ;
	private WeiboSns weibologin;
	private MyTencentWeibo myTencentWeibo;
	private WeixinSns weixinSns;
	/**
	 * Builds the views before initData, because initData finds the sign-in button inside the
	 * layout that initView inflates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	/**
	 * Inflates the layout, binds the pull header views and routes every tappable row to onClick.
	 * It also fills the four figures and the city label from SharePre, so the last known values
	 * show before any request returns.
	 */
	private void initView(){
		setContentView(R.layout.account_activity);
		setTitleBar(0, R.string.str_account, false,R.string.str_logout);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container1);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
		mActionImage  = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mActionText.setText(Html.fromHtml("<color = 'red'>123456</color>"));
		mActionText.setText(R.string.note_pull_down);
		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);
		
		// Every listener here is this activity, so each tap below is dispatched by view id in
		// onClick.
		findViewById(R.id.signIn_Btn).setOnClickListener(this);
		findViewById(R.id.account_arrow_down).setOnClickListener(this);
		findViewById(R.id.account_arrow_up).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		((RadioButton)findViewById(R.id.psop_nav_btn5)).setChecked(true);
		findViewById(R.id.income_log).setOnClickListener(this);
		findViewById(R.id.outlay_log).setOnClickListener(this);
		findViewById(R.id.alipay_recharge).setOnClickListener(this);
		findViewById(R.id.encashment_TxtV).setOnClickListener(this);
		findViewById(R.id.exp2hongbao_TxtV).setOnClickListener(this);
		findViewById(R.id.publish_task).setOnClickListener(this);
		findViewById(R.id.publish_service).setOnClickListener(this);
		findViewById(R.id.join_task).setOnClickListener(this);
		findViewById(R.id.invite_task).setOnClickListener(this);
		findViewById(R.id.my_fav).setOnClickListener(this);
		findViewById(R.id.change_pass).setOnClickListener(this);
		findViewById(R.id.my_info).setOnClickListener(this);
		findViewById(R.id.my_city_location).setOnClickListener(this);
		findViewById(R.id.my_interest).setOnClickListener(this);
		findViewById(R.id.my_assess).setOnClickListener(this);
		findViewById(R.id.my_lottery).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		findViewById(R.id.suggestion).setOnClickListener(this);
		findViewById(R.id.recommend).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);
		findViewById(R.id.announcement).setOnClickListener(this);
		findViewById(R.id.check_version).setOnClickListener(this);
		findViewById(R.id.agreement).setOnClickListener(this);
		
		account_balance = (TextView) findViewById(R.id.account_balance_value);
		account_balance.setText(SharePre.getAccountBalance());
		account_hongbao = (TextView)findViewById(R.id.account_hongbao_value);
		account_hongbao.setText(SharePre.getAccountHongbao());
		account_experience=(TextView)findViewById(R.id.account_experience_value);
		account_experience.setText(SharePre.getAccountExperience());
		bailBalance = (TextView) findViewById(R.id.bail_balance_value);
		bailBalance.setText(SharePre.getBailBalance());

		String locationCity = SharePre.getLocationCity();
		TextView tv_city_location = (TextView)findViewById(R.id.my_city_location);
		tv_city_location.setText(getString(R.string.str_city_location_toggle,locationCity));
	}
	/**
	 * The sign-in button state is restored from the stored flag only when the launching intent
	 * says the user is logged in. Without that extra, the button keeps its layout default until
	 * the login refresh reports the real sign state.
	 */
	private void initData(){
		if(getIntent().getBooleanExtra("islogined", false)){
			signIn_Btn = (Button) findViewById(R.id.signIn_Btn);
			if(SharePre.getHasSignIn(this)){
				signIn_Btn.setEnabled(false);
				signIn_Btn.setBackgroundResource(R.drawable.sign_over);
			}else{
				signIn_Btn.setEnabled(true);
				signIn_Btn.setBackgroundResource(R.drawable.sign_in);
			}
		}
	}
	/**
	 * Reuses the login request with the stored account as a refresh call. Its success branch in
	 * NoticeSuccess rewrites the cached balances and the sign-in state.
	 */
	private void refreshData(){
		LoginAction action = new LoginAction(this,this,SharePre.getAccount());
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	/**
	 * Single completion point for every request started here. The branch is chosen by the action's
	 * runtime class, and a type that matches none of them, such as the version check, falls
	 * through to the final branch that repaints the cached figures.
	 */
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		int resCode = action.getCrmMessage().getResCode();
		String resDesc = action.getCrmMessage().getResDesc();
		// After a sign-in succeeds, the server message is shown and a login refresh runs, so the
		// new balance and the disabled sign-in button come from the server rather than being set
		// here.
		if(action instanceof SignInAction){
			dismissDialog();
			showToast(resDesc);
			Log.w("Jinhe", "RegisterActivity.NoticeSuccess().resCode=" + resCode);
			refreshData();
		}else if(action instanceof LoginAction){
			LoginMsg msg = (LoginMsg) action.getCrmMessage();            
			// Each amount is parsed as a double and reformatted with at most two decimals and no
			// trailing zeros. For example, "3.00" becomes "3" and "0.456" becomes "0.46". A null
			// or non-numeric field throws from Double.parseDouble before anything is saved.
			SharePre.saveAccountBalance(new DecimalFormat("#0.##").format(Double.parseDouble(msg.result.balance)));
			SharePre.saveAccountHongbao(new DecimalFormat("#0.##").format(Double.parseDouble(msg.result.hongbao)));
			SharePre.saveAccountExperience(new DecimalFormat("#0.##").format(Double.parseDouble(msg.result.experience)));		
			account_balance.setText(SharePre.getAccountBalance());
			account_hongbao.setText(SharePre.getAccountHongbao());
			account_experience.setText(SharePre.getAccountExperience());
			String sign=msg.result.sign;
			signIn_Btn = (Button) findViewById(R.id.signIn_Btn);
			// Only the exact string "1" counts as already signed in. Any other value, null
			// included, re-enables the button and clears the stored flag.
			if("1".equals(sign)){
				signIn_Btn.setEnabled(false);
				signIn_Btn.setBackgroundResource(R.drawable.sign_over);
				SharePre.setHasSignIn(this, true);
			}else{
				signIn_Btn.setEnabled(true);
				signIn_Btn.setBackgroundResource(R.drawable.sign_in);
				SharePre.setHasSignIn(this, false);
			}
			dismissDialog();
		}else if(action instanceof EncashmentAction){
			Intent intent = new Intent(this, EncashmentActivity.class);
			EncashmentMsg encashmentMsg = (EncashmentMsg)action.getCrmMessage();			
			ArrayList<PayMethodDomain> result = encashmentMsg.result;
			intent.putExtra("result", result);			
			startActivity(intent);
		} else if(action instanceof AnnouncementAction){
			AnnouncementMsg msg = (AnnouncementMsg) action.getCrmMessage();            
			HallActivity.hasShowAnnouncement = false;
			new HallActivity().initAndShowPopupWindow(this,msg.htmlInfos);	
			dismissDialog();
		}else{
			account_balance.setText(SharePre.getAccountBalance());
			account_hongbao.setText(SharePre.getAccountHongbao());
			account_experience.setText(SharePre.getAccountExperience());
			bailBalance.setText(SharePre.getBailBalance());
			dismissDialog();
		}
	}
	/**
	 * Falls back to pay-method creation when the withdrawal lookup fails. A 400 from the
	 * announcement request shows the popup with a fixed message instead of an error. For every
	 * other action, the only effect is closing the wait dialog.
	 */
	public void NoticeError(BaseAction action, String desc) {
		int resCode = action.getCrmMessage().getResCode();
		if(action instanceof EncashmentAction){
			super.NoticeError(action, desc);
			Intent intent = new Intent(this, CreatePayMethodActivity.class);
			startActivity(intent);
		}else if(action instanceof AnnouncementAction&&resCode==400){
			HallActivity.hasShowAnnouncement = false;
			new HallActivity().initAndShowPopupWindow(this,"暂无公告");	
		}
		dismissDialog();
	}
	/**
	 * super.onClick runs first so BaseActivity can react to the same tap. Ids with no case here
	 * are ignored.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.signIn_Btn:
			signIn();
			break;
		case R.id.exp2hongbao_TxtV:
			exp2Hongbao();
			break;
		case R.id.income_log:
			showIncomeLog();
			break;
		case R.id.outlay_log:
			showOutlayLog();
			break;
		case R.id.alipay_recharge:
			Intent intent = new Intent(this, RechargeActivity.class);
			startActivity(intent);
			break;
		case R.id.encashment_TxtV:
			showEncashment();
			break;
		// The down arrow expands the second account panel and swaps itself for the up arrow; the
		// up-arrow case below reverses both changes.
		case R.id.account_arrow_down:
			findViewById(R.id.account_arrow_down).setVisibility(View.GONE);
			findViewById(R.id.account_layout2).setVisibility(View.VISIBLE);
			findViewById(R.id.account_arrow_up).setVisibility(View.VISIBLE);
			break;
		// Every task-list row opens the same UserTaskActivity and differs only in the task_type
		// extra: 1, 6, 3, 4 or 5.
		case R.id.publish_task: 
			showTaskList(1);
			break;
		case R.id.publish_service: 
			showTaskList(6);
			break;
		case R.id.join_task: 
			showTaskList(3);
			break;
		case R.id.invite_task: 
			showTaskList(4);
			break;
		case R.id.my_info:
			showUserDetail();
			break;
		case R.id.change_pass: 
			changePassword();
			break;
		case R.id.my_fav: 
			showTaskList(5);
			break;
		case R.id.my_assess: 
			showUserAssess();
			break;
		case R.id.my_lottery: 
			showUserLottery();
			break;
		case R.id.my_city_location: 
			toggleCityLocation();
			break;
		case R.id.my_interest: 
			showInterest();
			break;
		case R.id.settings:
			settings();
			break;
		case R.id.recommend:
			recommend();
			break;
		case R.id.suggestion:
			showSuggestion();
			break;
			
		case R.id.agreement:
			Intent i = new Intent(this, AgreementActivity.class);
			startActivity(i);
			break;
		case R.id.about:
			Intent intentAbout = new Intent(this,AboutActivity.class);
			startActivity(intentAbout);			
			break;
		case R.id.check_version:
			checkVerson();
			break;
		case R.id.announcement:
			getAnnouncementContent();
			break;
		case R.id.account_arrow_up:
			findViewById(R.id.account_layout2).setVisibility(View.GONE);
			findViewById(R.id.account_arrow_up).setVisibility(View.GONE);
			findViewById(R.id.account_arrow_down).setVisibility(View.VISIBLE);
			break;
		// The title bar's left and right buttons come from setTitleBar in initView; the right one
		// carries the logout label.
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			logout();
			break;
		}
	}
	/**
	 * Sends the installed version name with isStart=false. The response falls into the generic
	 * branch of NoticeSuccess.
	 */
	private void checkVerson(){
		String curVersion = Util.getVersionName(this);
		boolean isStart = false;
		ActionUpdate action = new ActionUpdate(this, this, curVersion, isStart);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	private void getAnnouncementContent(){
		AnnouncementAction action = new AnnouncementAction(this, this);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
		
	}
	/**
	 * Clears the stored account and user id and sends JPush an empty alias with an empty tag set.
	 * It then opens the hall screen, marks the logout for LoginActivity, saves the logged-out
	 * state and finishes this screen.
	 */
	private void logout(){
		SharePre.saveAccount("");
		SharePre.saveUserId("");	
		Set<String> tags = new HashSet<String>();    		
		JPushInterface.setAliasAndTags(this, "", tags);
		Intent intent = new Intent(this,HallActivity.class);
		 startActivity(intent);
		LoginActivity.isLogout = true;
		SharePre.saveLogined(false);
		ActivityManager.finishThisActivity(this);
		
	}
	/**
	 * The income and outlay logs share PaymentsActivity and are told apart only by payments_type 1
	 * or 2.
	 */
	private void showIncomeLog(){
		Intent intent = new Intent(this,PaymentsActivity.class);
		intent.putExtra("payments_type", 1);
		startActivity(intent);
	}
	private void showOutlayLog(){
		Intent intent = new Intent(this,PaymentsActivity.class);
		intent.putExtra("payments_type", 2);
		startActivity(intent);
	}
	private void showEncashment(){
		queryEncashmentAccount();
	}
	private void exp2Hongbao(){
		Intent intent = new Intent(this,Exp2HongbaoActivity.class);
		startActivity(intent);
	}
	/**
	 * Needs the stored user id. The reply goes to NoticeSuccess or NoticeError, which decide
	 * between the withdrawal screen and pay-method creation.
	 */
	private void queryEncashmentAccount(){
		String uid = SharePre.getUserId();
		EncashmentAction action = new EncashmentAction(this,this,uid);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	private void showTaskList(int task_type){
		Intent intent = new Intent(this,UserTaskActivity.class);
		intent.putExtra("task_type", task_type);
		startActivity(intent);
	}
	private void showUserDetail(){
		Intent intent = new Intent(this,UserDetailActivity.class);
		startActivity(intent);
	}
	private void changePassword(){
		Intent intent = new Intent(this,PasswordActivity.class);
		startActivity(intent);
	}
	private void showInterest(){
		Intent intent = new Intent(this, MyInterestActivity2.class);
		startActivity(intent);
	}
	private String sel_province="";
	private String sel_city="";
	/**
	 * Request code used for the city picker and matched again in onActivityResult.
	 */
	private int cityLocationRequestCode = 20140617;
	private void toggleCityLocation(){			
		Intent intent = new Intent(this, SetAddressActivity.class);
		intent.putExtra("province", sel_province);
		startActivityForResult(intent, cityLocationRequestCode );
	}
	/**
	 * Handles only a RESULT_OK reply to the city request. It assumes data is non-null and carries
	 * a "city" extra.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == cityLocationRequestCode) {
				// A fixed suffix is appended to the picked city before it is saved, so the stored
				// and displayed value both include it.
				sel_city = data.getStringExtra("city") + "市";				
				SharePre.saveLocationCity(sel_city);
				TextView tv_city_location = (TextView)findViewById(R.id.my_city_location);
				tv_city_location.setText(getString(R.string.str_city_location_toggle,sel_city));
			}
		}
	}
	private void showUserAssess(){
		Intent intent = new Intent(this,UserAssessActivity.class);
		startActivity(intent);
	}
	private void showUserLottery(){
		Intent intent = new Intent(this,UserLotteryActivity.class);
		startActivity(intent);
	}
	private void showSuggestion(){
		Intent intent = new Intent(this,SuggestionActivity.class);
		startActivity(intent);
	}
	private void settings(){
		Intent intent = new Intent(this,SettingsActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Fills the share text, image paths and download link for each share target from string
	 * resources. The dialog itself receives only the ShareDomain's listener, not the ShareDomain
	 * object.
	 */
	private void recommend(){
		ShareDomain shareDomain = new ShareDomain(this, this, null);
		shareDomain.qqweibo_targetUrl = mContext.getString(R.string.yingyongbao_download);
		shareDomain.qqweibo_content = mContext.getString(R.string.dengdeng_nice);
		shareDomain.qqweibo_filePath = Util.getSavePath() + "/dengdeng/photo/ic_launcher.png";		
		shareDomain.qqzone_title = mContext.getString(R.string.dengdeng_nice);
		shareDomain.qqzone_summary= mContext.getString(R.string.dengdeng_nice);
		shareDomain.qqzone_targetUrl= mContext.getString(R.string.yingyongbao_download);		
		shareDomain.weixin_imgPathName =  Util.getSavePath() + "/dengdeng/photo/ic_launcher.png";
		shareDomain.weixin_title =  mContext.getString(R.string.dengdeng_nice);
		shareDomain.weixin_description = mContext.getString(R.string.dengdeng_nice);
		shareDomain.weixin_goods_url =mContext.getString(R.string.yingyongbao_download);				
		shareDomain.weibo_text = mContext.getString(R.string.dengdeng_nice);
		shareDomain.weibo_title =  mContext.getString(R.string.dengdeng_nice);
		shareDomain.weibo_description =  mContext.getString(R.string.dengdeng_nice);
		shareDomain.weibo_actionUrl = mContext.getString(R.string.yingyongbao_download);
		shareDomain.weibo_defaultText = mContext.getString(R.string.dengdeng_nice);
		IShareDialogListener iShareDialogListener = shareDomain.iShareDialogListener;
		shareDomain.setTaskId(""); 		
	 	ShowShareDialog showShareDialog = new ShowShareDialog(this, this, iShareDialogListener);		
		showShareDialog.getWindow().setGravity(Gravity.TOP);
		showShareDialog.show();
	
	}
	
	/**
	 * @category 签到
	 */	
	private void signIn(){
		// The sign-in request is keyed by the stored account; its success triggers a refresh
		// through NoticeSuccess.
		String account = SharePre.getAccount();
		SignInAction action = new SignInAction(this,this,account);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	/**
	 * Refreshing on every resume keeps the figures current after returning from a sub-screen such
	 * as recharge or withdrawal. finishOtherActivity is then called with this activity.
	 */
	@Override
	protected void onResume() {		
		super.onResume();
		refreshData();
		ActivityManager.finishOtherActivity(this);
		
	}
	/**
	 * A first Back press shows the exit prompt and consumes the key. Auto-repeat events from a
	 * held key, and all other keys, go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

	    if (keyCode == KeyEvent.KEYCODE_BACK
	        && event.getRepeatCount() == 0) {
	    	showExit(null);
	        ret = true;
	    } else {
	        ret = super.onKeyDown(keyCode, event);
	    }

	    return ret;
	}
	/**
	 * *********************************************
	 * 
	 * 		   Notify Updating Data Finished 
	 * 
	 * *********************************************
	 */
	private Handler mHandler = new Handler(){
	    // Runs on the main thread. MSG_LOADING finishes the refresh at once and queues MSG_LOADED,
	    // which then finds mInLoading already false and changes nothing. The header is therefore
	    // reset when the message is handled, not when the login reply arrives.
	    public void handleMessage(Message msg){
	    	switch(msg.what){
	    	case MSG_LOADING:
				sendEmptyMessageDelayed(MSG_LOADED, 0);
				dataLoaded(true);
				break;
	    	case MSG_LOADED:
	    		dataLoaded(true);	    		
				break;
	    	}
		}    	
    };
	
    /**
     * Does nothing unless a load is in progress, so repeated calls are harmless. It restores the
     * arrow in place of the spinner and picks the header text from whether the header is still
     * pulled out. It also stores the success or failure note that the next pull-in will show.
     */
    private void dataLoaded(boolean success){
    	if(mInLoading){
        	mInLoading = false;
        	mPullLayout.setEnableStopInActionView(false);
        	mPullLayout.hideActionView();
        	mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if(mPullLayout.isPullOut()){
    			mActionText.setText(R.string.note_pull_refresh);
    			mActionImage.clearAnimation();
    			mActionImage.startAnimation(mRotateUpAnimation);
    		}else{
    			mActionText.setText(R.string.note_pull_down);
    		}
			if(success){
				onPullInStr = getString(R.string.note_update_succ);
			}else{
				onPullInStr = getString(R.string.note_update_fail);
			}
    	}
    }

	@Override
	public void onHide() {
		
	}

	/**
	 * Each time the header appears, the text resets to the pull-down hint, and the pull-in note
	 * becomes the not-updated message until a load completes.
	 */
	@Override
	public void onShow() {
		
		mActionText.setText(R.string.note_pull_down);
		onPullInStr = getResources().getString(R.string.note_update_not);
	}

	@Override
	public void onPullIn() {
		// During a load the header keeps the loading text, so pulling in or out does not overwrite
		// it.
		if(!mInLoading){
			mActionText.setText(onPullInStr);
			mActionImage.clearAnimation();
		}
	}

	@Override
	public void onPullOut() {
		if(!mInLoading){
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	/**
	 * Starts a refresh only once per load. It keeps the header showing, swaps the arrow for the
	 * spinner, posts MSG_LOADING and sends the login refresh request.
	 */
	@Override
	public void onSnapToTop() {
		if(!mInLoading){
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mActionText.setText(R.string.note_pull_loading);
			mHandler.sendEmptyMessage(MSG_LOADING);
			refreshData();
			
		}		
	}
	/**
	 * @category 分享
	 * @deprecated 已运用新的share
	 */	
	@Deprecated
	public final IShareDialogListener iShareDialogListenerX = new IShareDialogListener() {
		// Each branch creates its share helper at the moment of sharing and passes progressDialog
		// from BaseActivity. The WeChat branch runs only when isBind is true.
		@Override
		public void onConfirm(boolean isBind,int shareTo) {
			if (shareTo == R.id.sharedialog_sinaweibo) {

				
			} else if(shareTo ==R.id.sharedialog_qqweibo){
				String content="\u7b49\u7b49\u5f88\u597d\u7528, \u63a8\u8350\u53bb\u770b\u770b\u5406\uff01";
				String filePath=Util.getSavePath() + "/dengdeng/photo/head_boy.png";
				myTencentWeibo = new MyTencentWeibo(AccountActivity.this,AccountActivity.this,progressDialog);
				myTencentWeibo.shareToTencentWeibo(content,filePath);
			
			}else if(shareTo ==R.id.sharedialog_qqzone){
				final String title="\u7b49\u7b49\u5f88\u597d\u7528, \u63a8\u8350\u53bb\u770b\u770b\u5406\uff01";
				final String summary="内容待定";
				final String targetUrl="http://www.share-app.example";
				myQQ = new MyQQ(AccountActivity.this,AccountActivity.this,progressDialog);
				myQQ.shareToQzone(title, summary, targetUrl);
			
			}else if(shareTo ==R.id.sharedialog_weixin){
				if(isBind){
					String imgPathName="";
					String title="\u7b49\u7b49\u5f88\u597d\u7528, \u63a8\u8350\u53bb\u770b\u770b\u5406\uff01";
					String description="内容待定";
					String goods_url="http://goods.example";
					weixinSns = new WeixinSns(AccountActivity.this, mContext);
					weixinSns.shareToWeixin(imgPathName, title, description, goods_url);

				}
			}
			
		}
	};

	/**
	 * On success it stores the token, expiry and uid under the current account, then posts a
	 * share. Any exception thrown along the way is printed rather than rethrown. On error, the
	 * message is shown as a toast.
	 */
	private final onLoginComplete onWeiboLoginComplete = new onLoginComplete() {
		@Override
		public void onComplete(String response) {
			try {
				dismissDialog();
				final JSONObject jobj = new JSONObject(response);
				jobj.optString("id");
				jobj.optString("name");
				SharePre.setSinaAccessToken(AccountActivity.mContext, SharePre.getAccount(), weibologin.getToken() );
				SharePre.setSinaexpires_in(AccountActivity.mContext, SharePre.getAccount(), weibologin.getExpires_in());
				SharePre.setSinaUid(AccountActivity.mContext, SharePre.getAccount(), weibologin.getUid());
				weibologin.share("\u7b49\u7b49\u5f88\u597d\u7528, \u63a8\u8350\u53bb\u770b\u770b\u5406\uff01   http://www.share-app.example","");

			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String e) {
			dismissDialog();			
			showToast(e);
		}

		@Override
		public void onComplete(JSONObject response, Object state) {
			dismissDialog();
		}
	};
	private final onLoginComplete onQqLoginComplete = new onLoginComplete() {
		@Override
		public void onComplete(String response) {
			
		}
		@Override
		public void onError(String e) {
		
		}
		@Override
		public void onComplete(JSONObject jobj, Object state) {
	
		}


	};
	/**
	 * Required by AdapterView.OnItemClickListener; item clicks do nothing here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	
}
