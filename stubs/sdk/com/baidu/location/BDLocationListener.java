package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener interface, as the app implements it.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation poiLocation);
}
