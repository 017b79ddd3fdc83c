/*
 * Callback for taps on list rows, where flg tells which part of the row was pressed.
 */
package com.elvalia.deng.module.findenforcer;

public interface IOnListItemClick {
	public void OnListItemClick(int position, int flg);
	public static final int NEED_HELP_BTN = 4;
}
