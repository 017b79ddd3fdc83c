/*
 * Tests the map screen in three roles: picking an address for the release form by search or by
 * suggestion, showing nearby tasks as markers that open the task, and centring on one task's
 * location. Search results and suggestions fill the same list, and only picked suggestions are
 * kept in the history popup. The picked place goes back to the form as poi, city and addr extras,
 * which the form joins into its address field.
 */
package com.elvalia.deng.module.baidumap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapController;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.releasetask.ReleaseSteps;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LocationOverlayDemoTest extends ReleaseSteps {

	/** Taps the map in its middle, where the map is centred. */
	static void tapMiddle(View map) {
		// A down and an up at the same point 50 ms apart make a tap rather than a drag, and the
		// clock is advanced 400 ms before the caller looks at what the tap opened.
		long t = SystemClock.uptimeMillis();
		float x = map.getWidth() / 2f;
		float y = map.getHeight() / 2f;
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		advance(400);
	}

	static ListView list(Activity a, int id) {
		return (ListView) a.findViewById(id);
	}

	@Test
	public void addressPickedBySearchOrSuggestionWithHistory() throws Exception {
		loggedIn("13800000041", "发布人");
		ReleaseTaskActivity form = openForm(R.id.release_task_btn);
		click(form, R.id.releasetask_address_btn);
		// The map is built from the exact intent the form started for a result, so its result can
		// later be handed back to the form for that same request.
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		LocationOverlayDemo map = Robolectric.buildActivity(LocationOverlayDemo.class, intent).setup().get();
		EditText search = (EditText) map.findViewById(R.id.baidumap_search_txt);
		final ListView results = list(map, R.id.baidumap_search_suggestionList);
		// A suggestion picked is kept in the history.
		search.setText("星海广场");
		waitUntil(() -> results.getAdapter() != null);
		results.performItemClick(null, 0, 0);
		advance(10);
		// The search button looks the place up in the city; a result picked is not kept.
		search.setText("青泥洼桥");
		click(map, R.id.baidumap_search_btn);
		// The wait checks the first row's text, since the list can still hold the rows of the
		// earlier suggestion.
		waitUntil(() -> results.getAdapter() != null && results.getAdapter().getItem(0).toString().startsWith("青泥洼桥 -大连市 大连市"));
		results.performItemClick(null, 0, 0);
		advance(10);
		click(map, R.id.baidumap_search_history_btn);
		PopupWindow history = shadowOf(app()).getLatestPopupWindow();
		ListView entries = (ListView) history.getContentView().findViewById(R.id.listview);
		assertEquals(1, entries.getAdapter().getCount());
		assertEquals("星海广场 -大连市 ", entries.getAdapter().getItem(0));

		click(map, R.id.ttitlebat_rgiht_btn);
		Intent picked = shadowOf(map).getResultIntent();
		assertEquals("青泥洼桥", picked.getStringExtra("poi"));
		assertEquals("大连市", picked.getStringExtra("city"));
		// The address is checked by pattern, the city followed by a road and a house number,
		// rather than by exact text.
		assertTrue(picked.getStringExtra("addr"), picked.getStringExtra("addr").matches("大连市[^ -]+路\\d+号"));
		shadowOf(form).receiveResult(intent, Activity.RESULT_OK, picked);
		// The form shows addr directly followed by poi, with no separator.
		assertEquals(picked.getStringExtra("addr") + "青泥洼桥", text(form, R.id.releasetask_address));
	}

	@Test
	public void nearbyTasksAreMarkersThatOpenTheTask() throws Exception {
		String owner = newUser("13800000042", "123456", "发布人");
		credit(owner, "50");
		String task = paidTask(owner, "10", 1, 1);
		HallActivity hall = Robolectric.buildActivity(HallActivity.class).setup().get();
		click(hall, R.id.ttitlebat_rgiht_btn);
		LocationOverlayDemo map = opened(LocationOverlayDemo.class);
		// Both overlays must be present before the tap in the middle can open the task card.
		waitUntil(() -> map.mMapView.getOverlays().size() == 2);
		tapMiddle(map.mMapView);
		View card = map.findViewById(R.id.map_task_desc);
		assertEquals(View.VISIBLE, card.getVisibility());
		card.performClick();
		TaskDescActivity desc = opened(TaskDescActivity.class);
		assertEquals(task, ((HallItem) desc.getIntent().getSerializableExtra("hallItem")).task_id);
	}

	@Test
	public void taskLocationCentresItsMarker() throws Exception {
		String owner = newUser("13800000043", "123456", "发布人");
		credit(owner, "50");
		String task = paidTask(owner, "10", 1, 1);
		TaskDescActivity desc = openFromHall(task, TaskDescActivity.class);
		click(desc, R.id.hall_list_item_addbtn);
		LocationOverlayDemo map = opened(LocationOverlayDemo.class);
		advance(200);
		// The controller's private center field is read by reflection after the 200 ms advance;
		// GeoPoint holds degrees times one million.
		Field center = MapController.class.getDeclaredField("center");
		center.setAccessible(true);
		GeoPoint point = (GeoPoint) center.get(map.mMapView.getController());
		assertEquals(38880994, point.getLatitudeE6());
		assertEquals(121583075, point.getLongitudeE6());
		// On this screen a single overlay is present, unlike the two of the nearby map.
		assertEquals(1, map.mMapView.getOverlays().size());
	}
}
