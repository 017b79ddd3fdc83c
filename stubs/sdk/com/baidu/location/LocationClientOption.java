package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's LocationClientOption. Only the address type changes what
 * the stand-in client delivers ("all" adds the city and address); the other settings are taken
 * and have nothing to act on, as the position comes from LocationSetting.
 */
public class LocationClientOption {
	String addrType = "";

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** No timer is kept: a fix comes at start() and at each requestLocation(). */
	public void setScanSpan(int scanSpan) {
	}

	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}

	public void disableCache(boolean disable) {
	}

	public void setPoiNumber(int poiNumber) {
	}

	public void setPoiDistance(float poiDistance) {
	}

	public void setPoiExtraInfo(boolean extraInfo) {
	}

	public void setPriority(int priority) {
	}
}
