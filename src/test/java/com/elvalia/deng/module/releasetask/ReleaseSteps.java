/*
 * Shared steps for the publish, payment and hall tests, built on AppTestCase. They cover a
 * logged-in user, the publish form opened from the hall's add button, the date, tag and address
 * pickers, pictures from a stubbed camera, and a task published and paid directly by server
 * commands. Screens started for a result are built by hand with Robolectric and their results are
 * fed back with receiveResult, so each picker step ends with the form holding the picked value.
 */
package com.elvalia.deng.module.releasetask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.R;
import com.elvalia.deng.module.baidumap.LocationOverlayDemo;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.releasetask.wheelview.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/** Steps of the publish, pay, find and multi-person tests: money, the publish form, pictures. */
public abstract class ReleaseSteps extends AppTestCase {

	/** Registers the user, launches the app and logs in through the login gate; returns the user id. */
	public static String loggedIn(String phone, String nick) throws Exception {
		return loggedIn(phone, nick, 1);
	}

	/** The same for a user of the type: 3 merchant, 4 volunteer (no command of the app sets it). */
	public static String loggedIn(String phone, String nick, int userType) throws Exception {
		// The user type is stored on the server before the app launches and logs in.
		String id = newUser(phone, "123456", nick);
		setUserType(id, userType);
		launch();
		// The login gate is called with a callback that does nothing and action 0; login then
		// signs in with the same password that newUser registered.
		LoginActivity.needLogined(app(), new ILoginSuccess() {
			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
			}
		}, 0);
		login(phone, "123456");
		// Forgets the screens started while logging in, so a later opened or started call finds
		// only what the test's own taps start.
		shadowOf(app()).clearNextStartedActivities();
		return id;
	}

	/** Opens the hall, taps the nav bar's add button and the dialog's button; the form it opens. */
	public static ReleaseTaskActivity openForm(int button) {
		HallActivity hall = Robolectric.buildActivity(HallActivity.class).setup().get();
		hall.findViewById(R.id.psop_nav_btn3).performClick();
		// dialogWith finds the add dialog by the button it contains; the clock then moves 2000 ms
		// before the started form is looked up.
		dialogWith(button).findViewById(button).performClick();
		advance(2000);
		return opened(ReleaseTaskActivity.class);
	}

	/** Picks the time on the date dialog's five wheels and confirms. */
	public static void pickTime(ReleaseTaskActivity form, int button, Calendar c) {
		// Wheel indexes are offsets: the year counts from 1990 (2027 gives 37), the month is
		// zero-based as Calendar keeps it, the day is one less, and hour and minute are used as
		// they are.
		click(form, button);
		Dialog d = dialogWith(R.id.year);
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(c.get(Calendar.YEAR) - 1990);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(c.get(Calendar.MONTH));
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		((WheelView) d.findViewById(R.id.hour)).setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		((WheelView) d.findViewById(R.id.mins)).setCurrentItem(c.get(Calendar.MINUTE));
		d.findViewById(R.id.btn_datetime_sure).performClick();
	}

	/** Taps the tag wheel on the sector of tag index i (of five, clockwise from the top). */
	public static void pickTag(ReleaseTaskActivity form, int i) {
		click(form, R.id.releasetask_label_btn);
		// The touch point is the centre of sector i at angle −90 + (i + 0.5) × 72 degrees, so tag
		// 0 lies at −54 and tag 3 at 162. The radius is 0.65 of a third of the width (after
		// integer division), and it is used for y too, measured from the screen centre.
		int w = form.getResources().getDisplayMetrics().widthPixels;
		int h = form.getResources().getDisplayMetrics().heightPixels;
		double angle = Math.toRadians(-90 + (i + 0.5) * 72);
		float x = (float) (w / 2 + w / 3 * 0.65 * Math.cos(angle));
		float y = (float) (h / 2 + w / 3 * 0.65 * Math.sin(angle));
		long t = SystemClock.uptimeMillis();
		// Only an up event is dispatched, and it goes straight to the form's view field.
		form.view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Picks the address on the map screen by a search suggestion and confirms it. */
	public static void pickAddress(ReleaseTaskActivity form, String place) {
		click(form, R.id.releasetask_address_btn);
		// The map screen is built from the intent the form started for a result.
		Intent mapIntent = shadowOf(form).getNextStartedActivityForResult().intent;
		LocationOverlayDemo map = Robolectric.buildActivity(LocationOverlayDemo.class, mapIntent).setup().get();
		((EditText) map.findViewById(R.id.baidumap_search_txt)).setText(place);
		final ListView suggestions = (ListView) map.findViewById(R.id.baidumap_search_suggestionList);
		// The first suggestion is taken once the list has an adapter.
		waitUntil(() -> suggestions.getAdapter() != null);
		suggestions.performItemClick(null, 0, 0);
		advance(10);
		click(map, R.id.ttitlebat_rgiht_btn);
		// The map's own result intent goes back to the form as RESULT_OK.
		shadowOf(form).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(map).getResultIntent());
	}

	/** Fills the form opened by the add dialog's button (the end 3 hours from now) and publishes it; the payment screen. */
	public static BailPayActivity publish(int button, String reward, String description) {
		// Only the end time, reward and description are filled; every other field keeps the value
		// the form starts with.
		ReleaseTaskActivity form = openForm(button);
		Calendar end = Calendar.getInstance();
		end.add(Calendar.HOUR_OF_DAY, 3);
		pickTime(form, R.id.releasetask_enddate_btn, end);
		type(form, R.id.releasetask_reward, reward);
		type(form, R.id.releasetask_desc, description);
		click(form, R.id.ttitlebat_rgiht_btn);
		return opened(BailPayActivity.class);
	}

	/** A task of the user published in 大连 (105) and paid by balance (122); its id. */
	public static String paidTask(String userId, String price, int type, int partin) throws Exception {
		// The bail is 50 percent and the end time lies far ahead. The id comes from command 105's
		// reply, and the task is then paid through command 122 with isAlipay false.
		String id = command("105", new JSONObject().put("user_id", userId).put("price", price).put("bail_percent", "50")
				.put("description", "任务" + price).put("city", "大连市").put("type", type).put("partin_count", partin)
				.put("tag", 9).put("location", "中山路1号").put("location_la", "38.880994").put("location_lo", "121.583075")
				.put("end_time", "2099-12-31 23:59").put("nick_name", "联系人").put("mobile_phone", "13900000000"))
				.getString("task_id");
		command("122", new JSONObject().put("user_id", userId).put("task_id", id).put("isAlipay", false));
		return id;
	}

	/** Opens the hall and taps the task's row; the screen it opens. */
	public static <T extends Activity> T openFromHall(String taskId, Class<T> cls) {
		HallActivity hall = Robolectric.buildActivity(HallActivity.class).setup().get();
		final ListView list = (ListView) hall.findViewById(R.id.hall_activity_list);
		// Waits until rows beyond the list headers exist. Each row whose HallItem has the id is
		// clicked with its position and an id that is the position less the header count.
		waitUntil(() -> list.getCount() > list.getHeaderViewsCount());
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof HallItem && ((HallItem) item).task_id.equals(taskId)) {
				list.performItemClick(null, i, i - list.getHeaderViewsCount());
			}
		}
		return opened(cls);
	}

	/** The device's media store, asked to scan the camera's file (it finds nothing there). */
	public static class MediaStoreProvider extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// call gives an empty Bundle and query gives null; inserts, deletes and updates change
			// nothing.
			return new Bundle();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Adds a picture to the form through its picture menu and the camera. */
	public static void takePicture(ReleaseTaskActivity form, int width) throws Exception {
		// Registers the stub under the media store authority before the camera path runs.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		form.findViewById(R.id.releasetask_add_pics_ImgBtn).performClick();
		PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.item_popupwindows_camera).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		File file = new File(form.path);
		// A JPEG of width by 60 pixels must be written at the form's path before the result
		// arrives. The result carries null data, which leaves that file as the picture.
		ImageIO.write(new BufferedImage(width, 60, BufferedImage.TYPE_INT_RGB), "jpg", file);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
	}
}
