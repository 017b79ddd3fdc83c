/*
 * Shows and saves the user's push-message setting. On create it sends a fetch action, and
 * NoticeSuccess loads the returned state into the switch and into push_state. Toggling the switch
 * only updates push_state. onDestroy then sends that value in a save action, and the save reply's
 * description is shown as a toast. Both requests carry the user id from SharePre.
 */
package com.elvalia.deng.module.account.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.settings.widget.Switch;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

/**
 * 设置页面
 * 文件名：SettingsActivity.java
 */
public class SettingsActivity extends BaseActivity{
	private Switch open;
	/**
	 * Uses the server's encoding, "0" for on and "1" for off, and stays null until the fetch
	 * succeeds or the switch is toggled.
	 */
	private String push_state;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.settings_activity);
		setTitleBar(R.string.back, R.string.str_settings, false, 0);

		open = (Switch)findViewById(R.id.open);
		open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            	// This only records the choice; nothing is sent until the activity is destroyed.
            	if(isChecked){
            		//true：开启
            		push_state="0";
            	}else{
            		//false：关闭
            		push_state="1";
            	}
            }
        });  
	}
	private void initData() {
		//请求接口，获取数据展示
		getAll();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//请求接口保存数据
		saveAll();
	}
	/**
	 * 获取所有数据
	 */
	private void getAll() {
		//获取消息接收状态
		getPushState();
	}
	/**
	 * 获取消息接收状态
	 */
	private void getPushState(){
		 //插入用户Id
		 String user_id = SharePre.getUserId();
		 SettingsAction action = new SettingsAction(this, this,user_id);
		 showWait(R.string.tips_waiting, action.getTask());
		 action.sendMessage();
	}
	
	/**
	 * 保存所有数据
	 */
	private void saveAll() {
		//保存消息接收状态
		savePushState();
	}
	/**
	 * 保存消息接收状态
	 */
	private void savePushState(){
		 //插入用户Id
		 String user_id = SharePre.getUserId();
		 SettingsAction action = new SettingsAction(this, this,user_id,push_state);
		 showWait(R.string.tips_waiting, action.getTask());
		 action.sendMessage();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		//返回点击事件
		case R.id.ttitlebat_left_btn:
			// Finishing leads to onDestroy, which saves the current push state.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
    public void NoticeSuccess(BaseAction act) {
        super.NoticeSuccess(act);
        dismissDialog();

        BaseMessage msg = act.getCrmMessage();
        String resDesc = msg.getResDesc();
        String cmd = msg.cmd;
        if(act instanceof SettingsAction){
        	// Command 969 is the fetch reply and 971 the save reply; other commands do nothing
        	// here.
        	if(cmd.equals("969")){
        		 int push_state = ((SettingsMsg)msg).push_state;
        		 this.push_state = ""+push_state;
        		 //端消息接收状态：1-关，0-开
        		 if(push_state==0){
        			 open.setChecked(true);
        		 }else if(push_state==1){
        			 open.setChecked(false);
        		 }
        	}else if(cmd.equals("971")){
        		showToast(resDesc);
        	}
        }
    }
}
