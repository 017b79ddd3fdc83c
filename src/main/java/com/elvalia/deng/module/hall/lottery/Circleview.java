/*
 * Animates a spin through a Runnable that reposts itself every FRAME ms while the wheel is
 * spinning. The fields angle, spinning, stopPlace and remaining are shared by that Runnable,
 * setStopPlace, setStopRoter and onDraw, all on the UI thread. setStopRoter(false) starts the
 * frames. After setStopPlace, the next frame works out the distance to the stop and eases down to
 * it. onDraw rotates only the sectors by angle; the hub and the pointer stay fixed.
 */
package com.elvalia.deng.module.hall.lottery;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Lottery wheel of PLACES places (place i shows the number i + 1) under a fixed pointer at the
 * top. setStopRoter(false) sets it spinning; once setStopPlace has given a place it turns at least
 * one more round, slows down and stops with that place under the pointer, then waits for the next
 * setStopRoter(false).
 */
public class Circleview extends View {

	private static final int PLACES = 8;
	private static final int FRAME = 16;
	/** Degrees per frame at full speed. */
	private static final float SPEED = 12f;
	private static final int[] COLORS = { 0xFFE53935, 0xFFFFB300 };
	private final int screenWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** Clockwise turn of the wheel, 0 to 360. */
	private float angle;
	private boolean spinning;
	private int stopPlace = -1;
	/** Degrees left to turn before stopping, or -1 while no place is given. */
	private float remaining = -1;

	private final Runnable spin = new Runnable() {
		@Override
		public void run() {
			float step = SPEED;
			if (stopPlace >= 0) {
				if (remaining < 0) {
					// One full round plus the clockwise distance from the current angle to the
					// rest angle, kept in 0..359 by the double modulo; place 0 rests at 337.5, so
					// from angle 100 it gives 360 + 237.5 = 597.5.
					remaining = 360 + ((restAngle(stopPlace) - angle) % 360 + 360) % 360;
				}
				// The step is remaining / 15, capped at SPEED, floored at 1 and never more than
				// remaining, so the wheel slows over its last 180 degrees and lands exactly. 597.5
				// gives a step of 12, 30 gives 2, and 0.5 gives 0.5.
				step = Math.min(remaining, Math.max(1f, Math.min(SPEED, remaining / 15)));
				remaining -= step;
			}
			angle = (angle + step) % 360;
			// Exact equality holds because the final step equals remaining; while no place is
			// given, remaining is -1 and this branch is never taken.
			if (remaining == 0) {
				// Snapping to the rest angle removes float drift from the many additions, so the
				// place's middle sits under the pointer.
				angle = restAngle(stopPlace);
				stopPlace = -1;
				remaining = -1;
				spinning = false;
			} else {
				postDelayed(this, FRAME);
			}
			invalidate();
		}
	};

	public Circleview(Context context, int screenWidth) {
		super(context);
		this.screenWidth = screenWidth;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	/** The place to stop at; a place outside 0..PLACES-1 is taken modulo PLACES. */
	public void setStopPlace(int place) {
		// The double modulo maps negatives into range too, e.g. -1 becomes 7.
		stopPlace = (place % PLACES + PLACES) % PLACES;
		// Resetting remaining makes the next frame measure the distance from wherever the wheel is
		// at that moment.
		remaining = -1;
	}

	/** false starts the wheel (it goes on if already turning); true stops it where it is. */
	public void setStopRoter(boolean stop) {
		if (stop) {
			spinning = false;
			// stopPlace and remaining are kept, so a later setStopRoter(false) continues the same
			// countdown.
			removeCallbacks(spin);
		} else if (!spinning) {
			spinning = true;
			// The spinning guard stops a second chain of callbacks from starting, which would
			// double the speed.
			postDelayed(spin, FRAME);
		}
	}

	/** The turn that puts the middle of the place under the pointer. */
	private static float restAngle(int place) {
		// Place p's middle lies (p + 0.5) * 45 degrees clockwise from the top, so a clockwise turn
		// of 360 minus that brings it to the pointer; place 2 gives 360 - 112.5 = 247.5.
		return (360 - (place + 0.5f) * 360 / PLACES) % 360;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes pending frames so the Runnable stops reposting once the view has left the
		// window.
		removeCallbacks(spin);
		spinning = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		int margin = DensityUtil.dip2px(getContext(), 16);
		// The radius comes from the smaller of screenWidth and the view height, less a 16 dp
		// margin; when nothing is left, nothing is drawn.
		float radius = Math.min(screenWidth, getHeight()) / 2f - margin;
		if (radius <= 0) {
			return;
		}
		float sweep = 360f / PLACES;
		RectF disc = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		paint.setTextSize(radius / 6);
		canvas.save();
		// Only the sectors and numbers rotate; restore comes before the hub and pointer so those
		// stay fixed.
		canvas.rotate(angle, cx, cy);
		for (int i = 0; i < PLACES; i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(disc, -90 + i * sweep, sweep, true, paint);
			double middle = Math.toRadians(-90 + (i + 0.5) * sweep);
			paint.setColor(i % 2 == 0 ? Color.WHITE : Color.BLACK);
			canvas.drawText(String.valueOf(i + 1), cx + (float) (radius * 0.7 * Math.cos(middle)),
					cy + (float) (radius * 0.7 * Math.sin(middle)) + radius / 18, paint);
		}
		canvas.restore();
		paint.setColor(0xFF1A237E);
		canvas.drawCircle(cx, cy, radius / 6, paint);
		Path pointer = new Path();
		// A downward triangle running from half a margin above the rim to its tip one margin
		// inside the rim, at the top centre.
		pointer.moveTo(cx - margin / 2f, cy - radius - margin / 2f);
		pointer.lineTo(cx + margin / 2f, cy - radius - margin / 2f);
		pointer.lineTo(cx, cy - radius + margin);
		pointer.close();
		canvas.drawPath(pointer, paint);
	}
}
