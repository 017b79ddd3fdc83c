/*
 * Loads, edits and saves the signed-in user's interest settings: a keyword text, a tag chosen from
 * a drop-down, and two on/off switches. On create, initView binds the views and initData then
 * sends a "977" MyInterestAction for the stored user id. The save button sends a "979" action
 * carrying the keyword text, the tag's number, and each switch as 1 or 0. Both replies arrive in
 * NoticeSuccess: a "977" reply copies the parsed MyInterestMsg fields into the views, and a "979"
 * reply shows the server's description in a toast.
 */
package com.elvalia.deng.module.account.myinterest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.settings.widget.Switch;
import com.elvalia.deng.module.hall.HallUtil;
import com.elvalia.deng.module.releasetask.ReleasetaskItem;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.widget.MtitlePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兴趣
 */
public class MyInterestActivity2 extends BaseActivity implements View.OnClickListener {
	/**
	 * 添加兴趣的内容文本框
	 */
	private EditText		one_interest_content_EdtTxt;
	/**
	 * Tag switch; sent as 1 when checked and 0 otherwise, and set from the loaded tag_switch
	 * value.
	 */
	private Switch			tag_switch;
	/**
	 * 关键词开关
	 */
	private Switch			keyword_switch;
	/**
	 * 显示类别
	 */
	private Button			show_tags_Btn;
	/**
	 * Entries of the drop-down built by the latest showList call; the popup's click listener reads
	 * its position from this list.
	 */
	private List<MtitlePopupWindow.RightSideDropDownItem>	items;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because the load reply started by initData writes into the
		// views it binds.
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.my_interests2);
		setTitleBar(R.string.back, R.string.str_my_interest, false, R.string.save);
		show_tags_Btn = (Button) findViewById(R.id.show_tags_Btn);
		one_interest_content_EdtTxt = (EditText) findViewById(R.id.one_interest_content_EdtTxt);
		tag_switch = (Switch) findViewById(R.id.tag_switch);
		keyword_switch = (Switch) findViewById(R.id.keyword_switch);
		one_interest_content_EdtTxt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Removes every comma as it is typed or pasted, so "a,b" becomes "ab". The setText
			// call runs this watcher again, but that pass finds no comma and stops.
			@Override
			public void afterTextChanged(Editable s) {
				String text = one_interest_content_EdtTxt.getText().toString();
				if (text.contains(",")) {
					one_interest_content_EdtTxt.setText(text.replaceAll(",", ""));
				}
			}
		});
	}

	private void initData() {
		String uid = SharePre.getUserId();
		MyInterestAction action = new MyInterestAction(this, this, uid);
		// The wait dialog is tied to the action's task before sending, and NoticeSuccess dismisses
		// it.
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			saveAllInterests();
			break;
		}
	}

	/**
	 * 显示类别列表
	 * @param v
	 */
	public void showList(View v) {
		// Builds a fresh popup and list on each call, and sizes the popup to the width of the view
		// that was tapped.
		MtitlePopupWindow mtitlePopupWindow = new MtitlePopupWindow(this, R.layout.my_interests_one_item_dropdown,
				R.layout.popupwindow_myinterest_item);
		mtitlePopupWindow.setWidth(v.getWidth());
		items = new ArrayList<MtitlePopupWindow.RightSideDropDownItem>(3);
		mtitlePopupWindow.setOnPopupWindowClickListener(new MtitlePopupWindow.OnPopupWindowClickListener() {
			
			@Override
			public void onPopupWindowItemClick(int position) {
				// Position indexes items, which is filled in the order below, so position 0 is
				// tags[0].
				MtitlePopupWindow.RightSideDropDownItem item = items.get(position);
				show_tags_Btn.setText(item.getText());
			}
		});
		// Five entries pair an icon with ReleasetaskItem.tags[0] through tags[4]. The button shows
		// the tag's name, and saveAllInterests turns that name back into a number.
		MtitlePopupWindow.RightSideDropDownItem item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.roomservice,
				ReleasetaskItem.tags[0]);
		items.add(item);
		item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.activity, ReleasetaskItem.tags[1]);
		items.add(item);
		item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.queue, ReleasetaskItem.tags[2]);
		items.add(item);
		item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.commonweal, ReleasetaskItem.tags[3]);
		items.add(item);
		item = mtitlePopupWindow.new RightSideDropDownItem(R.drawable.other, ReleasetaskItem.tags[4]);
		items.add(item);
		mtitlePopupWindow.changeData(items);
		mtitlePopupWindow.showAsDropDown(v);
	}
	
	private void saveAllInterests() {
		String uid = SharePre.getUserId();
		// 兴趣内容
		String interests = one_interest_content_EdtTxt.getText().toString();
		// tag
		int tag = HallUtil.getCurrentTagFigureByTagName(show_tags_Btn.getText().toString());
		// These locals shadow the Switch fields, so the fields are reached through this.
		int tag_switch;
		if (this.tag_switch.isChecked()) {
			tag_switch = 1;
		} else {
			tag_switch = 0;
		}
		int keyword_switch;
		if (this.keyword_switch.isChecked()) {
			keyword_switch = 1;
		} else {
			keyword_switch = 0;
		}
		// Trimming is used only for the emptiness check, so "   " shows the hint while " a " is
		// sent unchanged.
		if (TextUtils.isEmpty(interests.trim())) {
			String string = getString(R.string.add_my_interest_key_hint);
			showToast(string);
		} else {
			// The seven-argument constructor builds the save request, cmd "979".
			MyInterestAction action = new MyInterestAction(this, this, uid, interests, tag, tag_switch, keyword_switch);
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
		// The description and cmd are read for every action, before the type check.
		String resDesc = action.getCrmMessage().getResDesc();
		String cmd = action.getCrmMessage().cmd;
		if (action instanceof MyInterestAction) {
			// The cast assumes a MyInterestAction always carries a MyInterestMsg.
			MyInterestMsg msg = (MyInterestMsg) action.getCrmMessage();
			int tag = msg.tag;
			String interests = msg.interests;
			int tag_switch = msg.tag_switch;
			int keyword_switch = msg.keyword_switch;
			// 979
			if ("979".equals(cmd)) {
				showToast(resDesc);
			}
			// 977
			else if ("977".equals(cmd)) {
				// tag
				show_tags_Btn.setText(HallUtil.getCurrentNameByTagFigure(tag + ""));
				// 兴趣
				one_interest_content_EdtTxt.setText(interests);
				// 开关
				this.tag_switch.setChecked(tag_switch != 0);
				// Any non-zero value counts as on. Because parsing uses optInt, a missing "switch"
				// field gives 0, which shows as off.
				this.keyword_switch.setChecked(keyword_switch != 0);
			}
		}
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		// Errors only get the base class handling; no view is changed here.
		super.NoticeError(action, desc);
	}
}
