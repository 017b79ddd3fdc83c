package com.elvalia.deng.util;

/**
 * 手机型号和系统版本。
 */
public class Device {

	private String deviceName;
	private String deviceNameReleaseVersion;

	public Device(String deviceName, String deviceNameReleaseVersion) {
		this.deviceName = deviceName;
		this.deviceNameReleaseVersion = deviceNameReleaseVersion;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public String getDeviceNameReleaseVersion() {
		return deviceNameReleaseVersion;
	}
}
