package com.elvalia.deng.module.taskfollow;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a task row's views and has no logic; callers fill and read every field.
 */
public class TaskFollowViewHolder
{
	public View  bg;
	//头像背景
	public View photo_lay;
	//用户头像
	public ImageView photo;
	//用户类型
	public ImageView user_type_photo;
	//用户名
	public TextView username;
	//任务描述
	public TextView desc;
	//任务描述2
	public TextView desc2;
	//留言区域
	public View remark_lay;
	//退红包按钮
	public Button btn;
	//拒绝按钮
	public Button refuse;
	//需要帮助按钮
	public Button need_help_btn;
	//留言
	public TextView remark;
}
