/*
 * Scroll position is kept as a pixel offset of less than one row. doScroll is fed both by touch
 * moves and by the animation Runnable, and it moves currentItem one step for each whole row
 * passed. The animation posts itself every FRAME ms and applies Scroller deltas. A fling runs it
 * with justifying false, so it ends by calling justify. justify starts a 300 ms scroll with
 * justifying true to the nearest row. Listeners are told of every change through setCurrentItem.
 */
package com.elvalia.deng.module.releasetask.wheelview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * Vertical wheel: the current item, with the label, in the middle band and two items above and
 * below. A drag or fling scrolls it, and it settles on the nearest item. A new adapter keeps the
 * current index; a cyclic wheel takes indexes modulo the item count, another stops at its ends.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int FRAME = 16;
	/** Text size in sp. */
	public int TEXT_SIZE = 18;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	/** How far the items are moved down from their rest place, in pixels. */
	private int offset;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private float lastTouchY;
	/**
	 * The Scroller position already applied, so each frame applies only the new difference.
	 */
	private int lastScrollY;
	/**
	 * Tells the animation whether to snap when it ends; without it, every justify scroll would
	 * start another one.
	 */
	private boolean justifying;

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset advances the Scroller to the current time and returns false once
			// it has finished.
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (more) {
				postDelayed(this, FRAME);
			} else if (!justifying) {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// startScroll resets lastScrollY, so the fling runs from 0 in screen pixels. Its
				// bounds are nearly unlimited, leaving the end stops to doScroll.
				startScroll(false);
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				return true;
			}
		});
	}

	/** Keeps the current index, even one past the new adapter's end. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Layout is requested because the measured width depends on the adapter's
		// getMaximumLength.
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/** Text shown after the current item. */
	public void setLabel(String label) {
		this.label = label;
		// The label's width is part of the measured width.
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the index (modulo the count when cyclic, else kept in range) and tells the listeners. */
	public void setCurrentItem(int index) {
		// Ignored when there is no adapter or it has no items.
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		// With 12 items, a cyclic wheel maps -1 to 11; a non-cyclic wheel maps -1 to 0 and 15 to
		// 11.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Listeners hear only real changes, with the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float textSize() {
		return TEXT_SIZE * getResources().getDisplayMetrics().scaledDensity;
	}

	private int itemHeight() {
		return (int) (textSize() * 2);
	}

	/** The text of item index (modulo the count when cyclic), or null past a non-cyclic end. */
	private String itemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		// Rows past the ends of a non-cyclic wheel come back null and are left blank.
		if (count == 0 || !cyclic && (index < 0 || index >= count)) {
			return null;
		}
		return adapter.getItem((index % count + count) % count);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize());
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// The width is the digit width times the longest item, plus the label, plus one text size
		// of margin on each side.
		float width = paint.measureText("0") * length + (label == null ? 0 : paint.measureText(label)) + textSize() * 2;
		setMeasuredDimension(resolveSize((int) width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(itemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = textSize();
		int height = itemHeight();
		float middle = getHeight() / 2f;
		paint.setTextSize(size);
		paint.setColor(0x3333B5E5);
		canvas.drawRect(0, middle - height / 2f, getWidth(), middle + height / 2f, paint);
		// Three rows are drawn above and below the middle, one more than fit, so a row sliding in
		// during a scroll is already painted.
		int rows = VISIBLE_ITEMS / 2 + 1;
		for (int i = -rows; i <= rows; i++) {
			String text = itemText(currentItem + i);
			if (text == null) {
				continue;
			}
			float y = middle + i * height + offset;
			// The row whose centre lies within half a row of the middle gets the label and dark
			// text. Mid-scroll this can be a neighbour: with a 72 px row and offset 50, row -1
			// sits at middle - 22.
			boolean inBand = Math.abs(y - middle) < height / 2f;
			if (inBand && label != null) {
				text += label;
			}
			paint.setColor(inBand ? 0xFF000000 : 0xFF999999);
			canvas.drawText(text, getWidth() / 2f, y + size / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an adapter, touches are consumed and ignored.
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			// A new touch stops any fling or justify animation so the finger takes over.
			scroller.forceFinished(true);
			removeCallbacks(animation);
			break;
		case MotionEvent.ACTION_MOVE:
			// The delta is truncated to int, and lastTouchY advances only by the part applied, so
			// fractions carry over to the next move.
			int delta = (int) (event.getY() - lastTouchY);
			if (delta != 0) {
				doScroll(delta);
				lastTouchY += delta;
			}
			break;
		}
		// The detector also sees the DOWN it needs to spot a fling; onFling returns true, so an UP
		// that ends a fling is not justified here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops a running animation from reposting after the view leaves the window.
		removeCallbacks(animation);
		super.onDetachedFromWindow();
	}

	/** Moves the items delta pixels down, changing the current item for each whole row passed. */
	private void doScroll(int delta) {
		int height = itemHeight();
		offset += delta;
		// Integer division truncates toward zero: with a 72 px row, offset 50 plus delta 40 gives
		// 90, one row, an index one lower and an offset of 18.
		int rows = offset / height;
		int index = currentItem - rows;
		int count = adapter.getItemsCount();
		// At a non-cyclic end the offset is reset; setCurrentItem then clamps the index, so the
		// wheel stays on its first or last item.
		if (!cyclic && (index < 0 || index >= count)) {
			offset = 0;
		} else {
			offset -= rows * height;
		}
		if (rows != 0) {
			setCurrentItem(index);
		} else {
			invalidate();
		}
	}

	/** Scrolls to the nearest row. */
	private void justify() {
		int height = itemHeight();
		// By default it scrolls back to rest. Past half a row it goes on to the next row instead:
		// with a 72 px row, offset 40 gives a delta of 32, and doScroll's row step then changes
		// the item.
		int delta = -offset;
		if (offset > height / 2) {
			delta = height - offset;
		} else if (offset < -height / 2) {
			delta = -height - offset;
		}
		if (delta != 0) {
			startScroll(true);
			scroller.startScroll(0, 0, 0, delta, 300);
		}
	}

	private void startScroll(boolean justify) {
		justifying = justify;
		lastScrollY = 0;
		// Removing the pending post first keeps one animation chain at a time.
		removeCallbacks(animation);
		postDelayed(animation, FRAME);
	}
}
