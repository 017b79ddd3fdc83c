/*
 * Plain holder for one task chat message, filled by TaskFollowMsg.parseJSONobj and shown by
 * TaskFollowListAdapter.
 */
package com.elvalia.deng.module.taskfollow;

public class MessageItem 
{
	//留言内容
	public String message;

	//用户ID
	public String to_user_id;

	public String id;

	public String from_user_id;

	public String task_id;

	public String create_date;

	//昵称
	public String nick_name;

	//头像连接，同用户信息头像连接
	public String head_img;
}
