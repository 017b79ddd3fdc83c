/*
 * Drives the splash screen in Robolectric on the test clock. After a fixed delay it clears the
 * saved login, starts the hall and, on a first run, the guide over it, then finishes. Going back
 * before the delay cancels all of that. The guide test swipes to the last page and checks that the
 * guide closes and never starts again. First-run and login state live in SharePre and the default
 * preferences, so the order launch, guide, relaunch matters.
 */
package com.elvalia.deng.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.R;
import com.elvalia.deng.module.guide.GuidepageActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.util.SharePre;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BeginActivityTest extends AppTestCase {

	@Test
	public void launchShowsImageThenClearsLoginAndOpensHallAndGuide() {
		BeginActivity begin = Robolectric.buildActivity(BeginActivity.class).setup().get();
		ImageView image = (ImageView) ((ViewGroup) begin.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.begin1, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The login is saved after setup, so a clear seen later can only come from the delayed
		// step and not from creation.
		SharePre.saveAccount("13800000000");
		SharePre.saveLogined(true);
		// At 2900 ms nothing has started yet, and the next 100 ms cross the delay, so it lies
		// between 2900 and 3000 ms.
		advance(2900);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		advance(100);
		assertEquals("", SharePre.getAccount());
		assertFalse(SharePre.getLogined());
		// The guide starts after the hall, on top of it.
		Intent guide = nextStarted();
		assertEquals(GuidepageActivity.class.getName(), guide.getComponent().getClassName());
		// The version extra "1" is the same key the guide sets to false in the default
		// preferences.
		assertEquals("1", guide.getStringExtra("version"));
		Intent hall = nextStarted();
		assertEquals(HallActivity.class.getName(), hall.getComponent().getClassName());
		assertEquals("大连市", hall.getStringExtra("currentLocationCity"));
		assertTrue(begin.isFinishing());
	}

	@Test
	public void backOnTheSplashScreenLeavesTheAppClosedAndTheLoginKept() {
		ActivityController<BeginActivity> begin = Robolectric.buildActivity(BeginActivity.class).setup();
		SharePre.saveLogined(true);
		advance(1000);
		// Backing out at 1000 ms and destroying the screen must drop the pending step: 3000 ms
		// more is well past the delay, yet nothing starts.
		begin.get().onBackPressed();
		begin.pause().stop().destroy();
		advance(3000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
		// The login survives because it is cleared only in that dropped step.
		assertTrue(SharePre.getLogined());
	}

	@Test
	public void guideClosesOnLastPageAndIsNotShownAgain() {
		launch();
		GuidepageActivity guide = open(GuidepageActivity.class);
		nextStarted(); // the hall under it
		Gallery gallery = (Gallery) guide.findViewById(R.id.guideGallery);
		// The guide marks itself as seen as soon as it opens, before any page is swiped, both
		// under its version key and in SharePre.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(guide).getBoolean("1", true));
		assertFalse(SharePre.getFirst());
		// Swiped page by page, as a user does
		for (int i = 1; i < gallery.getCount(); i++) {
			// The loop starts at 1 because page 0 shows on opening, and the short advance after
			// each selection makes every page a separate swipe.
			gallery.setSelection(i);
			advance(10);
		}
		waitUntil(() -> guide.isFinishing());
		assertTrue(guide.isFinishing());

		// On the second launch only the hall starts; the null after it shows that no guide
		// followed.
		launch();
		assertEquals(HallActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
