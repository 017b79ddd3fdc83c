/*
 * Plain holder for the fields of a task being published, which ReleaseMsg reads field by field;
 * type, tag, bail_percent and partin_count start with default values.
 */
package com.elvalia.deng.module.releasetask;

public class ReleasetaskItem {
	public static final String tags[] = { "送餐", "活动", "排队", "公益", "其他"};
	/**
	 * tags1 is tags with one extra entry in front, and tags1WithInterest adds one more entry at
	 * the end.
	 */
	public static final String tags1[] = { "全部", "送餐", "活动", "排队", "公益", "其他"};
	public static final String tags1WithInterest[] = { "全部", "送餐", "活动", "排队", "公益", "其他", "我的关注"};
	
	public String user_id;//用户ID
	public String location;//当前位置
	public String location_lo;//当前位置经度
	public String location_la;//当前位置纬度
	public String task_time;// 任务期限
	public String end_time;
	public String price;// 报酬
	public String description;// 简述
	public String city;// 城市
	public String nick_name;// 昵称
	public String mobile_phone;// 手机号
	public int type = 1;//订单类型
	public int tag = 2;//标签类型
	public String quick_task;// 是否为一键任务
	public String bail_percent = "50";// 押金百分比
	public String invitee_id;
	public int partin_count = 1;// 人数
}
