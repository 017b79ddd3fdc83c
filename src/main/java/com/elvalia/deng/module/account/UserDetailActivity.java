/*
 * Edits the signed-in user's profile: the form is filled from values stored by SharePre, and the
 * avatar can be changed to a preset picture, a gallery image or a camera shot. Every new avatar is
 * written to the single file head_img<account>.jpg under Util.getPhotoPath(), and the editPhoto
 * flag is set. Saving runs three checks, then sends the profile through UserDetailModifyAction.
 * When editPhoto is set, it also starts a background thread that uploads that file. NoticeSuccess
 * is called back by the action once the server accepts the profile, and it closes the wait dialog
 * that save opened.
 */
package com.elvalia.deng.module.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.address.SetAddressActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/// 我的资料
public class UserDetailActivity extends BaseActivity {

	private TextView area;
	private TextView sex;
	private TextView birthday;
	private EditText nick;
	private ImageView head_img;
	private EditText mail;
	private EditText mobile_phone;
	private String sel_province = "";
	private String sel_city = "";
	private String sel_region = "";
	/**
	 * Set on the UI thread whenever a new avatar file is written, and cleared by upload on its
	 * worker thread after a 200 response; volatile so each thread sees the other's write.
	 */
	private volatile boolean editPhoto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData only seeds the address selection while the
		// views and listeners are created in initView.
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.user_detail_activity);

		findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		((RadioButton) findViewById(R.id.psop_nav_btn5)).setChecked(true);

		setTitleBar(R.string.back, R.string.str_my_info, false, R.string.save);

		head_img = (ImageView) findViewById(R.id.head_img);
		head_img.setOnClickListener(this);
		// Queues an asynchronous load of the stored head image name into head_img, so the view
		// fills in after onCreate returns.
		PicDownLoading.getInstance().addMsg(
				new PicItem(this, SharePre.getHeadImg(), "", head_img));

		nick = (EditText) findViewById(R.id.user_nick_name_value);
		nick.setText(SharePre.getUserName());

		sex = (TextView) findViewById(R.id.user_sex_value);
		sex.setText(SharePre.getSex());
		sex.setOnClickListener(this);

		birthday = (TextView) findViewById(R.id.user_birthday_value);
		birthday.setText(SharePre.getBirthday());
		birthday.setOnClickListener(this);

		area = (TextView) findViewById(R.id.user_area_value);
		// Only province and city are stored, so a region chosen earlier is not shown again on a
		// later visit.
		area.setText(SharePre.getProvince() + SharePre.getCity());
		area.setOnClickListener(this);

		mail = (EditText) findViewById(R.id.user_mail_value);
		mail.setText(SharePre.getMail());
		
		// A fresh screen has no unsaved avatar, so save will not upload until one of the avatar
		// paths sets this flag again.
		editPhoto = false;

		mobile_phone = (EditText) findViewById(R.id.user_tel_value);
		mobile_phone.setText(SharePre.getMobilePhone());
		
		
	}

	private void initData() {
		// Seeds the selection from stored values so that saving without opening the address picker
		// resends the current province and city rather than empty strings.
		sel_province=SharePre.getProvince();
		sel_city=SharePre.getCity();
	}

	public void onClick(View v) {
		// The base class handles clicks first; only the ids below are handled here, and any other
		// id falls through with no effect.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			// The keyboard is hidden before leaving or saving, so it does not stay open over the
			// next screen or the dialog.
			Util.hideSystemKeyBoard(this, nick);
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			Util.hideSystemKeyBoard(this, nick);
			save();
			break;
		case R.id.head_img:
			addImage();
			break;
		case R.id.user_sex_value:
			edit_sex();
			break;
		case R.id.user_birthday_value:
			edit_birthday();
			break;
		case R.id.user_area_value:
			edit_address();
			break;
		}
	}

	private void addImage() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.add_photo_dialog, null);
		// The dialog offers eight preset avatars plus gallery and camera buttons. Every preset
		// handler overwrites the same head_img<account>.jpg file, so only the last choice is kept
		// for upload.
		final Dialog selectorDialog = new Dialog(this, R.style.addphotodialog);
		selectorDialog.setContentView(view);
		selectorDialog.show();
		selectorDialog.setCanceledOnTouchOutside(true);

		view.findViewById(R.id.img_head01).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img01);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.img_head02).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img02);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.img_head03).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img03);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.img_head04).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img04);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.img_head05).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img05);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.img_head06).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img06);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.img_head07).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img07);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.img_head08).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bitmap bitmap = BitmapFactory.decodeResource(
								getResources(), R.drawable.default_head_img08);
						head_img.setImageBitmap(bitmap);

						Util.saveFile(bitmap, Util.getPhotoPath(),
								"head_img" + SharePre.getAccount() + ".jpg");
						editPhoto = true;
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.release_task_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog is dismissed after the intent is launched; the picked image
						// comes back to onActivityResult with request code 1.
						browseSelectionImage();
						selectorDialog.dismiss();

					}
				});
		view.findViewById(R.id.provide_service_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The photo comes back to onActivityResult with request code 2, which then
						// sends it on to the crop step.
						takePhoto();
						selectorDialog.dismiss();
					}
				});

		WindowManager windowManager = getWindowManager();
		windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = selectorDialog.getWindow()
				.getAttributes();
		// Makes the avatar chooser dialog 80% opaque.
		lp.alpha = 0.8f; // 透明度
		selectorDialog.getWindow().setAttributes(lp);
	}

	/**
	 * Holds the camera output file between takePhoto and the request-code 2 result, where it is
	 * handed to the crop intent; the camera result intent itself is not read.
	 */
	private Uri takePhotoUri;

	private void takePhoto() {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The timestamp in the name gives each capture its own temp file, so the delete below
			// only matters on a clash within the same millisecond.
			File file = new File(Util.getPhotoPath(), "temp"
					+ System.currentTimeMillis() + ".jpg");
			if (file.exists()) {
				file.delete();
			}
			File folder = new File(Util.getPhotoPath());
			// The folder must exist before createNewFile, or that call throws IOException and the
			// toast below is shown instead of opening the camera.
			if (!folder.exists()) {
				folder.mkdirs();
			}

			file.createNewFile();
			takePhotoUri = Uri.fromFile(file);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
			startActivityForResult(intent, 2);
		} catch (IOException e) {
			e.printStackTrace();
			showToast("无法创建照片文件");
		}
	}

	private void browseSelectionImage() {
		Intent intent = new Intent();
		intent.setType("image/*");

		// These crop extras ask the picker for a 1:1 crop scaled to 100x100 and returned inline
		// under "data"; pickers that ignore them are handled by the Uri fallback in
		// onActivityResult.
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);

		System.gc();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK, such as a cancelled picker, camera or address screen, are
		// ignored and leave all state as it was.
		if (resultCode == RESULT_OK) {
			// Code 1 is the gallery result and code 3 is the crop result that follows a camera
			// shot; both can carry the image inline under "data".
			if (requestCode == 1 || requestCode == 3) {
				if (data == null) {
				} else {
					Bitmap photoBmp = (Bitmap) data.getParcelableExtra("data");
					// Most pickers hand back the picked image's Uri and no bitmap.
					if (photoBmp == null && data.getData() != null) {
						try {
							// Shrinks the full image to a 100x100 thumbnail to match the size the
							// crop extras ask for. If loading throws, photoBmp stays null and the
							// format-failure toast is shown.
							photoBmp = ThumbnailUtils.extractThumbnail(MediaStore.Images.Media.getBitmap(
									getContentResolver(), data.getData()), 100, 100);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (photoBmp == null) {
						showToast(getString(R.string.str_headpotoformatfail));
					} else {
						head_img.setImageBitmap(photoBmp);
						Util.saveFile(photoBmp, Util.getPhotoPath(), "head_img"
								+ SharePre.getAccount() + ".jpg");
						editPhoto = true;
					}
				}
			} else if (requestCode == 2) {

				// Camera result: the saved file at takePhotoUri is sent to the crop activity with
				// the same 100x100 square extras, and its result returns as request code 3.
				Intent intent = new Intent("com.android.camera.action.CROP");

				intent.setDataAndType(takePhotoUri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 100);
				intent.putExtra("outputY", 100);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true); // no face detection

				startActivityForResult(intent, 3);

			} else if (requestCode == 20130901) {
				// Region is shown next to province and city here, but save sends only sel_province
				// and sel_city.
				sel_province = data.getStringExtra("province");
				sel_city = data.getStringExtra("city");
				sel_region = data.getStringExtra("region");
				area.setText(sel_province + sel_city + sel_region);
			}
		}
	}

	private void edit_sex() {
		final String sexStr[] = new String[] {
				getResources().getString(R.string.str_sex_man),
				getResources().getString(R.string.str_sex_woman) };
		// Any text other than the "man" string, including empty, preselects index 1; save uses the
		// same comparison, so "man" becomes 1 and anything else becomes 0.
		int iSel = sex.getText()
				.equals(getResources().getString(R.string.str_sex_man)) ? 0 : 1;

		new AlertDialog.Builder(this)
				.setTitle(R.string.str_sex)
				.setSingleChoiceItems(sexStr, iSel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The choice takes effect at once with no confirm button; only the
								// displayed text changes until save is pressed.
								dialog.dismiss();
								sex.setText(sexStr[which]);
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

	/**
	 * Runs on the worker thread started by save. A null path does nothing.
	 */
	private void upload(String path) {

		if (path != null) {
			try {
				MultipartEntity entity = new MultipartEntity();
				ContentBody bin = new FileBody(new File(path));
				// The server reads the image from the multipart part named "uFile"; the user id is
				// appended to the upload host to form the target URL.
				entity.addPart("uFile", bin);

				HttpPost httpRequest = new HttpPost(
						BaseMessage.IMG_UPLOAD_HOST
								+ SharePre.getUserId());
				httpRequest.setEntity(entity);

				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				StatusLine status = httpResponse.getStatusLine();
				// The status is read before the connection manager is shut down, and the body is
				// never consumed.
				httpclient.getConnectionManager().shutdown();
				if (status.getStatusCode() == 200) {
					// Stores only the name after the last slash, for example
					// ".../photos/head_img42.jpg" gives "head_img42.jpg"; editPhoto is cleared so
					// the next save skips the upload.
					String fn = path.substring(path.lastIndexOf("/") + 1,
							path.length());
					SharePre.saveHeadImg(fn);
					editPhoto = false;
				} else {
					showToast(getString(R.string.str_headpotouploadfail));
				}
			} catch (Throwable e) {
				// Any failure, including network and file errors, ends up as its toString text in
				// a toast; editPhoto stays set, so the next save tries again.
				showToast(e.toString());
			}
		}
	}

	private void edit_birthday() {
		// Defaults are used when the field is empty or malformed; month is 0-based for
		// DatePickerDialog, so 6 means July.
		int year = 1990, month = 6, day = 15;
		try {
			String ss[] = birthday.getText().toString().split("-");
			year = Integer.parseInt(ss[0]);
			// Stored text is 1-based, for example "1988-3-9" gives year 1988, month 2 and day 9.
			// If parsing fails partway, year and month go back to the defaults, while day keeps
			// any value already parsed or 15.
			month = Integer.parseInt(ss[1]) - 1;
			day = Integer.parseInt(ss[2]);
		} catch (Throwable e) {
			year = 1990;
			month = 6;
		}

		DatePickerDialog dpd = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is 0-based, so one is added back; months and days are not
						// zero-padded, giving text like "1990-7-5".
						birthday.setText(year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth);
					}
				}, // 回调函数
				year, month, day);
		dpd.show();
	}

	private void edit_address() {
		Intent i = new Intent(this, SetAddressActivity.class);
		i.putExtra("province", sel_province);
		// The address screen's result returns on this request code and fills the three sel_
		// fields.
		startActivityForResult(i, 20130901);
	}

	private void save() {
		String nick_name = nick.getText().toString();
		int sex_ = sex.getText().equals(
				getResources().getString(R.string.str_sex_man)) ? 1 : 0;
		String birthday_str = birthday.getText().toString();

		String strMail = mail.getText().toString();
		String strTel = mobile_phone.getText().toString();

		// Receives the message returned by each check; an empty result means the input passed.
		String ssCheck;

		// 判断输入条件
		if (TextUtils.isEmpty(nick_name)) {
			// Checks run in order: nickname, then email, then phone, and only the first failure is
			// shown.
			show1btnDialog(R.string.str_prompt, "请输入昵称", null);
		} else if (!TextUtils.isEmpty(ssCheck = Util.checkEmail(strMail))) {
			show1btnDialog(R.string.str_prompt, ssCheck, null);
		} else if (!TextUtils.isEmpty(ssCheck = Util.checkPhone(strTel))) {
			show1btnDialog(R.string.str_prompt, ssCheck, null);
		}
		// 调用请求
		else {
			UserDetailModifyAction action = new UserDetailModifyAction(this,
					this, nick_name, sex_ + "", birthday_str, sel_province,
					sel_city, strMail, strTel);
			// The wait dialog is tied to the action's task, and NoticeSuccess dismisses it.
			showWait(R.string.tips_waiting, action.getTask());
			action.sendMessage();
			
			// The avatar upload starts at the same time as the profile request and does not wait
			// for it, so either can succeed without the other.
			if(editPhoto)
			{
				new Thread(
	                    new Runnable() {
	                        @Override
	                        public void run() {
	                        	upload(Util.getPhotoPath()+"head_img"+ SharePre.getAccount()+".jpg");
	                        }
	                    }
	                ).start();
			}
			
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		// Shows the server's response description; the action then writes the new values to
		// SharePre after this returns.
		showToast(action.getCrmMessage().getResDesc());
		dismissDialog();
	}
}
