package com.elvalia.deng.module.releasetask.wheelview;

/**
 * 适配器接口
 */
public interface WheelAdapter {
	/**
	 * 取值
	 * @return 值
	 */
	public String getItem(int index);
	
	/**
	 * 获取值的个数
	 * @return 个数
	 */
	public int getItemsCount();
	
	/**
	 * 获取文字的最大长度
	 * @return 最大长度
	 */
	public int getMaximumLength();
}
