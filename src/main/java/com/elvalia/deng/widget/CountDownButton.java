package com.elvalia.deng.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: while counting the button shows the seconds left, greyed and not
 * clickable; at the end its own text, colour and clickability come back. cancel() only stops the
 * count, so a caller that cancels early restores the button itself.
 */
public class CountDownButton {
	private final long millisInFuture;
	private final long stopAt;
	private final long countDownInterval;
	private Activity activity;
	private Button button;
	private CharSequence text;
	private ColorStateList textColors;
	private CountDownTimer timer;

	/**
	 * @param stopAt the count ends when this many milliseconds are left
	 */
	public CountDownButton(long millisInFuture, long stopAt, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.stopAt = stopAt;
		this.countDownInterval = countDownInterval;
	}

	/** Remembers the button's own text and colours, which come back when the count ends. */
	public void init(Activity activity, Button button) {
		this.activity = activity;
		this.button = button;
		text = button.getText();
		textColors = button.getTextColors();
	}

	public void start() {
		cancel();
		button.setClickable(false);
		button.setTextColor(Color.GRAY);
		timer = new CountDownTimer(millisInFuture - stopAt, countDownInterval) {
			@Override
			public void onTick(long millisUntilFinished) {
				if (!activity.isFinishing()) {
					button.setText((millisUntilFinished + stopAt + 999) / 1000 + "秒后重新获取");
				}
			}

			@Override
			public void onFinish() {
				timer = null;
				button.setText(text);
				button.setTextColor(textColors);
				button.setClickable(true);
			}
		}.start();
	}

	public void cancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
