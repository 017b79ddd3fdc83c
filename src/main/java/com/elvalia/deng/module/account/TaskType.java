package com.elvalia.deng.module.account;

/**
 * 任务类型
 * 
 */
public class TaskType {
	/** 1 - 发布项目 */
	public static final int REQUIREMENT = 1;
	/** 2 - 发布服务 */
	public static final int SERVICE = 2;
	/** 3 - 发布加入 */
	public static final int JOINED = 3;
	/** 4 - 发布邀请 */
	public static final int INVITE = 4;
	/** 5 - 发布收藏 */
	public static final int FAVORITE = 5;
	/** 6 - 发布领取 */
	public static final int GET = 6;
}
