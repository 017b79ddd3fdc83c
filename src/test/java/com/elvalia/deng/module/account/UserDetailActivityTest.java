/*
 * Checks editing of user details: a malformed mail is refused, and a new nick name, mail and head
 * image, chosen either from the built-in images or from the gallery, are saved both to the local
 * preferences and to the server profile. The first test also fetches the uploaded image from the
 * test image server to prove the upload arrived.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.elvalia.deng.R;
import com.elvalia.deng.util.SharePre;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class UserDetailActivityTest extends AccountSteps {

	@Test
	public void editsDetailsRefusesBadMailAndUploadsHeadImage() throws Exception {
		UserDetailActivity detail = from(myAccount("13800000001", "小明"), R.id.my_info, UserDetailActivity.class);
		assertEquals("小明", text(detail, R.id.user_nick_name_value));
		type(detail, R.id.user_mail_value, "xiaoming@");
		click(detail, R.id.ttitlebat_rgiht_btn);
		assertEquals("请输入正确的邮箱地址", message());

		click(detail, R.id.head_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.img_head03).performClick();
		type(detail, R.id.user_nick_name_value, "大明");
		type(detail, R.id.user_mail_value, "daming@example.com");
		click(detail, R.id.ttitlebat_rgiht_btn);
		// The expected file name is head_img, then the account number, then .jpg, and the same
		// name is checked locally and in the profile.
		final String image = "head_img13800000001.jpg";
		waitUntil(() -> image.equals(SharePre.getHeadImg()) && "大明".equals(SharePre.getUserName()));
		assertEquals("大明", profile("13800000001").getString("nick_name"));
		assertEquals("daming@example.com", profile("13800000001").getString("mail"));
		assertEquals(image, profile("13800000001").getString("head_img"));
		// A 200 answer with a positive content length shows the file is actually served, not only
		// named in the profile.
		HttpURLConnection served = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getImgPort() + "/head_img/" + image)
				.openConnection();
		assertEquals(200, served.getResponseCode());
		assertTrue(served.getContentLength() > 0);
	}

	@Test
	public void anImagePickedFromTheGalleryBecomesTheHeadImage() throws Exception {
		UserDetailActivity detail = from(myAccount("13800000002", "小红"), R.id.my_info, UserDetailActivity.class);
		click(detail, R.id.head_img);
		ShadowDialog.getLatestDialog().findViewById(R.id.release_task_btn).performClick();
		Intent pick = nextStarted();
		// The gallery answers with the picked image's address, as most do, and no bitmap
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A real 300 by 200 JPEG is registered behind the content address, so reading the picked
		// image gives bytes that decode.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		shadowOf(app().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
		// The result is handed back for the exact intent the dialog started, which lets the
		// activity match it to its own request.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		click(detail, R.id.ttitlebat_rgiht_btn);
		waitUntil(() -> "head_img13800000002.jpg".equals(profile("13800000002").getString("head_img")));
	}
}
