/*
 * Shows a task's pictures in a swipeable pager that opens on the page given by the intent's index.
 * onCreate builds each expected file name as task_id_N.jpg, with N running from 1 to picCount. A
 * file already in the picture directory is counted at once through show(). Any other file is
 * fetched by a DLThread on a background thread, which posts the decoded bitmap to vHandler; the
 * handler saves it and then calls show(). imgDownlodedCount is the shared counter, and only when
 * it reaches picCount does show() decode every file into an ImageView and give the views to the
 * pager.
 */
package com.elvalia.deng.module.hall;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.Util;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class TaskPicsViewActivity extends BaseActivity {

	/**
	 * Counts pictures that are ready, whether cached or downloaded; show() increments it and
	 * builds the pager only when it equals picCount.
	 */
	int imgDownlodedCount = 0;
	String task_id;
	int picCount;
	private BitmapFactory.Options options;
	/**
	 * File names are appended directly to this path, both when checking the cache and when
	 * decoding.
	 */
	String dirPath = Util.getTaskPicturePath();
	ViewPager vp;
	List<View> listViews = new ArrayList<View>();
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_pic_view);
		setTitleBar(R.string.back, R.string.view_original_pic, false, 0);
		findViewById(R.id.ttitlebat_left_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		showWait(R.string.tips_waiting, null);
		vp = (ViewPager) findViewById(R.id.viewpager);
		task_id = getIntent().getStringExtra("task_id");
		picCount = getIntent().getIntExtra("picCount", 0);
		// Page to open, applied with setCurrentItem only after the adapter exists.
		index = getIntent().getIntExtra("i", 0);
		for (int i = 0; i < picCount; i++) {
			// Numbering starts at 1, so with task_id "t9" and picCount 2 the names are "t9_1.jpg"
			// and "t9_2.jpg". With picCount 0 the loop does not run and show() is never called.
			String fileName = task_id + "_" + (i + 1) + ".jpg";
			String url = BaseMessage.TASK_PICTURE_DOWNLOAD_HOST + "/task_img/" + task_id + "/"
					+ fileName;
			File file = new File(dirPath + fileName);
			if (!file.exists()) {
				DLThread thread_dl = new DLThread();
				thread_dl.url = url;
				thread_dl.fileName = fileName;
				Thread thread = new Thread(thread_dl);
				thread.start();
			} else {
				// A cached file counts as ready right away; the pager may still wait for downloads
				// of other pictures.
				show();
			}
		}
	}

	public void show() {
		imgDownlodedCount++;
		// For example, with picCount 3, two cached files and one download, the third call to
		// show() is the one that decodes and displays all three.
		if (imgDownlodedCount == picCount) {
			Bitmap oneBitmap = null;
			listViews.clear();
			for (int i = 0; i < picCount; i++) {
				String oneFileName = task_id + "_" + (i + 1) + ".jpg";
				// A new ReleaseTaskActivity instance is created only to call its getOptions for
				// this path, and the result is used to decode the file.
				options = new ReleaseTaskActivity().getOptions(dirPath
						+ oneFileName);
				oneBitmap = BitmapFactory.decodeFile(dirPath + oneFileName,
						options);
				ImageView imgv = new ImageView(TaskPicsViewActivity.this);
				imgv.setImageBitmap(oneBitmap);

				listViews.add(imgv);
			}
			vp.setAdapter(new MyPagerAdapter(listViews));
			vp.setCurrentItem(index);
			// Closes the wait dialog opened in onCreate once the pages are in place.
			dismissDialog();
		}
	}

	/**
	 * Serves prebuilt views, adding and removing the same instances rather than creating new
	 * pages.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			// Returns the view itself as the page key, which isViewFromObject matches by identity.
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * Created with the no-argument Handler constructor while the activity is built, so messages
	 * run on that thread's Looper, where show() may touch views.
	 */
	private Handler vHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Message 2 carries a two-element list from DLThread: the Bitmap at 0 and the file
				// name at 1.
				List<Object> obj = (List<Object>) msg.obj;
				Bitmap bitmap = (Bitmap) obj.get(0);
				String fileName = (String) obj.get(1);
				// The bitmap is saved again here under dirPath, after DLThread has already saved
				// it under Util.getTaskPicturePath().
				Util.saveUnzippedFile(bitmap, dirPath, fileName);
				show();
			default:
				break;
			}
		}
	};

	/**
	 * Only its run() is used; onCreate wraps each instance in a separate Thread to start it.
	 */
	class DLThread extends Thread {
		public String url;
		public String fileName;

		@Override
		public void run() {
			HttpURLConnection conn = null;
			try {
				URL urlDownload = new URL(url);
				conn = (HttpURLConnection) urlDownload
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream inputStream = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
				inputStream.close();
				String path = Util.getTaskPicturePath();
				Util.saveUnzippedFile(bitmap, path, fileName);
				List<Object> obj = new ArrayList<Object>();
				obj.add(bitmap);
				obj.add(fileName);
				vHandler.obtainMessage(2, obj)
						.sendToTarget();
			} catch (Exception e) {
				e.printStackTrace();
				dismissDialog();
				showToast(getString(R.string.download_failed));
			} finally {
				// Disconnects on both the success path and the failure path.
				if (conn != null) {
					conn.disconnect();
				}
			}
		};
	}
}
