/*
 * Draws a disc of equal sectors, one per tag, at a fixed pixel centre and radius, and maps taps
 * back to sector indexes. onDraw and flagAt share one layout: sector i starts at -90 + i*sweep
 * degrees, which is twelve o'clock going clockwise, and the hub covers the inner quarter of the
 * radius. Only ACTION_UP produces a report, and only when a listener was set through
 * setOnTurnplateListener.
 */
package com.elvalia.deng.module.hall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.elvalia.deng.module.releasetask.ReleasetaskItem;

/**
 * Tag wheel: a disc cut into one sector per tag, the first at the top and the others clockwise.
 * A tap on a sector reports the tag's index; a tap on the hub or off the disc reports the number
 * of tags, meaning that no tag was chosen.
 */
public class TurnplateView extends View {

	public interface OnTurnplateListener {
		void onPointTouch(int flag);
	}

	/**
	 * Colours repeat from the start when there are more than seven tags.
	 */
	private static final int[] COLORS = { 0xFFD32F2F, 0xFFF57C00, 0xFF388E3C, 0xFF1976D2, 0xFF7B1FA2,
			0xFFC2185B, 0xFF00796B };
	private final int centerX;
	private final int centerY;
	private final int radius;
	private final String[] tags;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTurnplateListener listener;

	/** The hall's wheel: 全部, the five tags and 我的关注; centre and radius in pixels. */
	public TurnplateView(Context context, int centerX, int centerY, int radius) {
		this(context, centerX, centerY, radius, ReleasetaskItem.tags1WithInterest);
	}

	protected TurnplateView(Context context, int centerX, int centerY, int radius, String[] tags) {
		super(context);
		this.centerX = centerX;
		this.centerY = centerY;
		this.radius = radius;
		this.tags = tags;
		paint.setTextAlign(Paint.Align.CENTER);
		// Focus lets the caller's key listener see BACK.
		setFocusableInTouchMode(true);
	}

	public void setOnTurnplateListener(OnTurnplateListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for twice the centre coordinates, so that the disc fits when its centre is the
		// middle of the view.
		setMeasuredDimension(resolveSize(centerX * 2, widthMeasureSpec), resolveSize(centerY * 2, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF disc = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		float sweep = 360f / tags.length;
		paint.setTextSize(radius / 8f);
		for (int i = 0; i < tags.length; i++) {
			paint.setColor(COLORS[i % COLORS.length]);
			canvas.drawArc(disc, -90 + i * sweep, sweep, true, paint);
			// Each label sits at 65% of the radius along its sector's middle angle; the extra
			// radius / 24 lowers the baseline so the text looks centred.
			double middle = Math.toRadians(-90 + (i + 0.5) * sweep);
			paint.setColor(Color.WHITE);
			canvas.drawText(tags[i], centerX + (float) (radius * 0.65 * Math.cos(middle)),
					centerY + (float) (radius * 0.65 * Math.sin(middle)) + radius / 24f, paint);
		}
		paint.setColor(0xFF424242);
		// The hub radius of radius / 4 matches the dead zone tested in flagAt.
		canvas.drawCircle(centerX, centerY, radius / 4f, paint);
		paint.setColor(Color.WHITE);
		canvas.drawText("标签", centerX, centerY + radius / 24f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			listener.onPointTouch(flagAt(event.getX(), event.getY()));
		}
		// Returning true for every event claims the whole gesture, which is what makes ACTION_UP
		// arrive here.
		return true;
	}

	/** Index of the tag under the point, or tags.length for the hub and off the disc. */
	private int flagAt(float x, float y) {
		double dx = x - centerX;
		double dy = y - centerY;
		double distance = Math.sqrt(dx * dx + dy * dy);
		// A distance exactly at the hub edge counts as the hub, and a distance exactly at the rim
		// still counts as the disc.
		if (distance <= radius / 4f || distance > radius) {
			return tags.length;
		}
		// In screen coordinates atan2 measures clockwise from the +x axis, and adding 90 puts 0 at
		// the top. For a tap straight to the right on the 7-tag wheel: 0 + 90 = 90, and 90 * 7 /
		// 360 = 1.75, which gives index 1.
		double angle = Math.toDegrees(Math.atan2(dy, dx)) + 90;
		if (angle < 0) {
			angle += 360;
		}
		// The modulo keeps the index below tags.length if rounding ever yields exactly 360.
		return (int) (angle * tags.length / 360) % tags.length;
	}
}
