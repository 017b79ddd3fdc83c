/*
 * Screen where the user enters an account to retrieve a password. The account is checked locally
 * first, then sent through RetrievePwdAction with this activity as the handler. On success, or on
 * server result code 1343, the screen closes with RESULT_OK and puts the account in the username
 * extra.
 */
package com.elvalia.deng.module.retrievepwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;

public class RetrievePwdActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.retrieve_pwd);
        initView();
    }
 
    private void initView(){
    	setTitleBar(R.string.back, R.string.retrieve_pwd, false, 0);
    	findViewById(R.id.retrieve_pwd_btn).setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.retrieve_pwd_btn:
			retrievePwd();
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		}
    }
    
    private void retrievePwd(){
    	final String username = ((TextView)findViewById(R.id.retrieve_pwd_account)).getText().toString();
    	// Empty input and input shorter than three characters stop here with a dialog; for
    	// example, "ab" shows the length error and nothing is sent.
    	if(TextUtils.isEmpty(username)){
    		show1btnDialog(R.string.str_prompt, R.string.register_un_err_empty, null);
    	}else if(username.length() < 3){
    		show1btnDialog(R.string.str_prompt, R.string.register_un_err_len, null);
    	}else{
    		RetrievePwdAction action = new RetrievePwdAction(this, this, username);
    		// The wait dialog is shown with the action's task before the request goes out.
    		this.showWait(R.string.tips_waiting, action.getTask());
    		action.sendMessage();
    	}
    }
    
    @Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
        showToast(action.getCrmMessage().getResDesc());
        Intent data = new Intent();
        // The account is read again from the field at callback time, not taken from the value that
        // was sent.
        data.putExtra("username", ((TextView)findViewById(R.id.retrieve_pwd_account)).getText().toString());
        this.setResult(RESULT_OK, data);
        ActivityManager.finishThisActivity(this);
	}
    
    @Override
    public void NoticeError(BaseAction action, String code) {
    	super.NoticeError(action, code);
    	// Result code 1343 is handled like a success except that no toast is shown; any other
    	// error leaves the screen open.
    	if(action.getCrmMessage().getResCode() == 1343){
    		Intent data = new Intent();
            data.putExtra("username", ((TextView)findViewById(R.id.retrieve_pwd_account)).getText().toString());
            this.setResult(RESULT_OK, data);
            ActivityManager.finishThisActivity(this);
    	}
    }
}
