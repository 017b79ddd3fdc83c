/*
 * Backs the assessment list with a list of string maps, one per row, that callers append to page
 * by page. Each row view is inflated once, and its child views are stored in a tag map keyed by
 * field name. Recycled views are then refilled by setValue without new lookups. setValue formats
 * the price, adding an offline marker when deal_type is "1", queues the head image download, fills
 * the text fields and sizes the rating image in proportion to the score.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalia.deng.R;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;
import com.elvalia.deng.util.Util;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAssessListAdapter extends BaseAdapter {

	private List<Map<String, Object>> list_assess = null;
	private Context context = null;

	public UserAssessListAdapter(Context context) {
		this.context = context;
		list_assess = new ArrayList<Map<String, Object>>();
	}

	public void setListAssess(List<Map<String, Object>> list) {
		// Replaces the backing list with the caller's list itself, so later add calls change that
		// list.
		list_assess = list;
	}

	public void add(List<Map<String, Object>> list) {
		// A null page is ignored, so getCount stays unchanged.
		if (list != null) {
			list_assess.addAll(list);
		}
	}

	public void removeall() {
		if (list_assess != null) {
			list_assess.clear();
		}
	}

	@Override
	public int getCount() {
		return list_assess.size();
	}

	@Override
	public Object getItem(int position) {
		return list_assess.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = getViews(context);
		}
		// The tag map was built by getViews for this view, whether the view was newly inflated or
		// recycled.
		Map<String, Object> layout_items = (Map<String, Object>) convertView.getTag();
		setValue(context, layout_items, list_assess.get(position));
		return convertView;
	}

	/** 取View控件. */
	private View getViews(Context context) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.user_assess_list_item, null);
		Map<String, Object> layout_items = new HashMap<String, Object>();
		TextView tmpView = (TextView) convertView.findViewById(R.id.task_amount);
		layout_items.put("task_amount", tmpView);
		tmpView = (TextView) convertView.findViewById(R.id.task_desc);
		layout_items.put("task_desc", tmpView);
		ImageView imgView = (ImageView) convertView.findViewById(R.id.head_img);
		layout_items.put("head_img", imgView);
		tmpView = (TextView) convertView.findViewById(R.id.nick_name);
		layout_items.put("nick_name", tmpView);
		imgView = (ImageView) convertView.findViewById(R.id.assess);
		layout_items.put("assess", imgView);
		tmpView = (TextView) convertView.findViewById(R.id.assess_description);
		layout_items.put("assess_description", tmpView);
		convertView.setTag(layout_items);
		return convertView;
	}

	/** 赋值. */
	private void setValue(Context context, Map<String, Object> layout_items, Map<String, Object> value) {
		((TextView) layout_items.get("task_amount")).setText(context.getString(R.string.reward_price, value.get("task_amount"))+("1".equals(value.get("deal_type")) ? "(线下)" : ""));
		// The default photo is set before the download is queued, so a recycled row does not keep
		// the previous user's picture while the new one loads. The cast below needs the adapter to
		// be built with an Activity context.
		ImageView headImg = ((ImageView) layout_items.get("head_img"));
		headImg.setImageResource(R.drawable.photo_def);
		PicDownLoading.getInstance().addMsg(new PicItem((Activity) context, value.get("head_img").toString(), "", headImg));

		((TextView) layout_items.get("nick_name")).setText(value.get("nick_name").toString());
		String task_desc = value.get("task_desc").toString();
		// The literal text null, which optString yields for a JSON null, is shown as blank, like
		// an empty description.
		if (!TextUtils.isEmpty(task_desc) && !task_desc.equals("null")) {
			((TextView) layout_items.get("task_desc")).setText(task_desc);
		} else {
			((TextView) layout_items.get("task_desc")).setText("");
		}

		ImageView credit = ((ImageView) layout_items.get("assess"));
		ViewGroup.LayoutParams lp = credit.getLayoutParams();
		// The rating image spans 75dp at a score of 5 and shrinks in proportion: a score of 3
		// gives 75 * 3 / 5 = 45dp, converted to pixels. assess must be an integer string, or
		// parseInt throws.
		lp.width = (int) (Util.Dp2Px(75.0F) * Integer.parseInt(value.get("assess").toString()) / 5.0F);
		credit.setLayoutParams(lp);
		credit.setVisibility(View.VISIBLE);
		String assess_desc = value.get("assess_description").toString();
		// The description is prefixed with the assessor's nick name and a colon; a blank or null
		// description clears the text.
		if (!TextUtils.isEmpty(assess_desc) && !assess_desc.equals("null")) {
			((TextView) layout_items.get("assess_description")).setText(value.get("assess_nick_name").toString()+":"+assess_desc);
		} else {
			((TextView) layout_items.get("assess_description")).setText("");
		}

	}

	private Drawable loadImageDrawable(String url) {
		Drawable drawable;
		try {
			drawable = Drawable.createFromStream((InputStream) new URL(url).getContent(), "src name");
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			drawable = null;
		}
		return drawable;
	}

}
