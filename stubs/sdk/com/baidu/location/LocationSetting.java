package com.baidu.location;

/**
 * Stand-in for the device's position, which the Baidu location SDK reads from GPS or the network.
 * The map and search stand-ins use it too. It comes from the Java system properties
 * deng.location.lat, deng.location.lon, deng.location.city and deng.location.addr; the defaults
 * are the app's own default point and city.
 */
public class LocationSetting {

	public static double latitude() {
		return Double.parseDouble(System.getProperty("deng.location.lat", "38.880994"));
	}

	public static double longitude() {
		return Double.parseDouble(System.getProperty("deng.location.lon", "121.583075"));
	}

	public static String city() {
		return System.getProperty("deng.location.city", "大连市");
	}

	public static String addr() {
		return System.getProperty("deng.location.addr", "辽宁省大连市");
	}
}
