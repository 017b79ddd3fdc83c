package com.elvalia.deng.module.hall;

import java.io.Serializable;

/**
 * 大厅列表的每一行的数据
 */
public class HallItem implements Serializable{

	private static final long serialVersionUID = 201308031237L;

	public String location;// 地点 非经纬度

	/**
	 * These coordinates apply only until parsing. HallMsg.parseJSON replaces them with
	 * location_la/location_lo, or with its own defaults when those are missing.
	 */
	public double lat = 38.903401;
	public double log = 121.573796;
	public String nick_name; // 用户名
	public String price; // 价格
	public String task_time; // 任务时间，最后显示的截至时间
	public String create_date; // 发帖时间，即该任务创建的时间。
	public String description; // 任务内容
	public String head_img;
	public String head_img_path;
	public String task_status_txt; // 任务当前的状态描述
	public int task_status; // 任务当前的状态
	public int task_type; // 任务类型
	public String user_id; // 发布人的id
	public String favorite_id;// 如果该字段不为空表示已经收藏了。 如果为空就表示没有收藏。
	public String task_id; // 任务的id
	public String tag; // 任务的标签
	public String join_count; // 参赏人计数。
	/**
	 * HallMsg.parseJSON overwrites this with 0 when partin_count is missing, because optInt
	 * defaults to 0.
	 */
	public int partin_count = 1;// 当前已参赏用户数
	public String city; // 城市
	public String executor_id; // 被指派人的用户id
	public String invitee_id; // 被邀请人的用户id
	public int bail_percent; // 保证金百分比
	public double bail; // 保证金，浮点型数据
	public String mobile_phone; // 发布人的手机号码
	public String end_time; // 任务结束时间
	public String executor_mobile_phone; // 被指派人手机号码
	public String deal_type; // 成交类型
	public String cancel_user_id; // 撤单者user_id
	public int pictureCount = 0; // 图片张数
	public String parent_id; // 父任务id，可能为空
	public int isOverdue; // 是否过期
	public boolean has_lottery; // 是否有抽奖
	public String quick_task; // 快速悬赏任务描述
	public String contacter;// 联系人
}
