/*
 * A ScrollView that calls Util.hideSoftInput with a stored activity and edit text when the user
 * drags or touches the scroll area. Scrolling itself is left to the base class. setParameters must
 * be called first; until then no call is made.
 */
package com.elvalia.deng.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

import com.elvalia.deng.util.Util;

public class InputScrollView extends ScrollView{

	private Activity activity;
	private EditText editText;

	public InputScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both values are kept only so they can be passed on to Util.hideSoftInput; they take part in
	 * nothing else here.
	 */
	public void setParameters(Activity activity, EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// Only move events trigger the call here, so a plain tap that a child consumes does not.
		if(ev.getAction() == MotionEvent.ACTION_MOVE){
			hideSoftInput();
		}
		
		// The scroll view takes the touch stream only once it is a drag, so child views keep
		// receiving taps.
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// Runs for every event the scroll view handles itself, including down and up, not just
		// moves.
		hideSoftInput();
		
		return super.onTouchEvent(ev);
	}
	
	private void hideSoftInput() {
		// Before setParameters runs, editText is null and touches only scroll.
		if(editText != null){
			Util.hideSoftInput(activity, editText);
		}
	}

}
