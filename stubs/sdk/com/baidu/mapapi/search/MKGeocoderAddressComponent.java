package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's address parts; the app reads and writes the city.
 */
public class MKGeocoderAddressComponent {
	public String city;
}
