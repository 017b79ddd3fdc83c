/*
 * Binds rows of task data, each a map from string keys to values, into list rows whose layout
 * depends on the task type passed in with the data. getView reuses recycled rows through the map
 * of child views kept in each row's tag, then setValue fills the fields and, for some types, a
 * per-row button. A button tap reports the row position and the button's label to the registered
 * IOnListItemBtnClick, so the listener tells actions apart by their label text.
 */
package com.elvalia.deng.module.account;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalia.deng.R;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserTaskListAdapter extends BaseAdapter {

	/**
	 * Rows in display order; a row's index also serves as its item id.
	 */
	private List<Map<String, Object>> list_task = null;
	private Context context = null;
	private IOnListItemBtnClick listener;
	/**
	 * Set by setListTask or add and read by both getViews and setValue; it applies to every row at
	 * once, not to each item.
	 */
	private int task_type = 0;

	public UserTaskListAdapter(Context context) {
		this.context = context;
		list_task = new ArrayList<Map<String, Object>>();
	}

	public void setListTask(List<Map<String, Object>> list_task, int task_type) {
		// The caller's list object itself is kept, so later changes to that list show up here.
		this.list_task = list_task;
		this.task_type = task_type;
	}

	public void add(List<Map<String, Object>> list_task, int task_type) {
		// A null page is ignored and also leaves task_type unchanged.
		if (list_task != null) {
			this.list_task.addAll(list_task);
			this.task_type = task_type;
		}
	}

	public void remove(int location) {
		if (list_task != null) {
			list_task.remove(location);
		}
	}

	public void removeall() {
		if (list_task != null) {
			list_task.clear();
		}
	}

	@Override
	public int getCount() {
		return list_task.size();
	}

	@Override
	public Object getItem(int position) {
		return list_task.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Map<String, Object> layout_items = null;
		// Only new rows are inflated; recycled rows already carry their view map as a tag.
		if (convertView == null) {
			convertView = getViews(context);
		}
		layout_items = (Map<String, Object>) convertView.getTag();
		setValue(context, layout_items, list_task.get(position), position);
		return convertView;
	}

	private View getViews(Context context) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.user_task_list_item, null);
		// Rows for types 1 and 2 hide this section; the choice is made once, when the row view is
		// inflated.
		if(task_type == 1 || task_type == 2){
			convertView.findViewById(R.id.task_list_item_lay3).setVisibility(View.GONE);
		}
		Map<String, Object> layout_items = new HashMap<String, Object>();

		TextView tmpView = (TextView) convertView
				.findViewById(R.id.task_amount);
		layout_items.put("task_amount", tmpView);

		tmpView = (TextView) convertView.findViewById(R.id.task_desc);
		layout_items.put("task_desc", tmpView);

		tmpView = (TextView) convertView.findViewById(R.id.publish_date);
		layout_items.put("publish_date", tmpView);

		tmpView = (TextView) convertView.findViewById(R.id.join_count);
		layout_items.put("join_count", tmpView);

		tmpView = (TextView) convertView.findViewById(R.id.task_status);
		layout_items.put("task_status", tmpView);

		ImageView imgView = (ImageView) convertView.findViewById(R.id.head_img);
		layout_items.put("head_img", imgView);

		tmpView = (TextView) convertView.findViewById(R.id.nick_name);
		layout_items.put("nick_name", tmpView);
		
		Button btn = (Button) convertView.findViewById(R.id.task_del);
		layout_items.put("task_del", btn);

		// The tag holds the view map, so getView can reach the child views of a reused row without
		// looking them up again.
		convertView.setTag(layout_items);
		
		return convertView;
	}

	private void setValue(Context context, Map<String, Object> layout_items,
			final Map<String, Object> value,final int position) {

		switch (task_type) {
		case 1://我发布的任务
			((TextView) layout_items.get("task_amount")).setText(context
					.getString(R.string.reward_price, value.get("task_amount")));
			
			if (listener != null) {
				final Button btn = (Button) layout_items.get("task_del");
				btn.setVisibility(View.VISIBLE);
				
				// A status_int of "3" labels the button complete and any other value labels it
				// delete; the listener receives whichever label is shown.
				if(value.get("status_int").equals("3")){
					btn.setText(R.string.str_complete);
				}else{
					btn.setText(R.string.str_del);
				}
				
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						listener.OnListItemClick(position, btn.getText().toString());
					}
				});
			}
			break;
			
		case 2://我发布的服务
			((TextView) layout_items.get("task_amount")).setText(context
					.getString(R.string.service_price, value.get("task_amount")));
			
			final Button btn = (Button) layout_items.get("task_del");
			// Example: status_int "1" with a listener shows delete, while status_int "3" hides the
			// button.
			if (!value.get("status_int").equals("3") && listener != null) {//状态为3时不显示删除按钮
				
				btn.setVisibility(View.VISIBLE);
				btn.setText(R.string.str_del);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						listener.OnListItemClick(position, btn.getText().toString());
					}
				});
			}else{
				btn.setVisibility(View.GONE);
			}
			break;
			
		case 3://参与的任务列表
				// Complete is offered only for status_int "3" on items whose own task_type is not
				// "1"; otherwise the button is hidden.
				final Button completeBtn = (Button) layout_items.get("task_del");
				    //状态为3且task_type不为1时,显示完成按钮
					if(listener != null && value.get("status_int").equals("3") && !value.get("task_type").equals("1")){
						completeBtn.setVisibility(View.VISIBLE);
						completeBtn.setText(R.string.str_complete);
						completeBtn.setOnClickListener(new View.OnClickListener() {
	
							@Override
							public void onClick(View arg0) {
								listener.OnListItemClick(position, completeBtn.getText().toString());
							}
						});
					}else{
						completeBtn.setVisibility(View.GONE);
					}
			// 继续执行下面的头像和昵称设置
		case 4://邀请参与的任务列表
		case 5://收藏
			((TextView) layout_items.get("task_amount")).setText(context
					.getString(R.string.reward_price, value.get("task_amount")));
			
			ImageView mImage = (ImageView) layout_items.get("head_img");
			// The placeholder is set first so that a recycled row does not keep showing the
			// previous avatar while the download is queued.
			mImage.setImageResource(R.drawable.photo_def);
			PicDownLoading.getInstance().addMsg(
					new PicItem((Activity) context, value.get("head_img")
							.toString(), "", mImage));
			
			((TextView) layout_items.get("nick_name")).setText(value.get(
			"nick_name").toString());
		}

		((TextView) layout_items.get("task_desc")).setText(value.get(
				"task_desc").toString());
		
		((TextView) layout_items.get("publish_date")).setText(context.getString(R.string.releasetime,
				value.get("publish_date")));
		
		((TextView) layout_items.get("join_count")).setText(context.getString(R.string.join_count,
				value.get("join_count")));
		
		((TextView) layout_items.get("task_status")).setText(context.getString(R.string.status,
				value.get("task_status")));
	}
	
	/**
	 * With no listener, types 2 and 3 hide the row button, and type 1 leaves it as the layout or a
	 * recycled row had it.
	 */
	public void setListener(IOnListItemBtnClick listener) {
		this.listener = listener;
	}
}
