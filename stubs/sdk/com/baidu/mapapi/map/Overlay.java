package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's Overlay, the element type of MapView.getOverlays(). A tap at
 * view pixel (x, y) is offered to each overlay, top first; one that handles it returns true.
 */
public class Overlay {

	boolean tap(MapView mapView, float x, float y) {
		return false;
	}
}
