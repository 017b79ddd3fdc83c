/*
 * Draws a two-state toggle whose label texts come from the Switch styleable attributes, or from
 * built-in defaults when the attributes are missing. The constructor reads the attributes once and
 * makes the view clickable. A tap goes through CompoundButton's click handling, which toggles and
 * calls the overridden setChecked, and that repaints. onMeasure asks for 64×30 dp plus padding.
 * onDraw paints the track, then the white thumb over the checked half, then the label in the track
 * colour.
 */
package com.elvalia.deng.module.account.settings.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.elvalia.deng.R;

/**
 * Two-state switch: a rounded track, green when on and grey when off, with a white thumb on the
 * right or the left showing textOn or textOff. A tap toggles it.
 */
public class Switch extends CompoundButton {
	private static final int COLOR_ON = 0xFF2E9E4F;
	private static final int COLOR_OFF = 0xFF9E9E9E;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final CharSequence textOn;
	private final CharSequence textOff;

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs, R.attr.switchStyle);
		// The attributes are resolved against R.attr.switchStyle, so a theme style can supply
		// textOn and textOff; recycle must come before the TypedArray is dropped.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Switch, R.attr.switchStyle, 0);
		CharSequence on = a.getText(R.styleable.Switch_textOn);
		CharSequence off = a.getText(R.styleable.Switch_textOff);
		a.recycle();
		textOn = on != null ? on : "开";
		textOff = off != null ? off : "关";
		paint.setTextAlign(Paint.Align.CENTER);
		// Without clickable, taps would not reach performClick, and the state would never toggle.
		setClickable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// onDraw reads isChecked directly and uses no drawable state, so a change made in code has
		// to repaint here.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the wanted size unless the parent's spec fixes or caps it; at density
		// 2 with no padding this asks for 128×60 px.
		setMeasuredDimension(resolveSize((int) (64 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize((int) (30 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		boolean checked = isChecked();
		float inset = getResources().getDisplayMetrics().density * 3;
		RectF track = new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
				getHeight() - getPaddingBottom());
		// The radius is half the smaller of the height and the half-width, so the thumb halves
		// stay round on narrow views; 128×60 gives min(60, 64) / 2 = 30, a full pill.
		float corner = Math.min(track.height(), track.width() / 2) / 2;
		int color = checked ? COLOR_ON : COLOR_OFF;
		paint.setColor(color);
		// The alpha is set after setColor because setColor replaces the alpha too; a disabled
		// switch draws at half opacity.
		paint.setAlpha(isEnabled() ? 255 : 128);
		canvas.drawRoundRect(track, corner, corner, paint);
		float half = track.width() / 2;
		// The thumb takes the right half when checked and the left half otherwise. It is then
		// shrunk by 3 dp on each side, and its corner is reduced by the same amount so that it
		// follows the track's curve.
		RectF thumb = new RectF(checked ? track.left + half : track.left, track.top, checked ? track.right
				: track.left + half, track.bottom);
		thumb.inset(inset, inset);
		paint.setColor(Color.WHITE);
		canvas.drawRoundRect(thumb, corner - inset, corner - inset, paint);
		paint.setColor(color);
		// The text is 60% of the thumb height, and its baseline is moved down a third of the text
		// size so the glyphs sit near the vertical centre.
		paint.setTextSize(thumb.height() * 0.6f);
		canvas.drawText((checked ? textOn : textOff).toString(), thumb.centerX(),
				thumb.centerY() + paint.getTextSize() / 3, paint);
	}
}
