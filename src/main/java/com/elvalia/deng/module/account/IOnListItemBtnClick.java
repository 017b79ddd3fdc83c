/*
 * Callback that reports a list position and a type string when an item is clicked.
 */
package com.elvalia.deng.module.account;

public interface IOnListItemBtnClick {
	void OnListItemClick(int location, String type);
}
