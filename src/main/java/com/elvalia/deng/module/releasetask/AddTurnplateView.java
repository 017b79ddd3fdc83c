/*
 * Reuses the hall wheel's drawing and hit testing, passing ReleasetaskItem.tags through the
 * protected constructor.
 */
package com.elvalia.deng.module.releasetask;

import android.content.Context;

import com.elvalia.deng.module.hall.TurnplateView;

/**
 * Tag wheel of the publish form: the five tags of ReleasetaskItem.tags; the hub or a tap off the
 * disc reports 5.
 */
public class AddTurnplateView extends TurnplateView {

	/** The publish form's listener; the same callback as the hall wheel's. */
	public interface OnTurnplateListener extends TurnplateView.OnTurnplateListener {
	}

	public AddTurnplateView(Context context, int centerX, int centerY, int radius) {
		super(context, centerX, centerY, radius, ReleasetaskItem.tags);
	}
}
