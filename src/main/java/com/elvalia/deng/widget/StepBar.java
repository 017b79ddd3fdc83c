/*
 * A horizontal, centred row of step icons in which one icon shows the "on" drawable and the rest
 * show the plain one. setNumber builds the icons and selects step 0. setStep repaints every icon
 * and then highlights one. showNext and showPrevious wrap around at both ends. The XML constructor
 * reads an icon count and a start step from the StepBar styleable.
 */
package com.elvalia.deng.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvalia.deng.R;
import com.elvalia.deng.util.LOG;
import com.elvalia.deng.util.Util;

public class StepBar extends LinearLayout {

	private final int fPadding = 5;
	private int step;
	private ImageView[] stepIcon;
	private Context context;

	public StepBar(Context context) {
		super(context);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}
	
	public StepBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepBar);
		int number = a.getInt(0, 0);
		int step = a.getInt(1, 0);
		a.recycle();
		// A count of 0, the default, builds no icons, so stepIcon stays null and setStep would
		// fail. A step of -1 keeps the step 0 that setNumber already chose.
		if (number != 0) {
			setNumber(number);
			if(step!=-1)
				setStep(step);
		}
	}
	public void setNumber(int number) {

		removeAllViews();

		stepIcon = new ImageView[number];
		for (int i = 0; i < stepIcon.length; i++) {
			stepIcon[i] = new ImageView(context);
			stepIcon[i].setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Each icon gets 5 dp of padding, converted to pixels, on all four sides.
			int p = (int) Util.Dp2Px(fPadding);
			LOG.d("stepbar", p+"");
			stepIcon[i].setPadding(p,p,p,p);
			addView(stepIcon[i]);
		}

		setStep(0);
	}

	public int getNumber() {
		return stepIcon!=null ? stepIcon.length : 0;
	}

	/**
	 * n must lie in 0..getNumber()-1, because the array index is not checked.
	 */
	public void setStep(int n) {
		this.step = n;
		setStepImage(R.drawable.step_icon);
		stepIcon[n].setImageResource(R.drawable.step_icon_on);
	}

	public int getStep() {
		return step;
	}

	/**
	 * With 3 steps the sequence is 0→1→2→0.
	 */
	public void showNext() {
		if (step < getNumber() - 1)
			step += 1;
		else
			step = 0;
		setStep(step);
	}

	/**
	 * With 3 steps, going back from 0 gives 2.
	 */
	public void showPrevious() {
		if (step == 0)
			step = getNumber() - 1;
		else
			step -= 1;
		setStep(step);
	}

	private void setStepImage(int drawableId) { // 设置全部图标
		for (int i = 0; i < stepIcon.length; i++) {
			stepIcon[i].setImageResource(drawableId);
		}
	}

}
