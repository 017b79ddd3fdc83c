/*
 * Checks that InputScrollView scrolls under a drag. A 3000-pixel-tall child is placed in a 400×600
 * scroll view, which is measured and laid out by hand. A touch sequence then moves from y=500 up
 * to y=100 through the parent, and afterwards scrollY must be positive.
 */
package com.elvalia.deng.widget;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputScrollViewTest {

	@Test
	public void aDragScrollsTheContent() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		FrameLayout parent = new FrameLayout(activity);
		InputScrollView scroll = new InputScrollView(activity, Robolectric.buildAttributeSet().build());
		View content = new View(activity);
		content.setMinimumHeight(3000);
		scroll.addView(content);
		parent.addView(scroll, new FrameLayout.LayoutParams(400, 600));
		activity.setContentView(parent);
		// Explicit measure and layout give the view and its child real sizes before any touch
		// arrives, so there is content below the fold to scroll to.
		parent.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		parent.layout(0, 0, 400, 600);

		long t = SystemClock.uptimeMillis();
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 500, 0));
		// Twenty moves, 20 pixels apart, carry the finger 400 pixels up from the down point at
		// 500, well past the distance needed to start a drag.
		for (int y = 480; y >= 100; y -= 20) {
			parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, y, 0));
		}
		parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200, 100, 0));
		assertTrue(scroll.getScrollY() > 0);
	}
}
