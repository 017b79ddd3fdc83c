/*
 * Renders TaskDescItem rows into views whose TaskFollowViewHolder is stored as the view tag.
 * getView reuses or inflates a row through getViews and fills it with setinfo, while setTaskInfo
 * builds and fills one standalone view outside any list. The highlighted position, the button flag
 * and a listener that receives clicks as a position plus an action code shape every row. add,
 * inset and clear only change the backing vector, so the caller must call notifyDataSetChanged
 * afterwards.
 */
package com.elvalia.deng.module.hall.taskdesc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.findenforcer.FindEnforcerActivity;
import com.elvalia.deng.module.findenforcer.IOnListItemClick;
import com.elvalia.deng.module.taskfollow.TaskFollowViewHolder;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;

import java.util.Vector;

public class TaskDescListAdapter extends BaseAdapter {

	private Vector<TaskDescItem> items;

	private Context context;

	private IOnListItemClick listener;

	/**
	 * -1 means no row is highlighted.
	 */
	private int selectItemPosition = -1;

	public void setSelectItem(int pos) {
		selectItemPosition = pos;
	}

	/**
	 * When true, setinfo makes the main and refuse buttons visible on each row it fills.
	 */
	private boolean btnShow = false;

	public TaskDescListAdapter(Context context, Vector<TaskDescItem> items, IOnListItemClick listener) {
		this.context = context;

		// A null list becomes an empty vector; otherwise the given vector itself is kept, so later
		// changes to it show in the adapter.
		if (items == null) {
			this.items = new Vector<TaskDescItem>();
		} else {
			this.items = items;
		}
		this.listener = listener;
	}

	public int getCount() {
		return items.size();
	}

	public TaskDescItem getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id equals the position.
	 */
	public long getItemId(int position) {
		return position;
	}

	public String getUserId(int position) {
		return items.get(position).user_id;
	}

	/**
	 * Appends in order; null is ignored.
	 */
	public void add(Vector<TaskDescItem> items) {
		if (items != null) {
			for (int i = 0, N = items.size(); i < N; i++) {
				this.items.add(items.get(i));
			}
		}
	}

	/**
	 * 插入列表项
	 * 
	 * @param items
	 */
	public void inset(Vector<TaskDescItem> items) {
		// Each element goes to index 0, so the batch lands reversed: inserting [a, b] into [x]
		// gives [b, a, x].
		if (items != null) {
			for (int i = 0, N = items.size(); i < N; i++) {
				this.items.insertElementAt(items.get(i), 0);
			}
		}
	}

	public void clear() {
		if (items != null) {
			items.clear();
		}
	}

	public void setBtnShow(boolean show) {
		this.btnShow = show;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// Only a new view is inflated; a recycled one already carries its holder tag from
		// getViews.
		if (convertView == null) {
			convertView = getViews(context);
		}

		TaskFollowViewHolder holder = (TaskFollowViewHolder) convertView.getTag();

		setinfo(context, holder, items.get(position), selectItemPosition == position, position, btnShow, listener);

		return convertView;
	}

	/**
	 * Always inflates a fresh view; a non-empty title hides the user name with INVISIBLE, which
	 * keeps its space in the layout.
	 */
	public static View setTaskInfo(Context context, TaskDescItem item, String title, int selectItemPosition,
			int position, boolean btnShow, IOnListItemClick listener) {

		View convertView = getViews(context);

		TaskFollowViewHolder holder = (TaskFollowViewHolder) convertView.getTag();

		setinfo(context, holder, item, selectItemPosition == position, position, btnShow, listener);

		if (!TextUtils.isEmpty(title)) {
			holder.username.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private static void setinfo(Context context, TaskFollowViewHolder holder, TaskDescItem item, boolean isSelectItem,
			int position, boolean btnShow, IOnListItemClick listener) {

		// The photo is reset to the default before the download below is queued, so a recycled row
		// does not show the previous item's picture meanwhile.
		holder.photo.setImageResource(R.drawable.photo_def);
		holder.username.setText(item.nick_name);
		holder.remark.setText(item.remark);
		// Both count texts are formatted from BaseActivity.mContext, not from the passed context.
		holder.desc.setText(BaseActivity.mContext.getString(R.string.task_desc, item.history_count, item.finished_count));
		holder.desc2.setVisibility(View.VISIBLE);
		holder.desc2.setText(BaseActivity.mContext.getString(R.string.task_desc2, item.good_count, item.bad_count));
		
		// Both branches set the colour so a recycled row loses an earlier highlight; 0x0FFF0000 is
		// red with alpha 0x0F, 0x00FFFFFF fully transparent.
		if(isSelectItem){
			holder.bg.setBackgroundColor(0x0FFF0000);
		}else{
			holder.bg.setBackgroundColor(0x00FFFFFF);
		}

		String user_type = item.user_type;

		// user_type:3 商家用户，红色标识，不显示帮手按钮；4 志愿者，绿色标识，显示帮手按钮；其他不显示标识
		if ("3".equals(user_type)) {
			holder.user_type_photo.setVisibility(View.VISIBLE);
			holder.user_type_photo.setImageResource(R.drawable.user_type_merchant_red);
			holder.need_help_btn.setVisibility(View.GONE);
		} else if ("4".equals(user_type)) {
			holder.user_type_photo.setVisibility(View.VISIBLE);
			holder.user_type_photo.setImageResource(R.drawable.user_type_volunteer_green);
			holder.need_help_btn.setVisibility(View.VISIBLE);		
		} else {
			holder.user_type_photo.setVisibility(View.GONE);	
			holder.need_help_btn.setVisibility(View.GONE);	
		}

		// The cast requires context to be an Activity.
		PicDownLoading.getInstance().addMsg(new PicItem((Activity) context, item.head_img, "", holder.photo));

		if (btnShow) {
			holder.btn.setVisibility(View.VISIBLE);
			holder.refuse.setVisibility(View.VISIBLE);
		}

		// With no listener no click handlers are attached and the buttons keep their visibility.
		if (listener != null) {
			// Only inside FindEnforcerActivity: the main button reads "invite", refuse is hidden,
			// and codes go out as 0 remark area, 1 photo, 2 main button, 4 help button; any other
			// context hides all three buttons.
			if (context instanceof FindEnforcerActivity) {
				holder.btn.setText(R.string.invite);
				holder.btn.setPadding(18, 6, 18, 6);
				holder.refuse.setVisibility(View.GONE);

				holder.photo_lay.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						listener.OnListItemClick(position, 1);
					}
				});

				holder.btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						listener.OnListItemClick(position, 2);
					}
				});
				
				holder.need_help_btn.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						listener.OnListItemClick(position, 4);
					}
				});

				holder.remark_lay.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						listener.OnListItemClick(position, 0);
					}
				});
			} else {
				holder.btn.setVisibility(View.GONE);
				holder.need_help_btn.setVisibility(View.GONE);
				holder.refuse.setVisibility(View.GONE);
			}

			// The refuse button reports code 3 in both branches, even where it was just hidden.
			holder.refuse.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					listener.OnListItemClick(position, 3);
				}
			});
		}
	}

	/**
	 * Inflates with no parent, then looks up each child once and stores the holder as the tag so
	 * later fills skip findViewById.
	 */
	private static View getViews(Context context) {
		View convertView = LayoutInflater.from(context).inflate(R.layout.task_desc_list_item, null);

		TaskFollowViewHolder holder = new TaskFollowViewHolder();
		holder.photo = (ImageView) convertView.findViewById(R.id.taskdesc_list_item_photo);
		holder.username = (TextView) convertView.findViewById(R.id.taskdesc_list_item_username);
		holder.remark = (TextView) convertView.findViewById(R.id.taskdesc_list_item_remark);
		holder.desc = (TextView) convertView.findViewById(R.id.taskdesc_list_item_desc);
		holder.desc2 = (TextView) convertView.findViewById(R.id.taskdesc_list_item_desc2);
		holder.bg = convertView.findViewById(R.id.taskdesc_list_item_lay);
		holder.photo_lay = convertView.findViewById(R.id.taskdesc_list_item_photo_lay);
		holder.remark_lay = convertView.findViewById(R.id.taskdesc_list_item_remark_lay);

		holder.btn = (Button) convertView.findViewById(R.id.taskdesc_list_item_selection);
		holder.need_help_btn = (Button) convertView.findViewById(R.id.taskdesc_list_item_need_help_btn);
		holder.refuse = (Button) convertView.findViewById(R.id.taskdesc_list_item_refuse);
		holder.user_type_photo = (ImageView) convertView.findViewById(R.id.taskdesc_list_item_user_type_ImgV);

		convertView.setTag(holder);

		return convertView;
	}
}
