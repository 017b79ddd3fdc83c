/*
 * An AlertDialog whose onCreate forces the inverse background before calling the base onCreate.
 */
package com.elvalia.deng.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

public class ViewDialog extends AlertDialog {

	public ViewDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setInverseBackgroundForced(true);
		super.onCreate(savedInstanceState);
	}
	
}
