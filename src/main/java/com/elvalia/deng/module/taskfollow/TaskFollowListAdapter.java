/*
 * Feeds task chat messages into a list view, one row per MessageItem in the items vector. When the
 * caller passes a vector, that same vector is kept, so add and inset change it; neither notifies
 * observers, so refreshing the list is left to the caller. getView lays out each row either as the
 * current user's own bubble (aligned right, no avatar) or as another user's bubble (right of the
 * avatar, with name and an async-loaded photo).
 */
package com.elvalia.deng.module.taskfollow;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvalia.deng.R;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;
import com.elvalia.deng.util.SharePre;

import java.util.Vector;

public class TaskFollowListAdapter extends BaseAdapter
{
	/**
	 * Never null, since the constructor substitutes an empty vector for a null argument.
	 */
	private Vector<MessageItem> items;
	private LayoutInflater mInflater;
	private Context context;
	
	public TaskFollowListAdapter(Context context, Vector<MessageItem> items)
	{
		this.context = context;
		if (items == null)
		{
			this.items = new Vector<MessageItem>();
		}
		else
		{
			this.items = items;
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	/**
	 * Appends in the given order; a null vector is ignored.
	 */
	public void add(Vector<MessageItem>vi)
	{
		if (vi != null)
		{
			int size = vi.size();
			for (int i = 0; i < size; ++i)
			{
				items.add(vi.get(i));
			}
		}
	}
	
	/**
	 * Each element is inserted in turn at index 0, so the batch lands reversed: items [x] plus vi
	 * [a,b,c] becomes [c,b,a,x].
	 */
	public void inset(Vector<MessageItem>vi)
	{
		if (vi != null)
		{
			int size = vi.size();
			for (int i = 0; i < size; ++i)
			{
				items.insertElementAt(vi.get(i),0);
			}
		}
	}

	private class ViewHolder
	{
		//$FF 背景
		View photobg;
		
		View msglay;
		
		//$FF 头像
		ImageView photo;
		
		//$FF 用户名
		TextView username;
		
		//$FF 留言内容
		TextView msg;
		
		//$FF 留言时间
		TextView time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = new ViewHolder();
		if (convertView == null)
		{
			// The holder is built once per inflated row and stored as its tag; reused rows take it
			// back from getTag.
			convertView = mInflater.inflate(R.layout.task_follow_list_item, null);
			holder.photobg = convertView.findViewById(R.id.task_follow_list_item_photo_lay1);
			holder.msglay=convertView.findViewById(R.id.task_follow_list_item_lay2);
			holder.photo = (ImageView) convertView.findViewById(R.id.task_follow_list_item_photo);
			holder.username = (TextView) convertView.findViewById(R.id.task_follow_list_item_username);
			holder.msg = (TextView) convertView.findViewById(R.id.task_follow_list_item_msg);
			holder.time = (TextView) convertView.findViewById(R.id.task_follow_list_item_time);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageItem item = items.get(position);
		//自己发出的留言靠右显示，不显示头像
		if(SharePre.getUserId().equals(item.from_user_id))
		{
			holder.photobg.setVisibility(View.GONE);
			holder.msg.setBackgroundResource(R.drawable.xldhk);
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)holder.msglay.getLayoutParams();			
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			holder.msglay.setLayoutParams(lp);
			holder.time.setGravity(Gravity.RIGHT);
		}
		else
		{
			holder.photobg.setVisibility(View.VISIBLE);
			// Reset to the default image first, so a recycled row does not show the previous
			// user's avatar while the new one loads.
			holder.photo.setImageResource(R.drawable.photo_def);
			holder.msg.setBackgroundResource(R.drawable.xcdhk);
			RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)holder.msglay.getLayoutParams();			
			// Clearing ALIGN_PARENT_RIGHT undoes the rule that a recycled own-message row may
			// still hold.
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
			lp.addRule(RelativeLayout.RIGHT_OF,R.id.task_follow_list_item_photo_lay1);
			holder.msglay.setLayoutParams(lp);
			holder.time.setGravity(Gravity.LEFT);
			holder.username.setText(item.nick_name);
			// The context must be an Activity here, or this cast throws ClassCastException.
			PicDownLoading.getInstance().addMsg(new PicItem((Activity) context,item.head_img,"",holder.photo));
		}
		holder.msg.setText(item.message);
		holder.time.setText(item.create_date);
		 
		return convertView;
	}

}
