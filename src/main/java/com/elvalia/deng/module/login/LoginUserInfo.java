/*
 * Holds one user's login reply as public fields, filled by LoginMsg.parseJSON and read by callers,
 * for example NoticeSuccess reading id.
 */
package com.elvalia.deng.module.login;

public class LoginUserInfo {
    public String mail;
    public String account;
    public String birthday;
    public String sex;
    public String card_no;
    public String type;
    public String password;
    public String id;//用户id
    public String balance;//余额
    public String bail_balance;//保证金
    public String hongbao;//有红包
    public String experience;//经验值
    public String nick_name;//昵称
    public String mobile_phone;//手机号
    public String total_income;
    public String total_outlay;
    public String level;
    public String qq_nick_name;
    public int resCode;
    public String head_img;//头像
    public String resDesc;
    public String sina_nick_name;
    public String province;
    public String city;
    public String region;
    public int user_type;
    /**
     * Not set by LoginMsg.parseJSON, so it stays null after a parse.
     */
    public String description;
    public String sign;
}
