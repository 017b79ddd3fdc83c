/*
 * Checks the hall's list from end to end: which open tasks of the stored city it shows and in what
 * order, paging and pull-to-refresh, search, the filter, the tag wheel, a change of city, the
 * announcement, the update check, photo downloads and task links. Each test first publishes tasks
 * through the server. It then launches the app or opens the hall and waits for the list to settle
 * before asserting. Rows come newest first, so the expected strings run against the order of
 * publishing.
 */
package com.elvalia.deng.module.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.module.update.UpdateActivity;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class HallActivityTest extends HallSteps {

	/**
	 * Joins the description of every adapter row, each followed by ';', so three rows give
	 * "a;b;c;" and an empty list gives "". Every row must be a HallItem or the cast throws.
	 */
	private static String descriptions(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(((HallItem) list.getAdapter().getItem(i)).description).append(';');
		}
		return s.toString();
	}

	@Test
	public void launchOpensHallWithOpenTasksOfStoredCity() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String taker = newUser("13800000002", "123456", "小李");
		publish(owner, "大连市", "10", "取快递", 1, "9");
		publish(owner, "大连", "20", "排队挂号", 1, "11");
		publish(owner, "北京市", "30", "北京的任务", 1, "9");
		String taken = publish(owner, "大连市", "40", "已被接走", 1, "9");
		// Moving the last task to status 3 for the taker takes it out of the open tasks the hall
		// lists.
		command("987", new JSONObject().put("uid", taker).put("task_id", taken).put("task_status", 3));

		HallActivity hall = openHall(2);
		// Both 大连市 and 大连 match the stored city, 北京市 does not, and the later task comes first.
		assertEquals("排队挂号;取快递;", descriptions(list(hall)));
		// The version check of the launch got 1390 (same version): no update screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void photosAskedForDuringADownloadFollowIt() throws Exception {
		// The file is removed from the photo path first, so each run starts without it.
		new File(Util.getPhotoPath() + "head_img_rows.jpg").delete();
		String owner = newUser("13800000001", "123456", "小王");
		// The head image is stored under the owner's id with the name that both views then ask
		// for.
		upload(BaseMessage.IMG_UPLOAD_HOST + owner, "head_img_rows.jpg");
		HallActivity hall = hall();
		// As two rows of one owner ask for the photo: the second waits for the first's download.
		final ImageView first = new ImageView(hall);
		final ImageView second = new ImageView(hall);
		PicDownLoading.getInstance().addMsg(new PicItem(hall, "head_img_rows.jpg", "", first));
		PicDownLoading.getInstance().addMsg(new PicItem(hall, "head_img_rows.jpg", "", second));
		// Passes only once both views hold a picture, so the second request must not be dropped
		// while the first is still downloading.
		waitUntil(() -> first.getDrawable() != null && second.getDrawable() != null);
	}

	@Test
	public void newerVersionOpensUpdateScreenWithItsTextAndAddress() {
		// The server is given a version above the app's, along with the address and text the
		// update screen must show.
		server.setVersion("2.0", "1.0", "http://127.0.0.1/deng.apk", "修复了若干问题");
		launch();
		final Intent intent = started(UpdateActivity.class);
		// A newer version is marked by 1391, against 1390 when the versions match.
		assertEquals("1391", intent.getStringExtra("resCode"));
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
		assertEquals("修复了若干问题", ((TextView) update.findViewById(R.id.content)).getText().toString());
		// The open button hands the package address on as the data of the next activity it starts.
		update.findViewById(R.id.open).performClick();
		assertEquals("http://127.0.0.1/deng.apk", shadowOf(update).getNextStartedActivity().getDataString());
	}

	@Test
	public void hallPagesOnScrollRefreshesOnPullAndShowsAnnouncementOnce() throws Exception {
		server.setAnnouncement("<p>春节期间照常营业</p>");
		String owner = newUser("13800000001", "123456", "小王");
		for (int i = 1; i <= 20; i++) {
			publish(owner, "大连市", String.valueOf(i), "任务" + i, 1, "9");
		}
		// Twenty rows make one full page, which the paging below relies on.
		HallActivity hall = openHall(20);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		WebView web = (WebView) popup.getContentView().findViewById(R.id.announcement_content_wbv);
		// The HTML reaches the popup's WebView through loadDataWithBaseURL, so the text is looked
		// for inside that call's data.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("春节期间照常营业"));
		popup.getContentView().findViewById(R.id.announcement_confirm_btn).performClick();
		assertFalse(popup.isShowing());

		// A full page asks for the next one, which is empty (400): the end, without a toast.
		scrollToEnd(list(hall), hall);
		// Waiting for the reply lets the empty page arrive before the test checks that no toast
		// was shown.
		waitForReply();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(20, list(hall).getCount());

		// Pulled down, the list reloads from the first page and can page again, to a short page.
		publish(owner, "大连市", "21", "任务21", 1, "9");
		// The list is put back at its first row and time is moved on before the pull, so the
		// gesture starts from the top.
		list(hall).setSelection(0);
		advance(10);
		pullDown(hall.findViewById(R.id.pull_container));
		// mInLoading falling back to false marks the reload's reply as handled.
		waitUntil(() -> !hall.mInLoading);
		assertEquals("任务21", ((HallItem) list(hall).getAdapter().getItem(0)).description);
		scrollToEnd(list(hall), hall);
		// Twenty-one rows: a full first page and a second page of one, with the oldest task, 任务1,
		// last at index 20.
		waitUntil(() -> list(hall).getCount() == 21);
		assertEquals("任务1", ((HallItem) list(hall).getAdapter().getItem(20)).description);

		// The announcement shows once: a new hall does not show it again.
		hall.finish();
		// This hall shares the static state the first one left, since resetHall runs only before
		// each test.
		HallActivity again = Robolectric.buildActivity(HallActivity.class).setup().get();
		waitUntil(() -> list(again).getCount() == 20);
		// No new popup was made: the latest one is still the announcement closed above.
		assertSame(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void otherLocatedCityIsOfferedAndChosen() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		publish(owner, "大连市", "10", "大连的任务", 1, "9");
		publish(owner, "上海市", "10", "上海的任务", 1, "9");
		// The located city is set for the launch only and cleared in finally, so a failing launch
		// still leaves later tests without it.
		System.setProperty("deng.location.city", "上海市");
		try {
			launch();
		} finally {
			System.clearProperty("deng.location.city");
		}
		HallActivity hall = opened(HallActivity.class);
		// Confirming the offered city reloads the list for it and stores it as the location city.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> list(hall).getCount() == 1);
		assertEquals("上海的任务;", descriptions(list(hall)));
		assertEquals("上海市", SharePre.getLocationCity());
	}

	@Test
	public void searchListsMatchesKeepsHistoryAndAsksForAKey() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		publish(owner, "大连市", "10", "取快递", 1, "9");
		publish(owner, "大连市", "10", "买早餐", 1, "9");
		publish(owner, "大连市", "10", "快递代收", 1, "9");
		HallActivity hall = openHall(3);
		AutoCompleteTextView box = (AutoCompleteTextView) hall.findViewById(R.id.hall_activity_search);
		box.setText("快递");
		hall.findViewById(R.id.hall_activity_search_btn).performClick();
		waitUntil(() -> list(hall).getCount() == 2);
		// Only the two matches are listed, the later one first.
		assertEquals("快递代收;取快递;", descriptions(list(hall)));
		// Tapping the box opens its history, with the key just searched as the first entry.
		box.performClick();
		assertTrue(box.isPopupShowing());
		assertEquals("快递", box.getAdapter().getItem(0));

		// Emptied, the box brings the whole list back; searching then asks for a key.
		box.setText("");
		waitUntil(() -> list(hall).getCount() == 3);
		hall.findViewById(R.id.hall_activity_search_btn).performClick();
		// The message is compared with the search_tips resource itself, not with a copy of its
		// wording.
		assertEquals(hall.getString(R.string.search_tips), shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void filterTasksOnlyInPriceOrder() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		publish(owner, "大连市", "30", "三十", 1, "9");
		publish(owner, "大连市", "5", "服务", 2, "9");
		publish(owner, "大连市", "10", "十", 1, "9");
		publish(owner, "大连市", "20", "二十", 1, "9");
		HallActivity hall = openHall(4);
		// The title bar's left button opens the filter, the newest popup window.
		hall.findViewById(R.id.ttitlebat_left_btn).performClick();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((CheckBox) filter.findViewById(R.id.filter_release_type_task_ChkBx)).setChecked(true);
		// The price row orders by price, so 十, 二十, 三十 come in ascending order although they were
		// published as 30, 10, 20.
		filter.findViewById(R.id.filter_release_price_LnrLyt).performClick();
		filter.findViewById(R.id.filter_confirm_Btn).performClick();
		waitUntil(() -> list(hall).getCount() == 3);
		assertEquals("十;二十;三十;", descriptions(list(hall)));
	}

	@Test
	public void tagWheelListsOnlyThatTag() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		publish(owner, "大连市", "10", "送餐任务", 1, "9");
		publish(owner, "大连市", "10", "排队任务", 1, "11");
		HallActivity hall = openHall(2);
		hall.findViewById(R.id.ttitlebat_title_layout).performClick();
		View wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// 送餐 is the second of the seven sectors, clockwise from the top.
		DisplayMetrics dm = hall.getResources().getDisplayMetrics();
		// Each of the seven sectors spans 360/7 ≈ 51.43 degrees, starting at -90 degrees, the top;
		// 1.5 sectors on lands in the middle of the second: -90 + 77.14 = -12.86 degrees.
		double middle = Math.toRadians(-90 + 1.5 * 360 / 7);
		// The point lies 0.6 of a quarter of the screen height from the centre; for a height of
		// 800 that is 200 * 0.6 = 120 pixels. heightPixels / 4 and widthPixels / 2 are integer
		// divisions.
		float x = (float) (dm.widthPixels / 2 + dm.heightPixels / 4 * 0.6 * Math.cos(middle));
		float y = (float) (dm.heightPixels / 2 + dm.heightPixels / 4 * 0.6 * Math.sin(middle));
		// The pick is made with a single ACTION_UP at that point, with no DOWN before it.
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		waitUntil(() -> list(hall).getCount() == 1);
		assertEquals("送餐任务;", descriptions(list(hall)));
	}

	@Test
	public void linkWithTaskOpensHallAndAfterLoginItsFollowScreen() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String taker = newUser("13800000002", "123456", "小李");
		String id = publish(owner, "大连市", "10", "取快递", 1, "9");
		// The task is taken first, so the link names an executor as well as the owner.
		command("987", new JSONObject().put("uid", taker).put("task_id", id).put("task_status", 3));
		launch();
		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("dengdeng://task?task_id=" + id + "&user_id=" + owner + "&executor_id=" + taker));
		// The dengdeng scheme must resolve to the hall through the app's declared intent filter.
		assertEquals(HallActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(link, 0).activityInfo.name);
		Robolectric.buildActivity(HallActivity.class, link).setup();
		// After the hall is opened by the link, logging in as the taker starts the follow screen
		// for the linked task, with the jpush flag set.
		login("13800000002", "123456");
		Intent follow = started(TaskFollowActivity.class);
		assertEquals(id, follow.getStringExtra("task_id"));
		assertTrue(follow.getBooleanExtra("jpush", false));
	}
}
