package com.elvalia.deng.module.userinfo;

/**
 * Filled by UserinfoMsg.parseJSON. good_assess_percent is a fraction and is shown times 100.
 */
public class UserinfoItem{
	
	public String user_id;				// 用户id
	
	public String nick_name;			// 昵称
	public String mail;					// email
	public String mobile_phone;			// 用户手机号
	public double avg_assess;			// 用户具体评分
	public String head_img;				// 头像
	
	public double good_assess_percent;   // 好评率
	public double total_income;          // 累计收益
	public int  finished_count;          // 完成任务数
}
