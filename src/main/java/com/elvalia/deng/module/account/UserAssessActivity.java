/*
 * Shows a user's assessments in a list that loads in pages of rows items. Each request asks for
 * the next page with the adapter's current count as offset, and NoticeSuccess appends the returned
 * items. Scrolling to the last row while idle asks for more until dataEnd is set, either by a page
 * shorter than rows or by a 400 result code. The user id comes from the intent, with the stored id
 * as the fallback, and the taAssess flag picks the title.
 */
package com.elvalia.deng.module.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

public class UserAssessActivity extends BaseActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

	private ListView list;

	private String user_id;
	private int rows = 20, offset = 0;
	private UserAssessListAdapter adapter = null;
	/**
	 * Set once the server has no more rows; it stops onScrollStateChanged from requesting further
	 * pages.
	 */
	private boolean dataEnd = false;
	private boolean taAssess=false;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user_id = getIntent().getStringExtra("user_id");
		taAssess = getIntent().getBooleanExtra("taAssess", false);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.user_assess_activity);
		findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		((RadioButton) findViewById(R.id.psop_nav_btn5)).setChecked(true);
		int titleId;
		if(taAssess){
			titleId = R.string.ta_assess;
		}else{
			titleId = R.string.str_my_assess;
		}
		setTitleBar(R.string.back,titleId,false,0);

		list = (ListView) findViewById(R.id.user_assess_list);
		adapter = new UserAssessListAdapter(this);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		adapter.removeall();
	}

	private void initData() {
		// Offset is the count of items already shown, so paging follows the adapter: 0 first, then
		// 20 after one full page of 20.
		UserAssessAction action = new UserAssessAction(this, this, TextUtils.isEmpty(user_id) ? SharePre.getUserId()
				: user_id, 1, rows, adapter.getCount());
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
		UserAssessMessage mes = (UserAssessMessage) action.getCrmMessage();
		// A short page marks the end: with rows 20, a reply of 7 items sets dataEnd. So does a
		// reply with no list at all, which yields 0 items.
		if(mes.getListAssess().size()<rows){
			dataEnd=true;
		}
		adapter.add(mes.getListAssess());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void NoticeError(BaseAction action, String strError) {
		// dataEnd is set before super.NoticeError runs, so a 400 reply ends paging whatever the
		// base handling does.
		if (action.getCrmMessage().getResCode() == 400) {
			dataEnd = true;
		}
		super.NoticeError(action, strError);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			finish();
			break;

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_IDLE == scrollState) {
			if (!dataEnd) {
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					initData();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
