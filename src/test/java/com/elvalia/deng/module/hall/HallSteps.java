/*
 * Shared steps for the hall tests on top of AppTestCase: a reset of the hall's static flags before
 * each test, and helpers that publish and complete tasks, upload pictures, open the hall and the
 * task detail, and log in. Tasks are created and changed through server commands. task() reads a
 * task back and parses it with HallMsg, so detail screens get a HallItem of the same shape a list
 * hands on.
 */
package com.elvalia.deng.module.hall;

import android.content.Intent;
import android.widget.ListView;

import com.elvalia.deng.AppTestCase;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps of the hall's tests: tasks published through the server, the hall opened from the launch. */
public abstract class HallSteps extends AppTestCase {

	/**
	 * HallActivity keeps these values in static fields, which live on from one test to the next in
	 * the same run; without the reset, an announcement already shown or a city already chosen
	 * would change what the next test sees.
	 */
	@Before
	public void resetHall() {
		HallActivity.hasChooseMyLocation = false;
		HallActivity.hasShowAnnouncement = false;
		HallActivity.radioButtonIdCheched = 0;
		HallActivity.checkBoxTagCheched = 0;
	}

	/** A task of 小王 that 小李 took and 小王 then confirmed as completed (offline). */
	static String completedTask() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		String doer = newUser("13800000002", "123456", "小李");
		String id = publish(owner, "大连市", "10", "取快递", 1, "9");
		command("987", new JSONObject().put("uid", doer).put("task_id", id).put("task_status", 3));
		// The order matters: the doer first takes the task into status 3, then the owner moves it
		// to 4.
		command("987", new JSONObject().put("uid", owner).put("task_id", id).put("task_status", 4));
		return id;
	}

	/** Uploads a picture as the app does (multipart part uFile): a head image or a picture of a task. */
	static void upload(String address, String fileName) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// A blank 400 by 300 picture, encoded as JPEG in memory, gives real image bytes without a
		// file on disk.
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("uFile", new ByteArrayBody(jpeg.toByteArray(), "image/jpeg", fileName));
		HttpPost post = new HttpPost(address);
		post.setEntity(entity);
		// The reply is neither read nor checked.
		new DefaultHttpClient().execute(post);
	}

	/** Launches the app and shows the hall it opens, once its first page has come in. */
	static HallActivity openHall(final int rows) {
		HallActivity hall = hall();
		// The wait ends only when the adapter holds exactly rows items, so a page with more or
		// fewer rows keeps it going.
		waitUntil(() -> list(hall).getAdapter().getCount() == rows);
		return hall;
	}

	static ListView list(HallActivity hall) {
		return (ListView) hall.findViewById(R.id.hall_activity_list);
	}

	/** The task as the server holds it now (138), as the list screens hand it on. */
	static HallItem task(String id) throws Exception {
		Vector<HallItem> items = new Vector<HallItem>();
		// The reply of 138 is wrapped in a one-element "list", the shape parseJSONForOutside
		// reads; get(0) throws if parsing yields no item.
		HallMsg.parseJSONForOutside(new JSONObject().put("list",
				new JSONArray().put(command("138", new JSONObject().put("task_id", id)))), items);
		return items.get(0);
	}

	/** Opens the task detail of the hall's row, as a tap does. */
	static TaskDescActivity openDesc(HallActivity hall, int row) {
		// The click is made with a null view and the row as both position and id.
		list(hall).performItemClick(null, row, row);
		return opened(TaskDescActivity.class);
	}

	/** Opens the task detail of the task, as the lists of my tasks do. */
	static TaskDescActivity openDesc(String taskId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDescActivity.class);
		// The HallItem is passed as the "hallItem" extra.
		return Robolectric.buildActivity(TaskDescActivity.class, intent.putExtra("hallItem", task(taskId))).setup().get();
	}

	/** Logs in from the hall's account tab, through the login gate. */
	static void loginFromNav(HallActivity hall, String phone) {
		hall.findViewById(R.id.psop_nav_btn5).performClick();
		// The password is the 123456 that every test user is created with.
		login(phone, "123456");
	}
}
