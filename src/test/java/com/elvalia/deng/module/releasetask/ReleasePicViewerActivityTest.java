/*
 * Adds two camera pictures, 80 and 90 pixels wide, to the publish form, opens the first one in the
 * picture viewer and deletes it there, then feeds the viewer's result back to the form. The widths
 * tell the pictures apart: after the deletion the 90-wide picture moves into the first slot and
 * the second slot is hidden.
 */
package com.elvalia.deng.module.releasetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.elvalia.deng.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ReleasePicViewerActivityTest extends ReleaseSteps {

	@Test
	public void pickedPictureIsShownAndDeleted() throws Exception {
		loggedIn("13800000021", "发布人");
		ReleaseTaskActivity form = openForm(R.id.release_task_btn);
		takePicture(form, 80);
		takePicture(form, 90);
		click(form, R.id.releasetask_pics_added_1);
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		ReleasePicViewerActivity viewer = Robolectric.buildActivity(ReleasePicViewerActivity.class, intent).setup().get();
		assertEquals(80, ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.img)).getDrawable()).getBitmap().getWidth());

		click(viewer, R.id.ttitlebat_rgiht_btn);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		advance(10);
		assertTrue(viewer.isFinishing());
		// The viewer was built by hand rather than started by the form, so its result code and
		// intent must be handed to the form explicitly.
		shadowOf(form).receiveResult(intent, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		ImageView first = (ImageView) form.findViewById(R.id.releasetask_pics_added_1);
		assertEquals(90, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());
		assertEquals(View.GONE, form.findViewById(R.id.releasetask_pics_added_2).getVisibility());
	}
}
