package com.elvalia.deng.module.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.util.SharePre;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for showing the Guide Pages
 * 
 */
public class GuidepageActivity extends BaseActivity implements
		AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {

	// The last image is a transparent page; reaching it closes the guide
	private final int mImageIds[] = { R.drawable.guide01, R.drawable.guide02,
			R.drawable.guide03_2, R.drawable.guide04,
			R.drawable.begin1_backup, R.drawable.transparent_bg };

	/**
	 * Bitmaps decoded by the adapter, held by page position so that onDestroy can recycle them.
	 */
	private List<Bitmap> mBitmaps;

	private int mModuleID;

	private Gallery mGallery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first, because initData uses mGallery, which initView sets.
		initView();
		initData();

		// getStringExtra gives null when the starting intent has no "version" extra; the value
		// goes to SharePre as it is.
		String version = getIntent().getStringExtra("version");
		SharePre.saveVersion(version, false);

		// Mark the guide as shown so it is not opened again
		SharePre.saveFirst(false);
	}

	private void initView() {

		setContentView(R.layout.guidepage_activity);

		layout = findViewById(R.id.guideGallery_layout);
		mGallery = (Gallery) findViewById(R.id.guideGallery);

	}

	private void initData() {

		mGallery.setAdapter(new ImageAdapter(this));
		mGallery.setSelection(0);
		mGallery.setOnItemSelectedListener(this);

		// The adapter is set before this list exists. getView runs only when the gallery is laid
		// out after onCreate, so the list is there by then. The capacity is only a hint, and the
		// list starts empty.
		mBitmaps = new ArrayList<Bitmap>(mImageIds.length);

	}

	@Override
	protected void onDestroy() {
		// Every decoded page is recycled before the activity goes. Null entries and bitmaps
		// already recycled are skipped.
		if (mBitmaps != null) {
			for (int i = 0; i < mBitmaps.size(); i++) {
				if (mBitmaps.get(i) != null && !mBitmaps.get(i).isRecycled()) {
					mBitmaps.get(i).recycle();
				}
			}
			System.gc();
			super.onDestroy();
		} else {
			System.gc();
			super.onDestroy();
		}
	}

	/**
	 * Holds the ImageView of one gallery page.
	 */
	private class DataHold {
		ImageView mImageView;
	}

	public class ImageAdapter extends BaseAdapter {
		public ImageAdapter(Context c) {

		}

		public int getCount() {
			return mImageIds.length;
		}

		public Object getItem(int position) {
			return mImageIds[position];
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Each page is one ImageView that fills the gallery, stretched with FIT_XY over a white
		 * background.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHold dh = null;

			if (convertView == null) {
				dh = new DataHold();
				dh.mImageView = new ImageView(GuidepageActivity.this);
				dh.mImageView.setLayoutParams(new Gallery.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				dh.mImageView.setBackgroundResource(R.color.white);
				dh.mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				dh = (DataHold) convertView.getTag();
			}

			// Decode the bitmap lazily and cache it for recycling in onDestroy
			if (position >= mBitmaps.size() || mBitmaps.get(position) == null) {

				mBitmaps.add(position, readBitmap(mImageIds[position]));
			}
			dh.mImageView.setImageBitmap(mBitmaps.get(position));

			return dh.mImageView;
		}
	}

	/**
	 * Called when an item is selected. Selecting the last page closes the
	 * guide; on the second to last page the layout background is removed.
	 * 
	 * @param parent
	 *            The adapter view.
	 * @param v
	 *            The selected view.
	 * @param position
	 *            The selected position.
	 * @param id
	 *            The id associated with the position.
	 */
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {
		// The last entry is the transparent page, so swiping onto it closes the guide.
		if (position == mImageIds.length - 1) {
			onItemClick(parent, v, position, id);

			finish();
		} else if (position == mImageIds.length - 2) {
			// On the second to last page the layout background is removed before the transparent
			// last page is reached.
			layout.setBackgroundDrawable(null);
		}
	}

	/**
	 * Called when the adapter view has nothing selected; nothing is done.
	 * 
	 * @param parent
	 *            The adapter view.
	 */
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Called when an item has been clicked. Clicking the last page closes
	 * the guide.
	 * 
	 * @param parent
	 *            The adapter view.
	 * @param v
	 *            The clicked on view.
	 * @param position
	 *            The position.
	 * @param id
	 *            The id.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Only the last page reacts to a click. Clicks on the other pages do nothing.
		if (position == mImageIds.length - 1) {
			finish();
		}
	}

	private View layout;

	/**
	 * Decodes at full size with no sampling, in RGB_565 at 2 bytes per pixel with no alpha. For
	 * example, a 720x1280 page takes 720*1280*2 = 1,843,200 bytes.
	 */
	private Bitmap readBitmap(int id) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		InputStream is = this.getResources().openRawResource(id);
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inInputShareable = true;
		opt.inPurgeable = true;
		try {
			return BitmapFactory.decodeStream(is, null, opt);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private int computeSampleSize(BitmapFactory.Options options,
			int targetW, int targetH) {
		int inSampleSize = 1;
		final int height = options.outHeight;
		final int width = options.outWidth;
		final int widthSample = width / targetW;
		final int heightSample = height / targetH;
		inSampleSize = Math.max(widthSample, heightSample);
		if (inSampleSize != 0) {
			// A larger sample size gives a smaller image
			if (inSampleSize > 1) {
				if (width > targetW) {
					if ((width / inSampleSize) > targetW) {
						inSampleSize++;
					}
				}
				if (height > targetH) {
					if ((height / inSampleSize) > targetH) {
						inSampleSize++;
					}
				}
			}
			if (inSampleSize % 2 == 1) {
				inSampleSize++;
			}
		} else {
			inSampleSize = 1;
		}
		return inSampleSize;
	}
}
