package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKPoiInfo: a named place.
 */
public class MKPoiInfo {
	public String name;
	public String city;
	public String address;
}
