package com.baidu.mapapi.map;

import com.baidu.location.LocationSetting;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MapController: the centre and zoom level that the stand-in
 * MapView projects taps with. The map starts over the configured location.
 */
public class MapController {
	private final MapView mapView;
	GeoPoint center = new GeoPoint((int) (LocationSetting.latitude() * 1e6), (int) (LocationSetting.longitude() * 1e6));
	float zoom = 12;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setZoom(float zoom) {
		this.zoom = zoom;
		mapView.refresh();
	}

	/** Clicks on the map's own points of interest; the stand-in map has none. */
	public void enableClick(boolean enable) {
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.refresh();
	}
}
