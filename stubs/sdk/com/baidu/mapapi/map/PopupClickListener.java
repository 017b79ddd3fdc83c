package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's popup click listener, as the app implements it.
 */
public interface PopupClickListener {
	void onClickedPopup(int index);
}
