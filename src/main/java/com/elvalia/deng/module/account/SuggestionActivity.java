/*
 * Collects a contact string and a feedback text from the screen and submits them with the stored
 * user id as a SuggestionMessage through BaseAction. The title bar's right button runs the checks
 * and the send, and the left button hides the keyboard and finishes the activity. When the request
 * succeeds, NoticeSuccess shows the server's description as a toast, closes the wait dialog and
 * finishes.
 */
package com.elvalia.deng.module.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class SuggestionActivity extends BaseActivity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.suggestion_activity);
		// The four navigation buttons route to onClick, and nav button 5 is marked checked as the
		// current tab.
		findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		((RadioButton) findViewById(R.id.psop_nav_btn5)).setChecked(true);
		setTitleBar(R.string.back, R.string.str_suggestion, false, R.string.save);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			Util.hideSystemKeyBoard(this, (EditText) findViewById(R.id.contact));
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			saveSuggestion();
			break;
		}
	}

	private void saveSuggestion() {
		Util.hideSystemKeyBoard(this, (EditText) findViewById(R.id.contact));
		String contact = ((EditText) findViewById(R.id.contact)).getText().toString();
		// Contact is checked before content, so when both are blank only the contact error dialog
		// appears and nothing is sent.
		if (contact == null || contact.length() == 0) {
			show1btnDialog(R.string.str_prompt, R.string.str_contact_error, null);
			return;
		}
		String content = ((EditText) findViewById(R.id.content)).getText().toString();
		if (content == null || content.length() == 0) {
			show1btnDialog(R.string.str_prompt, R.string.str_content_error, null);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", SharePre.getUserId());
		params.put("contact", contact);
		params.put("content", content);
		SuggestionMessage message = new SuggestionMessage(params);
		BaseAction action = new BaseAction(this, this);
		action.setCrmMessage(message);
		// The wait dialog is shown before sendMessage so it stays up during the request, and
		// NoticeSuccess dismisses it.
		showWait(R.string.tips_saving, action.getTask());
		action.sendMessage();
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		// The cast holds because saveSuggestion is the only place this activity attaches a
		// message, and that message is always a SuggestionMessage.
		SuggestionMessage mes = (SuggestionMessage) action.getCrmMessage();
		showToast(mes.result.resDesc);
		dismissDialog();
		finish();
	}
}
