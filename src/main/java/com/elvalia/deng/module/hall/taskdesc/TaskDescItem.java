/*
 * Holds the fields of one entry in a task's "list" reply, filled by TaskDescMsg.parseJSON and
 * displayed by TaskDescListAdapter.
 */
package com.elvalia.deng.module.hall.taskdesc;

public class TaskDescItem {
	public int bad_count;
	public int finished_count;
	public int good_count;
	public String head_img;
	public int history_count;
	public String mobile_phone;
	public String nick_name;
	public String remark;
	public String task_user_id;
	public String user_id;
	public String tag;
	
	public String user_type;
}
