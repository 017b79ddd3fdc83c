package com.elvalia.deng.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.elvalia.deng.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 通用工具：版本、路径、图片保存、输入检查、时间格式、软键盘和等待框。
 */
public class Util {

	private static ProgressDialog progressDialog;

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static Device getOSParameters() {
		return new Device(Build.MODEL, Build.VERSION.RELEASE);
	}

	/** 存储根目录，末尾不带“/” */
	public static String getSavePath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getPhotoPath() {
		return getSavePath() + "/dengdeng/photo/";
	}

	public static String getTaskPicturePath() {
		return getSavePath() + "/dengdeng/taskpicture/";
	}

	public static void saveFile(Bitmap bitmap, String dir, String fileName) {
		save(bitmap, dir, fileName, 80);
	}

	/** 不做有损压缩，原质量保存 */
	public static void saveUnzippedFile(Bitmap bitmap, String dir, String fileName) {
		save(bitmap, dir, fileName, 100);
	}

	private static void save(Bitmap bitmap, String dir, String fileName, int quality) {
		new File(dir).mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(dir, fileName));
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** 读应用数据目录下的文件，不存在时返回null */
	public static InputStream readFileFromData(Context context, String fileName) {
		try {
			return context.openFileInput(fileName);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/** 把assets/assetDir下的文件拷到应用数据目录 */
	public static void CopyAssets(Context context, String assetDir) {
		try {
			for (String name : context.getAssets().list(assetDir)) {
				InputStream in = context.getAssets().open(assetDir + "/" + name);
				OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
				byte[] buf = new byte[4096];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void hideSystemKeyBoard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftInput(Activity activity, View view) {
		hideSystemKeyBoard(activity, view);
	}

	/** 返回错误提示，号码正确时返回"" */
	public static String checkPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			return "请输入手机号码";
		}
		if (!phone.matches("1[3-9]\\d{9}")) {
			return "请输入正确的手机号码";
		}
		return "";
	}

	/** 邮箱可不填；填了须格式正确。返回错误提示或"" */
	public static String checkEmail(String email) {
		if (TextUtils.isEmpty(email) || email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return "";
		}
		return "请输入正确的邮箱地址";
	}

	public static float Dp2Px(float dp) {
		return dp * BaseActivity.scale + 0.5f;
	}

	private static String format(long time, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(time));
	}

	public static String getCurrentsTime2() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	public static String getCurrentsTime3() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
	}

	public static String getCurrentsTimeAddOneHour() {
		return format(System.currentTimeMillis() + 3600 * 1000L, "yyyy-MM-dd HH:mm");
	}

	public static String getCurrentsTimeAddTwoHour() {
		return format(System.currentTimeMillis() + 2 * 3600 * 1000L, "yyyy-MM-dd HH:mm");
	}

	/** 发布时间距今多久，如“5分钟前” */
	public static String timeLength(String create_date) {
		try {
			long minutes = (System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(create_date).getTime()) / 60000;
			if (minutes < 1) {
				return "刚刚";
			} else if (minutes < 60) {
				return minutes + "分钟前";
			} else if (minutes < 24 * 60) {
				return minutes / 60 + "小时前";
			}
			return minutes / (24 * 60) + "天前";
		} catch (ParseException e) {
			return create_date;
		} catch (NullPointerException e) {
			return "";
		}
	}

	/** 服务器时间去掉秒，如“2014-06-17 18:30” */
	public static String formatDate(String end_time) {
		if (end_time != null && end_time.length() > 16) {
			return end_time.substring(0, 16);
		}
		return end_time;
	}

	public static void showProgressDialog(Context context, String title, String message) {
		dismissDialog();
		progressDialog = ProgressDialog.show(context, title, message == null ? "请稍候..." : message);
	}

	public static void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static void toastMessage(Activity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
