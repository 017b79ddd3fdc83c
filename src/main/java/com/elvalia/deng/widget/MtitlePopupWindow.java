package com.elvalia.deng.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvalia.deng.R;

/**
 * Drop-down menu: a list of icon and text rows. The list layout holds a ListView with id
 * popupwindow, the row layout an ImageView popup_item_image and a TextView popup_item_text. A tap
 * closes the menu and reports the row's index in the list last given to changeData.
 */
public class MtitlePopupWindow extends PopupWindow {

	public interface OnPopupWindowClickListener {
		void onPopupWindowItemClick(int position);
	}

	/** One row of the menu. */
	public class RightSideDropDownItem {
		private final int drawableRes;
		private final String text;

		public RightSideDropDownItem(int drawableRes, String text) {
			this.drawableRes = drawableRes;
			this.text = text;
		}

		public String getText() {
			return text;
		}
	}

	private final LayoutInflater inflater;
	private final int itemLayout;
	private final ItemAdapter adapter = new ItemAdapter();
	private List<RightSideDropDownItem> items = new ArrayList<RightSideDropDownItem>();
	private OnPopupWindowClickListener listener;

	public MtitlePopupWindow(Context context) {
		this(context, R.layout.popupwindow_list, R.layout.popupwindow_item);
	}

	public MtitlePopupWindow(Context context, int listLayout, int itemLayout) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.itemLayout = itemLayout;
		View view = inflater.inflate(listLayout, null);
		ListView list = (ListView) view.findViewById(R.id.popupwindow);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				dismiss();
				if (listener != null) {
					listener.onPopupWindowItemClick(position);
				}
			}
		});
		setContentView(view);
		setWidth((int) (180 * context.getResources().getDisplayMetrics().density));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A background lets a touch outside the menu close it.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
		this.listener = listener;
	}

	public void changeData(List<RightSideDropDownItem> items) {
		this.items = items;
		adapter.notifyDataSetChanged();
	}

	private class ItemAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView : inflater.inflate(itemLayout, parent, false);
			RightSideDropDownItem item = items.get(position);
			((ImageView) row.findViewById(R.id.popup_item_image)).setImageResource(item.drawableRes);
			((TextView) row.findViewById(R.id.popup_item_text)).setText(item.text);
			return row;
		}
	}
}
