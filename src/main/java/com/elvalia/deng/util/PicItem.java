/*
 * Holds one image request for PicDownLoading: the Activity whose UI thread shows it, the target
 * ImageView, the source url and the local path that loadPic fills in.
 */
package com.elvalia.deng.util;

import android.app.Activity;
import android.widget.ImageView;

public class PicItem{
	public Activity activity;
	public ImageView imageView;
	public String url;
	public String head_img_path;
	public PicItem(Activity activity, String url, String head_img_path, ImageView imageView){
		this.activity = activity;
		this.url = url;
		this.imageView = imageView;
		this.head_img_path = head_img_path;
	}
}
