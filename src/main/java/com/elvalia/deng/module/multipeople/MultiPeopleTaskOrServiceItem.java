/*
 * Plain record for one participant of a multi-person task: profile fields plus counts of history,
 * good, finished and bad results.
 */
package com.elvalia.deng.module.multipeople;

/**
 * 多人任务 item
 */
public class MultiPeopleTaskOrServiceItem {
    public String user_id;
    public String task_user_id;
    public String tag;
    public String nick_name;// 昵称
    public String head_img;// 头像
    public String mobile_phone;
    public String user_type;// 用户类型
    public String remark;// 备注
    public int history_count;
    public int good_count;
    public int finished_count;
    public int bad_count;
}
