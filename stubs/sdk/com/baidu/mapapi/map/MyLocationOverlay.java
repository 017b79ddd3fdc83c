package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's MyLocationOverlay: keeps the location data.
 * A tap near the location calls dispatchTap().
 */
public class MyLocationOverlay extends Overlay {
	private LocationData data;

	public MyLocationOverlay(MapView mapView) {
	}

	/** Nothing is drawn, so the marker is not kept. */
	public void setMarker(Drawable marker) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	/**
	 * No compass is shown; in the SDK this turns on the compass display.
	 */
	public void enableCompass() {
	}

	/** @return true when the tap is handled */
	protected boolean dispatchTap() {
		return false;
	}

	@Override
	boolean tap(MapView mapView, float x, float y) {
		if (data == null) {
			return false;
		}
		GeoPoint point = new GeoPoint((int) (data.latitude * 1e6), (int) (data.longitude * 1e6));
		return mapView.distance(point, x, y) <= mapView.tapRadius() && dispatchTap();
	}
}
