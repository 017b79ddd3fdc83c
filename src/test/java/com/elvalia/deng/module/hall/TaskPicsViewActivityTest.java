/*
 * Checks that a task with two uploaded pictures shows exactly two thumbnails on its detail screen,
 * and that tapping the second thumbnail opens the picture viewer on that picture. Cached task
 * pictures are deleted first, so each run starts with an empty picture folder.
 */
package com.elvalia.deng.module.hall;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.Util;

import java.io.File;

import org.junit.Test;

public class TaskPicsViewActivityTest extends HallSteps {

	@Test
	public void picturesOfTaskPageInViewer() throws Exception {
		// listFiles returns null when the folder is missing or unreadable, so the loop condition
		// tests for null before indexing.
		File[] cached = new File(Util.getTaskPicturePath()).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
		String owner = newUser("13800000001", "123456", "小王");
		String id = publish(owner, "大连市", "10", "有图的任务", 1, "9");
		upload(BaseMessage.PICTURE_UPLOAD_HOST + id, id + "_1.jpg");
		upload(BaseMessage.PICTURE_UPLOAD_HOST + id, id + "_2.jpg");
		TaskDescActivity desc = openDesc(openHall(1), 0);
		View second = desc.findViewById(R.id.task_pic_2);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.GONE, desc.findViewById(R.id.task_pic_3).getVisibility());
		second.performClick();

		TaskPicsViewActivity viewer = opened(TaskPicsViewActivity.class);
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		// The pager gets its adapter some time after the viewer starts, so the test polls for it
		// before counting pages.
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		// There are two pages for the two uploads, and the current item is 1 because the second
		// thumbnail (zero-based index 1) was tapped.
		assertEquals(1, pager.getCurrentItem());
	}
}
