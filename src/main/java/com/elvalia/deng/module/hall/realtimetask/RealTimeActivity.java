/*
 * Shows a paged list of hall tasks from the last two hours for a fixed city and loads the next
 * page when the user stops scrolling at the bottom. initData sends a HallAction whose offset is
 * the adapter's current row count, so each request continues after the rows already shown.
 * NoticeSuccess appends the page and marks the end when fewer than rows items come back, and
 * NoticeError marks the end on result code 400. Tapping a row opens a follow screen or a
 * description screen, depending on the task status and whether the current user takes part in it.
 */
package com.elvalia.deng.module.hall.realtimetask;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallAction;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.HallMsg;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

public class RealTimeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private ListView list;

	private int clickItemPos;

	private HallListAdapter adapter;

	/**
	 * Lower time bound sent with every page request, set once in onCreate.
	 */
	private String last_time;

	private int rows = 20;

	/**
	 * Set by NoticeSuccess or NoticeError; once true, scrolling no longer triggers requests.
	 */
	private boolean dataEnd = false;

	private String city = "大连";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 2 * 60 * 60 * 1000 = 7,200,000 ms, so the cutoff is two hours before the screen opened,
		// and it stays fixed while paging.
		last_time = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis() - 2 * 60 * 60 * 1000)
				.toString();

		initView();

		initData();

	}

	private void initView() {
		setContentView(R.layout.realtimetask_activity);
		setTitleBar(R.string.back, R.string.realtimetask, false, 0);

		list = (ListView) findViewById(R.id.realtimetask_list);
		adapter = new HallListAdapter(this, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
	}

	private void initData() {
		// Offset is the number of rows already in the adapter: 0 on the first call, then 20 after
		// one full page of 20.
		HallAction action = new HallAction(this, this, rows, adapter.getCount(), city, last_time, null, null, null);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();

		HallMsg msg = (HallMsg) action.getCrmMessage();

		adapter.add(msg.result);
		adapter.notifyDataSetChanged();
		// With rows = 20, a reply of 13 items sets dataEnd, so later scrolls stop requesting.
		if (msg.result.size() < rows) {
			dataEnd = true;
		}
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		// Only code 400 ends paging; other errors leave dataEnd false, so the next scroll to the
		// bottom asks again.
		if (action.getCrmMessage().getResCode() == 400) {
			dataEnd = true;
		}

		super.NoticeError(action, desc);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id, not the position argument, is used as the index into the adapter.
		clickItemPos = (int) id;
		HallItem hallItem = adapter.getItem(clickItemPos);

		// Statuses 3, 7 or 10 open TaskFollowActivity, but only when the current user is the
		// executor or the publisher; every other case opens TaskDescActivity.
		if ((hallItem.task_status == 3 || hallItem.task_status == 7 || hallItem.task_status == 10)
				&& (SharePre.getUserId().equals(hallItem.executor_id) || SharePre.getUserId()
						.equals(hallItem.user_id))) {
			Intent intent = new Intent(this, TaskFollowActivity.class);
			intent.putExtra("hallItem", hallItem);
			startActivityForResult(intent, 20131128);
		} else {
			Intent intent = new Intent(this, TaskDescActivity.class);
			intent.putExtra("hallItem", hallItem);
			startActivityForResult(intent, 201310271);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (!dataEnd) {
				// Loads only when scrolling has stopped, the end has not been reached and the last
				// row is visible.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					initData();
				}
			}
		}
	}

}
