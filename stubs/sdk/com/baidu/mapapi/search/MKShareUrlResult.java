package com.baidu.mapapi.search;

/**
 * Stand-in for the Baidu search SDK's MKShareUrlResult. The app only names it in MKSearchListener, and the
 * stand-in MKSearch offers no search that returns it.
 */
public class MKShareUrlResult {
}
