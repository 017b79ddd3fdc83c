/*
 * Turns lottery records, each a map with state, create_date and description entries, into list
 * rows. Records accumulate in list_lottery through add. getView reuses row views and keeps each
 * row's three TextViews in a map stored as the view's tag, so setValue can fill them without
 * looking them up again.
 */
package com.elvalia.deng.module.account;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalia.deng.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLotteryListAdapter extends BaseAdapter {

	private List<Map<String, Object>> list_lottery = null;
	private Context context = null;

	public UserLotteryListAdapter(Context context) {
		this.context = context;
		list_lottery = new ArrayList<Map<String, Object>>();
	}

	/**
	 * Replaces the backing list with the caller's own list object rather than copying it, so later
	 * changes by either side are shared.
	 */
	public void setListLottery(List<Map<String, Object>> list_lottery) {
		this.list_lottery = list_lottery;
		return;
	}

	/**
	 * A null page is ignored; otherwise its records are appended after those already held.
	 */
	public void add(List<Map<String, Object>> list_lottery) {
		if (list_lottery != null)
			this.list_lottery.addAll(list_lottery);
	}

	public void removeall() {
		if (list_lottery != null) {
			list_lottery.clear();
		}
	}

	@Override
	public int getCount() {
		return list_lottery.size();
	}

	@Override
	public Object getItem(int position) {
		return list_lottery.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the record maps carry no id entry of their own.
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and tags a new row only when the list has no recycled view to reuse.
		if (convertView == null) {
			convertView = getViews(context);
		}
		Map<String, Object> layout_items = (Map<String, Object>) convertView
				.getTag();
		setValue(context, layout_items, list_lottery.get(position));
		return convertView;
	}

	private View getViews(Context context) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.user_lottery_list_item, null);
		// Keys here must match those setValue reads back from the tag.
		Map<String, Object> layout_items = new HashMap<String, Object>();
		TextView tmpView = null;
		tmpView = (TextView) convertView.findViewById(R.id.task_amount);
		layout_items.put("task_amount", tmpView);
		tmpView = (TextView) convertView.findViewById(R.id.lottery_time);
		layout_items.put("lottery_time", tmpView);
		tmpView = (TextView) convertView.findViewById(R.id.lottery_desc);
		layout_items.put("lottery_desc", tmpView);
		convertView.setTag(layout_items);
		return convertView;
	}

	private void setValue(Context context,
			Map<String, Object> layout_items, Map<String, Object> value) {
		((TextView) layout_items.get("task_amount")).setText(value.get("state")
				.toString());
		String create_date = value.get("create_date").toString();
		// A JSON null read through optString arrives as the text "null", so it and empty text both
		// show as blank.
		if (TextUtils.isEmpty(create_date) || create_date.equals("null")) {
			((TextView) layout_items.get("lottery_time")).setText("");
		} else {
			((TextView) layout_items.get("lottery_time")).setText(create_date);
		}

		String description = value.get("description").toString();
		if (TextUtils.isEmpty(description) || description.equals("null")) {
			((TextView) layout_items.get("lottery_desc")).setText("");
		} else {
			((TextView) layout_items.get("lottery_desc")).setText(value.get(
					"description").toString());
		}
	}
}
