package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's MapView, which renders the map. This one draws nothing: it
 * keeps the overlays and turns touches into the SDK's callbacks. Points are placed linearly
 * around the controller's centre, 256 * 2^zoom pixels to 360 degrees. A tap near a marker goes
 * to its overlay (top first), any other tap to onMapClick, a double tap to onMapDoubleClick and a
 * long press to onMapLongClick.
 */
public class MapView extends FrameLayout {
	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapTouchListener touchListener;
	private final GestureDetector detector;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).tap(MapView.this, e.getX(), e.getY())) {
						return true;
					}
				}
				if (touchListener != null) {
					touchListener.onMapClick(fromPixels(e.getX(), e.getY()));
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onMapDoubleClick(fromPixels(e.getX(), e.getY()));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				if (touchListener != null) {
					touchListener.onMapLongClick(fromPixels(e.getX(), e.getY()));
				}
			}
		});
	}

	public MapController getController() {
		return controller;
	}

	/**
	 * No zoom buttons are added; in the SDK this shows the map's built-in zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void refresh() {
		invalidate();
	}

	public void regMapTouchListner(MKMapTouchListener listener) {
		touchListener = listener;
	}

	/**
	 * These lifecycle calls do nothing here, whereas the SDK's MapView pauses, resumes and
	 * releases its map rendering with them.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		return true;
	}

	private double degreesPerPixel() {
		return 360.0 / (256 * Math.pow(2, controller.zoom));
	}

	GeoPoint fromPixels(float x, float y) {
		double d = degreesPerPixel();
		double lat = controller.center.getLatitudeE6() / 1e6 - (y - getHeight() / 2f) * d;
		double lon = controller.center.getLongitudeE6() / 1e6 + (x - getWidth() / 2f) * d;
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}

	/** Distance in pixels between a point on the map and view pixel (x, y). */
	double distance(GeoPoint point, float x, float y) {
		double d = degreesPerPixel();
		double px = getWidth() / 2f + (point.getLongitudeE6() - controller.center.getLongitudeE6()) / 1e6 / d;
		double py = getHeight() / 2f - (point.getLatitudeE6() - controller.center.getLatitudeE6()) / 1e6 / d;
		return Math.hypot(px - x, py - y);
	}

	/** How near a marker a tap must be to hit it: 24 dp. */
	double tapRadius() {
		return 24 * getResources().getDisplayMetrics().density;
	}
}
