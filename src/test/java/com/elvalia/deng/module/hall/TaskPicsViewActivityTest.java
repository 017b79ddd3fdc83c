package com.elvalia.deng.module.hall;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.network.SigilMessage;
import com.elvalia.deng.util.Util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;

public class TaskPicsViewActivityTest extends HallSteps {

	/** Uploads a picture of the task as the publish form does (multipart part uFile). */
	private static void upload(String taskId, String fileName) throws Exception {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("uFile", new ByteArrayBody(jpeg.toByteArray(), "image/jpeg", fileName));
		HttpPost post = new HttpPost(SigilMessage.PICTURE_UPLOAD_HOST + taskId);
		post.setEntity(entity);
		new DefaultHttpClient().execute(post);
	}

	@Test
	public void picturesOfTaskPageInViewer() throws Exception {
		File[] cached = new File(Util.getTaskPicturePath()).listFiles();
		for (int i = 0; cached != null && i < cached.length; i++) {
			cached[i].delete();
		}
		String owner = newUser("13800000001", "123456", "小王");
		String id = publish(owner, "大连市", "10", "有图的任务", 1, "9");
		upload(id, id + "_1.jpg");
		upload(id, id + "_2.jpg");
		TaskDescActivity desc = openDesc(openHall(1), 0);
		View second = desc.findViewById(R.id.task_pic_2);
		assertEquals(View.VISIBLE, second.getVisibility());
		assertEquals(View.GONE, desc.findViewById(R.id.task_pic_3).getVisibility());
		second.performClick();

		TaskPicsViewActivity viewer = opened(TaskPicsViewActivity.class);
		final ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		waitUntil(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}
}
