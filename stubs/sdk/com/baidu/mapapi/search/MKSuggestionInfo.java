package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKSuggestionInfo: a proposed place name.
 */
public class MKSuggestionInfo {
	public String key;
	public String city;
	public String district;
}
