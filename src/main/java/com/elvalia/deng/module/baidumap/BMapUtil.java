/*
 * Renders a view that has no parent into a new ARGB bitmap of its natural size, for use as a map
 * bubble.
 */
package com.elvalia.deng.module.baidumap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class BMapUtil {

	/**
	 * 把View画成Bitmap，用于地图上的泡泡
	 */
	public static Bitmap getBitmapFromView(View view) {
		// UNSPECIFIED lets the view take its own natural size, since there is no parent to limit
		// it.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// Clamped to at least 1 px because Bitmap.createBitmap rejects a zero width or height.
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
