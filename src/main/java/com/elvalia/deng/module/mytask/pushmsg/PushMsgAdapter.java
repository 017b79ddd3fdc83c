/*
 * Binds a Vector of PushMsgDomain items to list rows, showing each message's text, colour and
 * state icon as the item computes them. The adapter keeps the caller's Vector, not a copy, so add
 * and removeall change the same list the caller passed in.
 */
package com.elvalia.deng.module.mytask.pushmsg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalia.deng.R;

import java.util.Vector;

public class PushMsgAdapter extends BaseAdapter {

	private Context context;
	private int resourceId;
	private Vector<PushMsgDomain> items;

	public PushMsgAdapter(Context context, int resourceId, Vector<PushMsgDomain> items) {
		this.context = context;
		this.resourceId = resourceId;
		this.items = items;
	}

	/**
	 * Appends each element in order. A null argument is ignored, and duplicates are kept.
	 */
	public void add(Vector<PushMsgDomain> item) {
		if (item != null) {
			int len = item.size();
			for (int i = 0; i < len; i++) {
				items.add(item.get(i));
			}
		}
	}

	public void removeall() {
		if (items != null) {
			items.removeAllElements();
		}
	}

	/**
	 * Inflates a fresh row and caches its two views in a holder stored as the tag, so later
	 * getView calls skip findViewById.
	 */
	private View getNewConvertView() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View convertView = mInflater.inflate(resourceId, null);
		PushMsgViewHolder holder = new PushMsgViewHolder();
		holder.push_msg_TxtV = (TextView) convertView.findViewById(R.id.push_msg_TxtV);
		holder.push_msg_state_ImgV = (ImageView) convertView.findViewById(R.id.push_msg_state_ImgV);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView gets a new row; a recycled row already carries its holder.
		if (convertView == null) {
			convertView = this.getNewConvertView();
		}
		PushMsgViewHolder holder = (PushMsgViewHolder) convertView.getTag();
		PushMsgDomain item = getItem(position);

		holder.push_msg_TxtV.setText(item.getPush_message());
		holder.push_msg_TxtV.setTextColor(item.getPushMessageColorInt());
		holder.push_msg_state_ImgV.setImageDrawable(item.getPushStateImage(context));

		return convertView;
	}

	@Override
	public PushMsgDomain getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	private class PushMsgViewHolder {
		TextView push_msg_TxtV;
		ImageView push_msg_state_ImgV;
	}

}
