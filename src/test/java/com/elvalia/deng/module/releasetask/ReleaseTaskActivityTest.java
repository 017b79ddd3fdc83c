/*
 * Checks the publish form end to end: a full task with address, times, tag and two pictures paid
 * by balance, a gallery picture that is gone before upload, the order in which the form rejects
 * fields, the quick task that skips payment, and how the date wheels roll a day past a month's end
 * into the next month. Screens are driven through ReleaseSteps. Each result is read back from the
 * server by task id with command 138, or from the task list of command 101. hoursFromNow, release
 * and pickDay are helpers for the later tests.
 */
package com.elvalia.deng.module.releasetask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.releasetask.wheelview.WheelView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

public class ReleaseTaskActivityTest extends ReleaseSteps {

	@Test
	public void publishTaskWithPicturesPaidByBalance() throws Exception {
		String id = loggedIn("13800000011", "发布人");
		credit(id, "100");
		ReleaseTaskActivity form = openForm(R.id.release_task_btn);
		pickAddress(form, "星海广场");
		// The start is one hour ahead and the end two days later, inside the 1-hour-to-30-day
		// window the form enforces.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, 1);
		pickTime(form, R.id.releasetask_date_btn, start);
		Calendar end = (Calendar) start.clone();
		end.add(Calendar.DAY_OF_MONTH, 2);
		pickTime(form, R.id.releasetask_enddate_btn, end);
		pickTag(form, 3);
		type(form, R.id.releasetask_reward, "30");
		type(form, R.id.releasetask_desc, "帮忙取快递");
		takePicture(form, 80);
		takePicture(form, 90);
		click(form, R.id.ttitlebat_rgiht_btn);

		BailPayActivity pay = opened(BailPayActivity.class);
		String taskId = pay.getIntent().getStringExtra("task_id");
		click(pay, R.id.bailpai_next);
		// Paying by balance finishes both the payment screen and the form.
		waitUntil(() -> pay.isFinishing() && form.isFinishing());

		JSONObject task = command("138", new JSONObject().put("task_id", taskId));
		assertEquals(1, task.getInt("task_status"));
		assertEquals("30", task.getString("price"));
		// Tag index 3 on the wheel is stored on the server as 12.
		assertEquals("12", task.getString("tag"));
		// Times are compared as the form displays them.
		assertEquals(text(form, R.id.releasetask_date), task.getString("task_time"));
		assertEquals(text(form, R.id.releasetask_enddate), task.getString("end_time"));
		assertTrue(task.getString("location"), task.getString("location").contains("星海广场"));
		assertEquals(2, task.getInt("pictureCount"));
		// The balance of 100 less the reward of 30 leaves 70.
		assertEquals("70", profile("13800000011").getString("balance"));
	}

	/** A gallery app's pictures, its columns in an order of its own. */
	public static class Gallery extends MediaStoreProvider {
		/**
		 * Set by the test before the pick. query ignores its arguments and always answers with
		 * this one row, with the columns id, name, size and path.
		 */
		static File picture;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(new String[] { "_id", "_display_name", "_size", "_data" });
			rows.addRow(new Object[] { 1, picture.getName(), picture.length(), picture.getPath() });
			return rows;
		}
	}

	@Test
	public void galleryPictureGoneByPublishingStillLeadsToPayment() throws Exception {
		loggedIn("13800000015", "发布人");
		ReleaseTaskActivity form = openForm(R.id.release_task_btn);
		Gallery.picture = new File(form.getCacheDir(), "gallery.jpg");
		ImageIO.write(new BufferedImage(70, 60, BufferedImage.TYPE_INT_RGB), "jpg", Gallery.picture);
		// Registers the gallery under the authority of the content URI that the pick returns.
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		form.findViewById(R.id.releasetask_add_pics_ImgBtn).performClick();
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		ImageView first = (ImageView) form.findViewById(R.id.releasetask_pics_added_1);
		assertEquals(70, ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth());

		// To be sent as taken (原图), but the picture is gone from the device by then.
		click(form, R.id.original_pic_ChkBx);
		Gallery.picture.delete();
		// As a device decodes: a file that is gone gives no picture.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		pickTime(form, R.id.releasetask_enddate_btn, hoursFromNow(3));
		type(form, R.id.releasetask_reward, "5");
		type(form, R.id.releasetask_desc, "带张图");
		click(form, R.id.ttitlebat_rgiht_btn);
		opened(BailPayActivity.class);
		assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
	}

	/** Taps 发布 and answers the message the form shows. */
	static String release(ReleaseTaskActivity form) {
		// Returns what message() gives after the tap, so each check can assert the first rule the
		// form rejects.
		click(form, R.id.ttitlebat_rgiht_btn);
		return message();
	}

	/**
	 * A calendar the given number of hours from now; negative hours give a time in the past.
	 */
	static Calendar hoursFromNow(int hours) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, hours);
		return c;
	}

	@Test
	public void formChecksEachFieldInTurn() throws Exception {
		loggedIn("13800000012", "发布人", 3);
		// No location fix came in time: the form opens without an address.
		ReleaseTaskActivity form = Robolectric.buildActivity(ReleaseTaskActivity.class,
				new Intent(app(), ReleaseTaskActivity.class).putExtra("type", 1)).setup().get();
		// The checks fire one at a time in the order below. Each step fixes the field just
		// rejected, and the next tap reports the next rule.
		assertEquals("请选择地址", release(form));
		pickAddress(form, "火车站");
		type(form, R.id.releasetask_name, "");
		assertEquals("请填写联系人", release(form));
		type(form, R.id.releasetask_name, "小王");
		type(form, R.id.releasetask_tel, "");
		assertEquals("请填写联系电话", release(form));
		type(form, R.id.releasetask_tel, "12345");
		// Here the phone check only needs a value; the number's format is rejected much later,
		// after the description.
		assertEquals("请选择截止时间", release(form));
		pickTime(form, R.id.releasetask_date_btn, hoursFromNow(2));
		// The start is at +2 h; ends at +1 h, +2 h, +2 h 30 min and +746 h (2 + 31 × 24) hit each
		// bound of the task length in turn.
		pickTime(form, R.id.releasetask_enddate_btn, hoursFromNow(1));
		assertEquals("截止时间不能早于开始时间", release(form));
		pickTime(form, R.id.releasetask_enddate_btn, hoursFromNow(2));
		assertEquals("截止时间不能与开始时间相同", release(form));
		Calendar end = hoursFromNow(2);
		end.add(Calendar.MINUTE, 30);
		pickTime(form, R.id.releasetask_enddate_btn, end);
		assertEquals("任务时长至少1小时", release(form));
		pickTime(form, R.id.releasetask_enddate_btn, hoursFromNow(2 + 31 * 24));
		assertEquals("任务时长至多30天", release(form));
		// A start an hour in the past breaks the 10-minute bound on the start, even though the
		// 6-hour length is valid.
		pickTime(form, R.id.releasetask_date_btn, hoursFromNow(-1));
		pickTime(form, R.id.releasetask_enddate_btn, hoursFromNow(5));
		assertEquals("开始时间不能早于当前时间10分钟以上", release(form));
		pickTime(form, R.id.releasetask_date_btn, hoursFromNow(1));
		assertEquals("请填写报酬", release(form));
		type(form, R.id.releasetask_reward, "0");
		assertEquals("报酬不能为0", release(form));
		type(form, R.id.releasetask_reward, "8");
		type(form, R.id.releasetask_bail, "");
		assertEquals("请填写押金比例", release(form));
		type(form, R.id.releasetask_bail, "50");
		assertEquals("请填写任务描述", release(form));
		type(form, R.id.releasetask_desc, "排队买票");
		assertEquals("请输入正确的手机号码", release(form));
		// A multi-person count left from an unchecked box is not sent.
		form.findViewById(R.id.multi_people_task_ChkBx).performClick();
		type(form, R.id.multi_people_unitprice_EdtTxt, "1");
		// Only the unit price is filled, so the check on the pair fails.
		assertEquals("请正确填写单价和人数", release(form));
		type(form, R.id.multi_people_quantity_EdtTxt, "51");
		assertEquals("人数须在2到50人之间", release(form));
		type(form, R.id.multi_people_quantity_EdtTxt, "4");
		type(form, R.id.multi_people_unitprice_EdtTxt, "0");
		assertEquals("单价须在1到1000元之间", release(form));
		type(form, R.id.multi_people_unitprice_EdtTxt, "2");
		// The reward reads 8, which is 2 × 4.
		assertEquals("8", text(form, R.id.releasetask_reward));
		type(form, R.id.releasetask_tel, "13800000012");
		form.findViewById(R.id.multi_people_task_ChkBx).performClick();
		click(form, R.id.ttitlebat_rgiht_btn);
		BailPayActivity pay = opened(BailPayActivity.class);
		JSONObject task = command("138", new JSONObject().put("task_id", pay.getIntent().getStringExtra("task_id")));
		// With the box unchecked again, one place is sent, and the unpaid task stays at status 0.
		assertEquals(1, task.getInt("partin_count"));
		assertEquals(0, task.getInt("task_status"));
	}

	@Test
	public void quickTaskIsPublishedOfflineAtOnce() throws Exception {
		String id = loggedIn("13800000013", "发布人");
		ReleaseTaskActivity form = openForm(R.id.release_task_btn);
		// The two clicks check and then uncheck the quick task box.
		form.findViewById(R.id.auto_complete).performClick();
		form.findViewById(R.id.auto_complete).performClick();
		// Unchecked, the quick task's end time is gone from the form and from what is sent.
		assertEquals("请选择截止时间", release(form));
		form.findViewById(R.id.auto_complete).performClick();
		// Checked again, publishing finishes the form directly, with no payment screen.
		click(form, R.id.ttitlebat_rgiht_btn);
		waitUntil(() -> form.isFinishing());
		// The first task listed for the city is taken as the one just published.
		JSONObject task = command("101", new JSONObject().put("city", "大连")).getJSONArray("list").getJSONObject(0);
		assertEquals(id, task.getString("user_id"));
		assertEquals("1", task.getString("deal_type"));
		assertEquals("1", task.getString("quick_task"));
		assertEquals("0", task.getString("price"));
		assertEquals("11", task.getString("tag"));
		assertEquals("快速任务", task.getString("description"));
		assertEquals(text(form, R.id.releasetask_date), task.getString("task_time"));
		assertEquals(text(form, R.id.releasetask_enddate), task.getString("end_time"));
	}

	/** Picks the day first, then the year and month, as a wheel left on the 30th or 31st is. */
	static String pickDay(ReleaseTaskActivity form, int year, int month, int day) {
		// The month goes to index 0, a 31-day month, first, so the day index holds before the year
		// and month change. The date returned is the first 10 characters of the end date text,
		// yyyy-MM-dd.
		click(form, R.id.releasetask_enddate_btn);
		Dialog d = dialogWith(R.id.year);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(0);
		((WheelView) d.findViewById(R.id.day)).setCurrentItem(day - 1);
		((WheelView) d.findViewById(R.id.year)).setCurrentItem(year - 1990);
		((WheelView) d.findViewById(R.id.month)).setCurrentItem(month - 1);
		d.findViewById(R.id.btn_datetime_sure).performClick();
		return text(form, R.id.releasetask_enddate).substring(0, 10);
	}

	@Test
	public void dayBeyondTheMonthRunsIntoTheNext() throws Exception {
		loggedIn("13800000014", "发布人");
		ReleaseTaskActivity form = Robolectric.buildActivity(ReleaseTaskActivity.class,
				new Intent(app(), ReleaseTaskActivity.class).putExtra("type", 1)).setup().get();
		// February 30 runs past the month's end: 2027 has 28 days, so it becomes March 2, and
		// leap-year 2028 has 29, so it becomes March 1. April 31 becomes May 1.
		assertEquals("2027-03-02", pickDay(form, 2027, 2, 30));
		assertEquals("2028-03-01", pickDay(form, 2028, 2, 30));
		assertEquals("2028-02-29", pickDay(form, 2028, 2, 29));
		assertEquals("2027-05-01", pickDay(form, 2027, 4, 31));
	}
}
