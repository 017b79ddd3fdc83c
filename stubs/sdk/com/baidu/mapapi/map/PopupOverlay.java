package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Stand-in for the Baidu map SDK's PopupOverlay, the bubble over the map: keeps what it shows.
 */
public class PopupOverlay {
	Bitmap bitmap;
	GeoPoint point;
	int yOffset;

	/**
	 * The listener is not kept, so onClickedPopup is never called here.
	 */
	public PopupOverlay(MapView mapView, PopupClickListener listener) {
	}

	public void showPopup(Bitmap bitmap, GeoPoint point, int yOffset) {
		this.bitmap = bitmap;
		this.point = point;
		this.yOffset = yOffset;
	}

	public void hidePop() {
		bitmap = null;
		point = null;
	}
}
