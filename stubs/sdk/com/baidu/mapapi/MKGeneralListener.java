package com.baidu.mapapi;

/**
 * Stand-in for the Baidu map SDK's engine listener (network and key state), as the app implements it.
 */
public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
