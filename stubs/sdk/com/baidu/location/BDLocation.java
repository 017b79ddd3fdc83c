package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one fix, with the address parts only when
 * the option asked for them (address type "all").
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String city;
	private final String addrStr;

	BDLocation(double latitude, double longitude, String city, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Accuracy in metres; the configured position is exact. */
	public float getRadius() {
		return 0f;
	}

	/** Heading in degrees; the stand-in device has no compass. */
	public float getDerect() {
		return 0f;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getCity() {
		return city;
	}
}
