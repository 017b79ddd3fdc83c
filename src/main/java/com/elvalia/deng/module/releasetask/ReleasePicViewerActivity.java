/*
 * Full-screen viewer for one picture picked while publishing a task. It decodes the file at the
 * path passed in the intent, rotates the bitmap and shows it, and lets the user delete the
 * picture. Deleting does not touch the file; it only returns the picture's index to the caller
 * with RESULT_OK.
 */
package com.elvalia.deng.module.releasetask;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;

public class ReleasePicViewerActivity extends BaseActivity implements View.OnClickListener{
	private ImageView img;
	private int index;
	private String path;
	private BitmapFactory.Options options;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData puts the bitmap into the ImageView that
		// initView looks up.
		initView();
		initData();
	}
	
	private void initView(){
		setContentView(R.layout.release_pics_viewer_activity);
		setTitleBar(R.string.back, R.string.view_original_pic, false, R.drawable.trash_can, true);
		img = (ImageView)findViewById(R.id.img);
	}
		
	private void initData(){
		// index falls back to -1 when the caller passes none, and that is the value a delete would
		// then return.
		index = getIntent().getIntExtra("index", -1);
		path = getIntent().getStringExtra("path");
		options = new ReleaseTaskActivity().getOptions(path);
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		int degree = ReleaseTaskActivity.readPictureDegree(path);
		Bitmap bitmapZippedDegree = ReleaseTaskActivity.rotaingImageView(bitmap, degree);
		img.setImageBitmap(bitmapZippedDegree);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			// Deletion needs confirmation; only this listener sends the index back and closes the
			// viewer.
			show2btnDialog(getString(R.string.str_prompt), getString(R.string.str_del_tip), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(ReleasePicViewerActivity.this, ReleaseTaskActivity.class);
					intent.putExtra("index", index);
					setResult(RESULT_OK, intent);
					finish();
				}}, 
			null);
			break;
		}
	}
}
