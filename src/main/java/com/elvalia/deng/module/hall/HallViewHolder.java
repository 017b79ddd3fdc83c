/*
 * Holds the child views of one hall list row so they can be looked up once and reused. It has no
 * behaviour, and its fields are package-private, so only code in this package can set or read
 * them.
 */
package com.elvalia.deng.module.hall;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HallViewHolder {
	ImageView photo;
	TextView desc;
	TextView status;
	TextView reward;// 外包
	TextView locale;
	TextView time;
	TextView contact;
	ImageButton addbtn;
	ImageButton telbtn;
	TextView reward1;// 赏金猎人
	TextView title;
	TextView leaflets;
	TextView username;// 赏金猎人
	TextView bail;
	ImageView stamp;
	LinearLayout lay;
	TextView contact_address;
	TextView contact_endtime;
	TextView contact_cellphone;
	TextView contact_people;
	ImageButton msgbtn;
	TextView peoplenum;
	LinearLayout lay1;
	LinearLayout lay2;
	ImageView photo2;
	TextView username2;
	
	/**
	 * Typed as plain View, so only View methods such as visibility are available without a cast.
	 */
	View photo_lay1;
	View photo_lay2;
	LinearLayout btnlay;
	
	/**
	 * Share-button row; the lottery and share buttons below are separate fields.
	 */
	LinearLayout hall_list_item_share_btnlay;
	
	ImageView is_multi_users_ImgV;
	ImageView has_pics_ImgV;
	
	LinearLayout hall_list_item_task_pics;
	LinearLayout hall_list_item_doer_operate_btnlay;
	LinearLayout hall_list_item_releaser_operate_btnlay;
	ImageView hall_list_item_task_pics_last_line;
	// 发布人的操作按钮 
	Button releaser_complete_btn;
	Button releaser_terminate_btn;
	Button releaser_fail_btn;
	// 行者的操作按钮
	Button doer_terminate_btn;
	Button doer_appeal_btn;
	Button doer_affirm_fail_btn;
	Button after_complete_success_lottery_btn;
	Button after_complete_success_share_btn;
	Button leftBtn;
	
}
