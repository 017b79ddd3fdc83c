/*
 * Converts dp values to whole pixels with the screen density.
 */
package com.elvalia.deng.module.hall.lottery;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 15 dp at
		// density 1.5 gives 22.5 + 0.5, which is 23.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
