package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's ItemizedOverlay: a list of markers. A tap near one of them
 * calls onTap with its index.
 */
public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	/**
	 * Neither argument is kept and nothing is drawn, while the SDK's overlay draws its items on
	 * the map.
	 */
	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public void addItem(List<Item> items) {
		this.items.addAll(items);
	}

	public void removeAll() {
		items.clear();
	}

	/** @return true when the tap is handled; otherwise it goes on to the map */
	protected boolean onTap(int index) {
		return false;
	}

	@Override
	boolean tap(MapView mapView, float x, float y) {
		int nearest = -1;
		double best = mapView.tapRadius();
		for (int i = 0; i < items.size(); i++) {
			double d = mapView.distance(items.get(i).point, x, y);
			if (d <= best) {
				best = d;
				nearest = i;
			}
		}
		return nearest >= 0 && onTap(nearest);
	}
}
