/*
 * Shows a user's lottery records in a paged list that loads more rows when scrolled to the bottom.
 * onCreate reads an optional user_id, builds the list and adapter, then requests the first page.
 * NoticeSuccess appends each page to the adapter, and onScrollStateChanged asks for the next page
 * until dataEnd is set by a short page or a 400 error.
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

public class UserLotteryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private ListView list;
	/**
	 * Page size; a reply with fewer rows than this marks the end of the data.
	 */
	private int rows = 20;
	private int offset = 0;
	private UserLotteryListAdapter adapter = null;
	/**
	 * Once true, scrolling no longer triggers loads; nothing in this class resets it.
	 */
	private boolean dataEnd = false;
	private String user_id;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user_id = getIntent().getStringExtra("user_id");
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.user_lottery_activity);
		findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		((RadioButton) findViewById(R.id.psop_nav_btn5)).setChecked(true);

		setTitleBar(R.string.back, R.string.str_my_lottery, false, 0);

		list = (ListView) findViewById(R.id.user_lottery_list);
		adapter = new UserLotteryListAdapter(this);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		adapter.removeall();
	}

	private void initData() {
		// Falls back to the stored user id when no user_id extra was given; adapter.getCount() is
		// the number of rows already loaded, so each request continues after them.
		UserLotteryAction action = new UserLotteryAction(this, this,
				TextUtils.isEmpty(user_id) ? SharePre.getUserId() : user_id,
				rows, adapter.getCount());
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
		UserLotteryMessage message = (UserLotteryMessage) action
				.getCrmMessage();
		// For example, with rows = 20 a page of 13 records sets dataEnd, so no further page is
		// requested.
		if (message.getListLottery().size() < rows) {
			dataEnd = true;
		}
		adapter.add(message.getListLottery());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		// A response code of 400 also stops paging, before the base class handles the error.
		if (action.getCrmMessage().getResCode() == 400) {
			dataEnd = true;
		}
		super.NoticeError(action, desc);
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads only once scrolling stops with the last row visible; with 20 rows shown, position
		// 19 must be the last visible one.
		if (SCROLL_STATE_IDLE == scrollState && !dataEnd
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			// 自动加载更多
			initData();
		}
	}

}
