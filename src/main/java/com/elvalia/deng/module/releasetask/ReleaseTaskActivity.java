/*
 * Collects a posting form for a task or a service: address, start and end time, reward, deposit
 * percent, label, description and contact details. release() validates the form and sends it
 * through ReleaseAction. The reply arrives in NoticeSuccess, which saves up to three attached
 * pictures under the returned task id and uploads them on a worker thread. vHandler then opens the
 * deposit payment screen or closes the activity. Pictures come from the camera or the gallery
 * through onActivityResult, are decoded downsampled into Pic entries in picList, and appear in the
 * ImageView slots of releasetask_pics_LnrLyt. Every picker and checkbox writes to the shared
 * releasetaskItem, which release() reads.
 */
package com.elvalia.deng.module.releasetask;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.baidumap.LocationOverlayDemo;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallUtil;
import com.elvalia.deng.module.hall.TurnplateView;
import com.elvalia.deng.module.releasetask.wheelview.NumericWheelAdapter;
import com.elvalia.deng.module.releasetask.wheelview.OnWheelChangedListener;
import com.elvalia.deng.module.releasetask.wheelview.WheelView;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.NetworkUtil;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The label wheel calls back into onPointTouch, and one onCheckedChanged handles all four
 * checkboxes, telling them apart by view id.
 */
public class ReleaseTaskActivity extends BaseActivity implements TurnplateView.OnTurnplateListener, CompoundButton.OnCheckedChangeListener, AddTurnplateView.OnTurnplateListener {
	// 拍照
	private static final int TAKE_PICTURE = 1000;
	// 在获取相册的消息
	private static final int CHOOSE_PICTURE = 1001;
	// 启动看图界面
	private static final int RELEASE_PIC_VIEWER = 1002;

	/**
	 * Inclusive bounds that release() enforces for a multi-person posting, so a unit price of 1 to
	 * 1000 and a head count of 2 to 50 pass.
	 */
	public static final int MIN_UNIT_PRICE = 1;
	public static final int MAX_UNIT_PRICE = 1000;
	public static final int MIN_QUANTITY = 2;
	public static final int MAX_QUANTITY = 50;

	static String alipay_task_id = "";

	// 年抬头设定(比如范围从1990-2100)
	private static int START_YEAR = 1990, END_YEAR = 2100;
	/**
	 * Set to the newest instance in onCreate and never cleared in this class.
	 */
	public static ReleaseTaskActivity instance = null;
	// 快速发布标识,0：常规发布，1：快速发布(默认0)
	private String quick_task = "0";
	// 发布图片用的字段
	private String picture_task_id = "";

	/**
	 * Date and time parts written by the listeners in showDatePicker and read when its dialog is
	 * confirmed.
	 */
	private int year;
	private int monthOfYear;
	private int dayOfMonth;
	private int hourOfDay;
	private int minute;

	/**
	 * The label wheel built by showPopupWindow; mPopupWindow hosts it, and onPointTouch dismisses
	 * it once a valid label is chosen.
	 */
	AddTurnplateView view;
	PopupWindow mPopupWindow;
	private EditText releasetask_reward;
	private EditText releasetask_desc;
	private EditText releasetask_name;
	private EditText releasetask_tel;
	private TextView releasetask_date;
	private TextView releasetask_enddate;
	private TextView releasetask_address;
	private EditText bail_percent;
	private TextView releasetask_label;
	private CheckBox auto_complete;
	private CheckBox multi_people_task_ChkBx;
	private LinearLayout multi_people_fill_in_layout;
	private EditText multi_people_unitprice_EdtTxt;
	private EditText multi_people_quantity_EdtTxt;

	/**
	 * The single form model: filled from intent extras, a republished item, the pickers and
	 * release(), then handed to ReleaseAction.
	 */
	private ReleasetaskItem releasetaskItem;
	/**
	 * When non-empty, initData hides the multi-person option, and the value is sent both with the
	 * release request and to the payment screen.
	 */
	private String invitee_id; // 指定雇佣者id
	private CheckBox offline_pay_chkbx;
	/**
	 * Present only when a task is being republished; a non-null value makes initData call
	 * initRepublishData.
	 */
	private HallItem hallItem;
	/**
	 * Built in NoticeSuccess and started either at once or by vHandler after all pictures have
	 * uploaded.
	 */
	private Intent nextIntent;
	private ImageButton releasetask_add_pics_ImgBtn;
	private CheckBox original_pic_ChkBx;
	private LinearLayout releasetask_pics_LnrLyt;
	private ImageView releasetask_pics_added_1;
	private ImageView releasetask_pics_added_2;
	private ImageView releasetask_pics_added_3;
	private TextView pic_total_size_TxtV;
	private ProgressDialog uploadingPicsProgressDialog;
	/**
	 * Matches the three ImageView slots; saveToListThenShow hides the add button when picList
	 * reaches this size.
	 */
	private final int MAX_COUNT = 3;
	/**
	 * Byte total recomputed by calaSizeThenShow and formatted by getTheStringSizeOfPic.
	 */
	private long totalSize = 0L;
	/**
	 * List order matches slot order, so index i is shown in slot i, opened by gotoPicViewer(i) and
	 * uploaded as file suffix i + 1.
	 */
	private List<Pic> picList = new ArrayList<Pic>();
	/**
	 * The camera output path set by takePhoto and read when the camera returns.
	 */
	String path = "";
	/**
	 * The wheel date-time dialog from showDateTimePicker; its confirm and cancel buttons both
	 * dismiss it.
	 */
	private Dialog dialog;
	private Button btn_sure;
	private Button btn_cancel;

	/**
	 * The intent must be read before initView, because initView shows the location and type.
	 * initData must come after initView, because it writes into the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		releasetaskItem = new ReleasetaskItem();
		instance = this;

		// Location extras come from the launching screen; the map picker can replace them later in
		// onActivityResult.
		invitee_id = getIntent().getStringExtra("invitee_id");
		releasetaskItem.city = getIntent().getStringExtra("city");
		releasetaskItem.location = getIntent().getStringExtra("strInfo");
		releasetaskItem.location_la = getIntent().getStringExtra("lat");
		releasetaskItem.location_lo = getIntent().getStringExtra("lon");
		// Null unless the caller is republishing an existing hall item.
		hallItem = (HallItem) getIntent().getSerializableExtra("hallItem");
		initView();
		initData();
	}

	/**
	 * Inflates the layout, picks the title by type (1 for a request, anything else for a service,
	 * default 1 when the extra is missing) and wires every click, text and checkbox listener.
	 */
	private void initView() {
		setContentView(R.layout.releasetask_activity);
		releasetaskItem.type = getIntent().getIntExtra("type", 1);
		if (releasetaskItem.type == 1) {
			setTitleBar(R.string.back, R.string.str_require, false, R.string.str_release);
		} else {
			setTitleBar(R.string.back, R.string.provide_service, false, R.string.str_release);
			((TextView) findViewById(R.id.releasetask_reward_title)).setText(R.string.service_price2);
		}
		findViewById(R.id.releasetask_address_btn).setOnClickListener(this);// 地址点击事件
		findViewById(R.id.releasetask_date_btn).setOnClickListener(this);
		findViewById(R.id.releasetask_enddate_btn).setOnClickListener(this);
		findViewById(R.id.releasetask_label_btn).setOnClickListener(this);
		findViewById(R.id.releasetask_auto_label_btn).setOnClickListener(this);

		releasetask_address = (TextView) findViewById(R.id.releasetask_address);
		releasetask_date = (TextView) findViewById(R.id.releasetask_date);
		releasetask_enddate = (TextView) findViewById(R.id.releasetask_enddate);
		releasetask_label = (TextView) findViewById(R.id.releasetask_label);
		// Indexes the static tag names with the item's current tag, so the tag must already be a
		// valid index here.
		releasetask_label.setText(ReleasetaskItem.tags[releasetaskItem.tag]);
		releasetask_reward = (EditText) findViewById(R.id.releasetask_reward);
		releasetask_desc = (EditText) findViewById(R.id.releasetask_desc);
		releasetask_name = (EditText) findViewById(R.id.releasetask_name);
		releasetask_tel = (EditText) findViewById(R.id.releasetask_tel);
		bail_percent = (EditText) findViewById(R.id.releasetask_bail);

		releasetask_address.setText(releasetaskItem.location);

		// 任务描述最多5行,超出时删掉刚输入的字符
		releasetask_desc.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after each edit. Because setText below fires this watcher again, trimming
				// repeats one character at a time until the text fits in five lines.
				if (releasetask_desc.getLineCount() > 5) {
					String str = s.toString();
					int cursorStart = releasetask_desc.getSelectionStart();
					int cursorEnd = releasetask_desc.getSelectionEnd();
					// With a collapsed cursor inside the text, the character just before the
					// cursor is removed. For example, with the cursor at 10 in a 20-character
					// text, the character at index 9 goes.
					if (cursorStart == cursorEnd && cursorStart < str.length() && cursorStart >= 1) {
						str = str.substring(0, cursorStart - 1) + str.substring(cursorStart);
					} else {
						// A cursor at the very end, at the start, or a selected range all fall
						// back to dropping the last character.
						str = str.substring(0, s.length() - 1);
					}
					releasetask_desc.setText(str);
					// The cursor is always moved to the end after a trim, even if it was in the
					// middle before.
					releasetask_desc.setSelection(releasetask_desc.getText().length());
				}
			}
		});
		releasetask_reward.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the hint in a small 12sp font when empty and the entered amount at 24sp.
				if (TextUtils.isEmpty(s.toString())) {
					releasetask_reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
				} else {
					releasetask_reward.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Checking it fills the form for a quick task; see onCheckedChanged.
		auto_complete = (CheckBox) findViewById(R.id.auto_complete);// 快速任务
		auto_complete.setOnCheckedChangeListener(this);
		// 多人任务
		multi_people_fill_in_layout = (LinearLayout) findViewById(R.id.multi_people_fill_in_layout);
		// Hidden until the multi-person box is checked.
		multi_people_fill_in_layout.setVisibility(View.GONE); // 选择了多人任务时,下方出现填写多人任务截止人数画面
		multi_people_task_ChkBx = (CheckBox) findViewById(R.id.multi_people_task_ChkBx);
		multi_people_task_ChkBx.setOnCheckedChangeListener(this);
		/* 以下为处理一个多人单价,一个截止人数,一个酬劳 */
		if (releasetaskItem.type == 2) { // 如果是发布服务界面
			multi_people_task_ChkBx.setText(getString(R.string.multi_people_service));// 改为多人服务的文字
		}
		multi_people_unitprice_EdtTxt = (EditText) findViewById(R.id.multi_people_unitprice_EdtTxt);
		multi_people_quantity_EdtTxt = (EditText) findViewById(R.id.multi_people_quantity_EdtTxt);
		// Each field gets its own watcher instance, and both recompute the reward after every
		// edit.
		multi_people_unitprice_EdtTxt.addTextChangedListener(new MutliTotalPriceWatcher());// 边输入边计算总价
		multi_people_quantity_EdtTxt.addTextChangedListener(new MutliTotalPriceWatcher());
		offline_pay_chkbx = (CheckBox) findViewById(R.id.offline_pay_chkbx);
		offline_pay_chkbx.setOnCheckedChangeListener(this);
		/*
		 * 照片从照相机取，或者从相册取出
		 */
		releasetask_add_pics_ImgBtn = (ImageButton) findViewById(R.id.releasetask_add_pics_ImgBtn);
		releasetask_pics_added_1 = (ImageView) findViewById(R.id.releasetask_pics_added_1);
		releasetask_pics_added_2 = (ImageView) findViewById(R.id.releasetask_pics_added_2);
		releasetask_pics_added_3 = (ImageView) findViewById(R.id.releasetask_pics_added_3);
		releasetask_add_pics_ImgBtn.setOnClickListener(this);// 添加照片,弹出拍照/相册选择
		releasetask_pics_added_1.setOnClickListener(this);// 点击图片进入看图界面
		releasetask_pics_added_2.setOnClickListener(this);
		releasetask_pics_added_3.setOnClickListener(this);
		releasetask_pics_LnrLyt = (LinearLayout) findViewById(R.id.releasetask_pics_LnrLyt);
		pic_total_size_TxtV = (TextView) findViewById(R.id.pic_total_size_TxtV);
		// totalSize is still 0 here, so the label starts as "0B".
		pic_total_size_TxtV.setText(getString(R.string.pic_total_size, getTheStringSizeOfPic()));
		// 原图
		original_pic_ChkBx = (CheckBox) findViewById(R.id.original_pic_ChkBx);
		original_pic_ChkBx.setOnCheckedChangeListener(this);

	}

	/**
	 * 计算多人任务总价：单价*人数
	 */
	private void calaMutliTotalPrice() {
		// Any parse failure, such as an empty or non-numeric field, clears the reward instead.
		// Otherwise the reward becomes unit price times count; for example, 15 and 4 give "60".
		// The ranges are checked later in release().
		try {
			int unitprice = Integer.parseInt(multi_people_unitprice_EdtTxt.getText().toString());
			int quantity = Integer.parseInt(multi_people_quantity_EdtTxt.getText().toString());
			releasetask_reward.setText(unitprice * quantity + "");
		} catch (Exception e) {
			releasetask_reward.setText("");
		}
	}

	/**
	 * Fills contact fields from stored user data and sets the start time to now, then lets
	 * republished data override both.
	 */
	private void initData() {
		// 取该登录用户的姓名和电话
		releasetask_name.setText(SharePre.getUserName());
		releasetask_tel.setText(SharePre.getMobilePhone());

		// 发布时间默认为当前时间
		releasetask_date.setText(Util.getCurrentsTime3());
		// The stored start time is read back from the displayed text, so release() compares it in
		// the same format as the picker output.
		releasetaskItem.task_time = releasetask_date.getText().toString();

		if (hallItem != null) {
			initRepublishData();
		}
		/*** 指定雇主或用户类型不是3/4时隐藏多人任务入口 *****/
		boolean hideMultiPeople = SharePre.getUserType() != 3 && SharePre.getUserType() != 4;
		// The multi-person option stays visible only for user types 3 and 4, and only when no
		// invitee is given.
		if (!TextUtils.isEmpty(invitee_id) || hideMultiPeople) {// 隐藏多人入口
			findViewById(R.id.multi_people_check_layout).setVisibility(View.GONE);
			findViewById(R.id.multi_people_check_layout_line_ImgV).setVisibility(View.GONE);
		}
	}

	/**
	 * 重新发布任务,如果Item不为空,要从item中拿任务数据填充页面
	 */
	private void initRepublishData() {
		// 快速任务与多人任务只能有一个被选
		if (hallItem.quick_task.equals("1")) {
			// quick_task "1" wins over partin_count > 1, so at most one of the two boxes is
			// checked. setChecked fires onCheckedChanged, whose quick branch writes the reward,
			// description, tag and times; the lines below then overwrite them, while the offline
			// box stays checked and locked.
			auto_complete.setChecked(true);
		} else if (hallItem.partin_count > 1) {
			multi_people_task_ChkBx.setChecked(true);
		}
		// Copies the old posting into the model so release() sends the same type, location,
		// invitee and counts unless the user edits them.
		releasetaskItem.quick_task = hallItem.quick_task;
		releasetaskItem.partin_count = hallItem.partin_count;
		releasetaskItem.type = hallItem.task_type;
		releasetaskItem.bail_percent = hallItem.bail_percent + "";
		releasetaskItem.description = hallItem.description;
		releasetaskItem.mobile_phone = hallItem.mobile_phone;
		releasetaskItem.nick_name = hallItem.nick_name;
		releasetaskItem.invitee_id = hallItem.invitee_id;
		releasetaskItem.user_id = hallItem.user_id;
		releasetaskItem.city = hallItem.city;
		releasetaskItem.location = hallItem.location;
		releasetaskItem.location_la = hallItem.lat + "";
		releasetaskItem.location_lo = hallItem.log + "";

		releasetask_address.setText(hallItem.location);

		releasetask_name.setText(hallItem.contacter);
		releasetask_tel.setText(hallItem.mobile_phone);
		// The old times are not reused: the start becomes now and the end becomes now plus two
		// hours.
		String currentDateTime = Util.getCurrentsTime3();
		releasetaskItem.task_time = currentDateTime;
		releasetask_date.setText(currentDateTime);
		String dateTime = Util.getCurrentsTimeAddTwoHour();
		releasetaskItem.end_time = dateTime;
		releasetask_enddate.setText(dateTime);
		releasetask_reward.setText(hallItem.price);
		bail_percent.setText(hallItem.bail_percent + "");
		// The server tag must be a numeric string; Integer.parseInt throws NumberFormatException
		// otherwise.
		int tag = Integer.parseInt(hallItem.tag);
		// 服务器的标签号(7,9-12)换回表单的序号(ReleaseMsg发送时再换回去)
		releasetaskItem.tag = tag == 7 ? 4 : tag - 9;
		releasetask_label.setText(HallUtil.getCurrentNameByTagFigure(tag + ""));
		// 如果是线下任务,则初始选上
		if (hallItem.deal_type.equals("1")) {
			offline_pay_chkbx.setChecked(true);
		}

		releasetask_desc.setText(hallItem.description);

		// The title is set again here because hallItem.task_type may differ from the intent's type
		// used in initView.
		if (hallItem.task_type == 1) {
			setTitleBar(R.string.back, R.string.str_require, false, R.string.str_release);
		} else {
			setTitleBar(R.string.back, R.string.provide_service, false, R.string.str_release);
			((TextView) findViewById(R.id.releasetask_reward_title)).setText(R.string.service_price2);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 应用调用Camera拍照
	 */
	public void takePhoto() {
		// Creates a timestamped jpg name under the task picture directory and keeps its path in
		// path for onActivityResult. The camera app is asked through EXTRA_OUTPUT to write the
		// full image to that file.
		String filePath = Util.getTaskPicturePath();
		String fileName = "take_photo_pic_" + System.currentTimeMillis() + ".jpg";
		File dir = new File(filePath);
		// Creates the directory chain first so the camera app has somewhere to write.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file name is appended straight onto the directory string, so this relies on that
		// string ending with a separator.
		File file = new File(filePath + fileName);
		path = file.getPath();
		Uri imageUri = Uri.fromFile(file);
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * 应用调用本地相册选择照片
	 */
	private void browseImage() {
		// Opens any image picker; the returned content Uri is resolved through MediaStore in the
		// CHOOSE_PICTURE branch of onActivityResult.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, CHOOSE_PICTURE);
	}

	/**
	 * 将List里所有图片都显示上
	 */
	private void setAllPicToImageView() {
		// The last child of the layout is left out of the loop. After a removal, this rewrites
		// every slot from picList, so the remaining pictures shift left. For example, removing
		// index 1 of [a, b, c] leaves slot 0 showing a, slot 1 showing c and slot 2 hidden.
		int count = releasetask_pics_LnrLyt.getChildCount() - 1;
		int size = picList.size();
		for (int i = 0; i < count; i++) {
			View v = releasetask_pics_LnrLyt.getChildAt(i);
			if (v instanceof ImageView) {
				if (i < size) {
					((ImageView) v).setImageBitmap(picList.get(i).bitmapZipped);
					v.setVisibility(View.VISIBLE);
				} else {
					((ImageView) v).setImageBitmap(null);
					v.setVisibility(View.GONE);
					// Any emptied slot means fewer than MAX_COUNT pictures, so the add button is
					// shown again.
					releasetask_add_pics_ImgBtn.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * 将选中图片显示在界面上
	 *
	 * @param pic
	 */
	private void setPicToImageView(Pic pic) {
		// Puts the new picture into the first hidden ImageView. This works because the filled
		// slots are always a contiguous run from the left.
		int count = releasetask_pics_LnrLyt.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = releasetask_pics_LnrLyt.getChildAt(i);
			if (v instanceof ImageView && v.getVisibility() == View.GONE) {
				((ImageView) v).setImageBitmap(pic.bitmapZipped);
				v.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * 保存图片到列表当中然后显示到界面上
	 *
	 * @param pic
	 */
	private void saveToListThenShow(Pic pic) {
		// Order matters: the list grows first, so the MAX_COUNT check sees the new size and
		// calaSizeThenShow includes the new picture.
		picList.add(pic);
		if (MAX_COUNT == picList.size()) {
			releasetask_add_pics_ImgBtn.setVisibility(View.GONE);
		}
		setPicToImageView(pic);
		calaSizeThenShow();
	}

	/**
	 * 获取文件大小(字节)
	 *
	 * @param filePath
	 * @return
	 * @throws Exception
	 */
	private int getFileSize(String filePath) throws Exception {

		// FileInputStream.available() is used as the file length and returned as an int. A missing
		// file throws, and getOptions catches that.
		File file = new File(filePath);
		FileInputStream fis = new FileInputStream(file);
		int fileLen = fis.available();
		fis.close();
		return fileLen;
	}

	/**
	 * 根据文件大小确定采样率,文件过大时返回null
	 */
	public BitmapFactory.Options getOptions(String filePath) {
		// Picks a decode sample size from the file length. Below 200 K the default sample size is
		// kept; 200 K to 1 M uses 2; 1 to 5 M uses 3, and so on up to 7 below 25 M. For example, a
		// 3 M file decodes at 1/3 width and height.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel, which halves the memory of the decoded thumbnails.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inJustDecodeBounds = false;
		try {
			int fileSize = getFileSize(filePath);
			if (fileSize >= 200 * 1024) // 200K
			{
				if (200 * 1024 <= fileSize && fileSize < 1024 * 1024) {
					opts.inSampleSize = 2;
				} else if (1024 * 1024 <= fileSize && fileSize < 5 * 1024 * 1024) {
					opts.inSampleSize = 3;
				} else if (5 * 1024 * 1024 <= fileSize && fileSize < 10 * 1024 * 1024) {
					opts.inSampleSize = 4;
				} else if (10 * 1024 * 1024 <= fileSize && fileSize < 15 * 1024 * 1024) {
					opts.inSampleSize = 5;
				} else if (15 * 1024 * 1024 <= fileSize && fileSize < 20 * 1024 * 1024) {
					opts.inSampleSize = 6;
				} else if (20 * 1024 * 1024 <= fileSize && fileSize < 25 * 1024 * 1024) {
					opts.inSampleSize = 7;
				} else {
					// A file of 25 M or more returns null, and every caller treats null as an
					// unusable picture.
					opts = null;
				}
			}
		} catch (Exception e) {
			// If the length cannot be read, the options are returned without a sample size, so the
			// image decodes at full resolution.
			e.printStackTrace();
		}

		return opts;
	}

	/**
	 * 将字节格式的图片大小转换为文字的形式展现
	 */
	private String getTheStringSizeOfPic() {
		// Uses integer division, so values are truncated. For example, 1536 bytes shows "1K" and
		// 1,572,864 shows "1M". Totals above 1 G match no branch and keep the starting "0B".
		String stringSize = "0B";
		if (totalSize <= 1024) {
			stringSize = totalSize + "B";
		} else if (1024 < totalSize && totalSize <= 1024 * 1024) {
			stringSize = totalSize / 1024 + "K";
		} else if (1024 * 1024 < totalSize && totalSize <= 1024 * 1024 * 1024) {
			stringSize = totalSize / 1024 / 1024 + "M";
		}
		return stringSize;
	}

	/**
	 * 根据List来计算选中图片总共多大，并显示到界面上
	 */
	private void calaSizeThenShow() {
		// Sums the original sizes when the original-picture box is checked, otherwise the
		// in-memory sizes of the thumbnails. Camera pictures store size 0, so they add nothing to
		// the original total.
		totalSize = 0;
		for (Pic onePic : picList) {
			if (original_pic_ChkBx.isChecked()) {
				totalSize += onePic.size;
			} else {
				totalSize += onePic.sizeZipped;
			}
		}
		pic_total_size_TxtV.setText(getString(R.string.pic_total_size, getTheStringSizeOfPic()));
	}

	/**
	 * 点击图片跳转到看图
	 *
	 * @param index
	 */
	private void gotoPicViewer(int index) {
		// The viewer gets the index and the file path; when it returns an "index" extra,
		// onActivityResult removes that picture.
		Intent intent = new Intent(this, ReleasePicViewerActivity.class);
		intent.putExtra("index", index);
		intent.putExtra("path", picList.get(index).path);
		startActivityForResult(intent, RELEASE_PIC_VIEWER);
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first; the ids below are this screen's controls
		// and title bar buttons.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.releasetask_address_btn:// 按钮跳转到百度定位界面
			// 无网络时进入百度地图界面地图无法加载
			if (NetworkUtil.checkNetworkAvailability(ReleaseTaskActivity.this)) {
				// The map picker only opens with a network connection; otherwise a one-button
				// prompt is shown.
				Intent intent = new Intent(ReleaseTaskActivity.this, LocationOverlayDemo.class);
				// The same request code is matched in onActivityResult to read the chosen city,
				// address and coordinates.
				startActivityForResult(intent, 20130807);
			} else {
				show1btnDialog(R.string.str_prompt, R.string.tips_network_error_1, null);
			}
			break;
		case R.id.releasetask_date_btn:// 发布时间
			// The TextView passed in decides whether the wheel result becomes the start time or
			// the end time.
			showDateTimePicker(releasetask_date);
			break;
		case R.id.releasetask_enddate_btn:
			showDateTimePicker(releasetask_enddate);
			break;
		case R.id.releasetask_label_btn:// 标签
			showPopupWindow();// 弹出标签选择
			break;
		case R.id.releasetask_pics_added_1:
			gotoPicViewer(0);
			break;
		case R.id.releasetask_pics_added_2:
			gotoPicViewer(1);
			break;
		case R.id.releasetask_pics_added_3:
			gotoPicViewer(2);
			break;
		case R.id.releasetask_add_pics_ImgBtn:
			// A new popup is built on every tap and anchored to the picture row.
			PicPopupWindow p = new PicPopupWindow(this);
			p.init(this, releasetask_pics_LnrLyt);
			break;
		case R.id.ttitlebat_left_btn:// 标题栏逻辑事件。返回
			// The keyboard is hidden before leaving or submitting so it does not outlive the
			// screen.
			Util.hideSystemKeyBoard(this, releasetask_reward);
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:// 标题栏逻辑事件。发布
			Util.hideSystemKeyBoard(this, releasetask_reward);
			release();
			break;
		}
	}

	/**
	 * 点击发布，向服务器发消息
	 */
	private void release() {
		// Validates in a fixed order and stops at the first failure with a one-button prompt. The
		// order is multi-person numbers, required fields, the time window, then reward, deposit,
		// label, description and phone format. Only when all pass does it copy the form into
		// releasetaskItem and send ReleaseAction.
		String reward = releasetask_reward.getText().toString();
		String desc = releasetask_desc.getText().toString();
		String name = releasetask_name.getText().toString();
		String tel = releasetask_tel.getText().toString();
		String percent = bail_percent.getText().toString();

		// Multi-person input is checked first, and a valid head count is stored in partin_count
		// before the other checks run.
		if (multi_people_task_ChkBx.isChecked()) {
			// 多人任务界面
			try {
				int unitprice = Integer.parseInt(multi_people_unitprice_EdtTxt.getText().toString());
				int quantity = Integer.parseInt(multi_people_quantity_EdtTxt.getText().toString());
				// Both bounds are inclusive, so a unit price of 1000 and a count of 50 pass, but
				// 1001 and 51 do not.
				if (unitprice < MIN_UNIT_PRICE || unitprice > MAX_UNIT_PRICE) {
					show1btnDialog(R.string.str_prompt, getString(R.string.multi_people_unit_price_must_bigger_than_A_less_than_B, MIN_UNIT_PRICE, MAX_UNIT_PRICE), null);
					return;
				} else if (quantity < MIN_QUANTITY || quantity > MAX_QUANTITY) {
					show1btnDialog(R.string.str_prompt, getString(R.string.multi_people_quantity_must_bigger_than_A_less_than_B, MIN_QUANTITY, MAX_QUANTITY), null);
					return;
				}
				releasetaskItem.partin_count = quantity;
			} catch (Exception e) {
				show1btnDialog(R.string.str_prompt, getString(R.string.multi_people_unit_price_or_quantity_error), null);
				return;
			}
		} else {
			// A single-person posting always sends a participant count of 1.
			releasetaskItem.partin_count = 1;
		}

		// Each required field is checked in turn, and only the first missing one is reported.
		if (TextUtils.isEmpty(releasetaskItem.location)) {
			show1btnDialog(R.string.str_prompt, R.string.str_address_hint, null);
		} else if (TextUtils.isEmpty(name)) {
			show1btnDialog(R.string.str_prompt, R.string.str_name_must, null);
		} else if (TextUtils.isEmpty(tel)) {
			show1btnDialog(R.string.str_prompt, R.string.str_tel_must, null);
		} else if (TextUtils.isEmpty(releasetaskItem.task_time)) {
			show1btnDialog(R.string.str_prompt, R.string.str_date_hint, null);
		} else if (TextUtils.isEmpty(releasetaskItem.end_time)) {
			show1btnDialog(R.string.str_prompt, R.string.str_enddate_hint, null);
		} else {

			if (TextUtils.isEmpty(releasetaskItem.task_time)) {
				String curr = Util.getCurrentsTime3();
				if (curr.compareTo(releasetaskItem.end_time) > 0) {
					show1btnDialog(R.string.str_prompt, R.string.str_enddate_err, null);
					return;
				}

			} else {
				// Times are zero-padded "yyyy-MM-dd HH:mm" strings, so string comparison orders
				// them by time. An equal start and end gets its own message.
				int ret = releasetaskItem.task_time.compareTo(releasetaskItem.end_time);
				if (ret > 0) {
					show1btnDialog(R.string.str_prompt, R.string.str_enddate_err, null);
					return;
				} else if (ret == 0) {
					show1btnDialog(R.string.str_prompt, R.string.str_enddate_err2, null);
					return;
				}
				// dateSpace truncates to whole hours. A start of 10:00 and an end of 10:59 gives 0
				// and is rejected. A span of exactly 720 hours (30 days) passes, and 721 is
				// rejected.
				long hours = dateSpace(releasetaskItem.task_time, releasetaskItem.end_time);
				int MIN_HOURS = 1;// 任务时间至少1小时
				int MAX_HOURS = 30 * 24;// 任务时间至多30天(以小时计)
				if (hours < MIN_HOURS) {
					show1btnDialog(R.string.str_prompt, getString(R.string.str_enddate_err3, MIN_HOURS), null);
					return;
				} else if (hours > MAX_HOURS) {
					show1btnDialog(R.string.str_prompt, getString(R.string.str_enddate_err4, (MAX_HOURS / 24)), null);
					return;
				}
			}

			if (releasetaskItem.task_time.compareTo(releasetaskItem.end_time) > 0) {
				show1btnDialog(R.string.str_prompt, R.string.str_enddate_err, null);
			} else if (releasetaskItem.task_time.compareTo(releasetaskItem.end_time) == 0) {
				show1btnDialog(R.string.str_prompt, R.string.str_enddate_err2, null);
			} else { // 比较发布时间和当前时间之间的时间差(以分钟为单位),看是否超过10分钟
				// minuteSpace gives the minutes from the start time to now, and times 6 over 60
				// means more than 10 minutes. For example, a start 11 minutes in the past gives 66
				// and is rejected, while a future start gives a negative value and passes.
				long minute = minuteSpace(releasetaskItem.task_time, Util.getCurrentsTime3()) * 6;

				if (minute > 60) {
					show1btnDialog(R.string.str_prompt, R.string.str_enddate_err5, null);
				} else if (TextUtils.isEmpty(reward)) {
					show1btnDialog(R.string.str_prompt, R.string.str_reward_hint, null);
				} else if (!auto_complete.isChecked() && Integer.parseInt(reward) == 0) {
					String title = ((TextView) findViewById(R.id.releasetask_reward_title)).getText().toString();// 取标题并去掉最后的冒号
					// Drops the title's last character, the colon, before putting it into the
					// zero-reward message.
					title = title.subSequence(0, title.length() - 1).toString();
					show1btnDialog(R.string.str_prompt, getString(R.string.str_reward_zero, title), null);
				}

				else if (TextUtils.isEmpty(percent)) {
					show1btnDialog(R.string.str_prompt, R.string.str_bail_hint, null);
				} else if (releasetaskItem.tag == -1) {
					show1btnDialog(R.string.str_prompt, R.string.str_label_hint, null);
				} else if (TextUtils.isEmpty(desc)) {
					show1btnDialog(R.string.str_prompt, R.string.str_task_desc_empty, null);
				} else {
					// Util.checkPhone returns an empty string for an acceptable number and a
					// message to show otherwise.
					String err = Util.checkPhone(tel);
					if (!"".equals(err)) {
						show1btnDialog(R.string.str_prompt, err, null);
					} else {

						// The form is copied into the model only after every check passes, so a
						// failed submit leaves releasetaskItem's text fields unchanged.
						releasetaskItem.price = reward;

						releasetaskItem.description = desc;
						releasetaskItem.nick_name = name;
						releasetaskItem.mobile_phone = tel;
						releasetaskItem.bail_percent = percent;
						releasetaskItem.invitee_id = invitee_id;

						releasetaskItem.quick_task = quick_task;

						ReleaseAction action = null;
						// The offline box chooses the four-argument constructor with true.
						if (offline_pay_chkbx.isChecked()) {
							action = new ReleaseAction(this, this, releasetaskItem, true);
						} else {
							action = new ReleaseAction(this, this, releasetaskItem);
						}
						// The wait dialog is tied to the action's task and is closed by
						// dismissDialog in NoticeSuccess.
						showWait(R.string.tips_waiting, action.getTask());
						action.sendMessage();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on the request code. The picture branches do not check resultCode: the camera
		// branch relies on whether the output file exists, and the gallery branch on whether data
		// is non-null.
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照
		if (requestCode == TAKE_PICTURE) {
			if (new File(path).exists()) {
				try {
					// Opening and closing a stream only tests that the file is readable; a failure
					// here is logged and decoding continues.
					new FileInputStream(path).close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The sample size from getOptions keeps the thumbnail small; null means the file
				// is too large, and a failed decode means the format is unreadable.
				BitmapFactory.Options opts = getOptions(path);
				if (opts == null) {
					showToast(getString(R.string.str_headpotoformatfail));
				} else {
					Bitmap bitmapZipped = BitmapFactory.decodeFile(path, opts);
					if (bitmapZipped == null) {// 无法解码的图片
						showToast(getString(R.string.str_headpotoformatfail));
						return;
					}
					// 计算旋转角度
					int degree = readPictureDegree(path);
					// 此处旋转
					Bitmap bitmapZippedDegree = rotaingImageView(bitmapZipped,degree);
					// The thumbnail is rotated by its EXIF angle so that it shows upright, and
					// sizeZipped is measured on the rotated bitmap.
					Pic pic = new Pic();
					pic.path = path;
					pic.size = 0;
					// A camera picture stores size 0, so in original mode calaSizeThenShow counts
					// nothing for it.
					pic.bitmapZipped = bitmapZippedDegree;
					// 注意1：获取bitmapZipped的大小需要注意了，这边获取是单位是B
					pic.sizeZipped = bitmapZippedDegree.getRowBytes() * bitmapZippedDegree.getHeight();
					// Cleared after use so the same photo path is not picked up again.
					path = "";
					saveToListThenShow(pic);
				}
			}
		} else if (requestCode == CHOOSE_PICTURE) {
			if (data != null) {
				Uri uri = data.getData();
				// Queries the returned Uri for the MediaStore DATA column, the file path, and
				// SIZE, the byte count. Both are read from the first row.
				Cursor cursor = getContentResolver().query(uri, null, null, null, null);
				cursor.moveToFirst();
				String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));// 图片文件路径
				int imgSize = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));// 图片大小
				cursor.close();
				try {
					// An unreadable path shows the format-failure toast and stops before anything
					// is added.
					new FileInputStream(imgPath).close();
				} catch (Exception e) {
					e.printStackTrace();
					showToast(getString(R.string.str_headpotoformatfail));
					return;
				}
				BitmapFactory.Options opts = getOptions(imgPath);
				if (opts == null) {
					showToast(getString(R.string.str_headpotoformatfail));
				} else {
					// 显示图片略缩图
					Bitmap bitmapZipped = BitmapFactory.decodeFile(imgPath, opts);
					if (bitmapZipped == null) {// 无法解码的图片
						showToast(getString(R.string.str_headpotoformatfail));
						return;
					}
					Pic pic = new Pic();
					pic.path = imgPath;
					pic.size = imgSize;
					pic.bitmapZipped = bitmapZipped;
					// 注意1：获取bitmapZipped的大小需要注意了，这边获取是单位是B
					pic.sizeZipped = bitmapZipped.getRowBytes() * bitmapZipped.getHeight();
					saveToListThenShow(pic);
				}
			}
		} else if (requestCode == RELEASE_PIC_VIEWER) {
			if (data != null) {
				int index = (Integer) data.getExtras().get("index");
				// The viewer returns the index it was opened with. After removal, every slot is
				// redrawn from the list and the total is recomputed.
				picList.remove(index);
				setAllPicToImageView();
				calaSizeThenShow();
			}
		} else if (Activity.RESULT_OK == resultCode && 20130807 == requestCode) {// 百度定位界面返回
			releasetaskItem.city = data.getStringExtra("city");
			releasetaskItem.location = data.getStringExtra("addr") + data.getStringExtra("poi");
			releasetaskItem.location_la = data.getDoubleExtra("lat", 0) + "";
			releasetaskItem.location_lo = data.getDoubleExtra("lon", 0) + "";
			releasetask_address.setText(releasetaskItem.location);
		}
	}

	/**
	 * 使用系统日期/时间控件选择发布时间或截止时间
	 */
	private void showDatePicker(final int titleid) {
		View layout = getLayoutInflater().inflate(R.layout.datetime, null);
		DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datePicker);
		TimePicker timePicker = (TimePicker) layout.findViewById(R.id.timePicker);
		String currentsTime;
		if (titleid == R.string.str_enddate) {
			currentsTime = Util.getCurrentsTimeAddOneHour();
		} else {
			currentsTime = Util.getCurrentsTime2();
		}
		if (titleid == R.string.str_enddate && !TextUtils.isEmpty(releasetaskItem.end_time)) {
			currentsTime = releasetaskItem.end_time;
		}
		year = Integer.parseInt(currentsTime.substring(0, 4));
		monthOfYear = Integer.parseInt(currentsTime.substring(5, 7)) - 1;
		dayOfMonth = Integer.parseInt(currentsTime.substring(8, 10));
		datePicker.init(year, monthOfYear, dayOfMonth, new DatePicker.OnDateChangedListener() {

			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				ReleaseTaskActivity.this.year = year;
				ReleaseTaskActivity.this.monthOfYear = monthOfYear;
				ReleaseTaskActivity.this.dayOfMonth = dayOfMonth;
			}
		});
		hourOfDay = Integer.parseInt(currentsTime.substring(11, 13));
		minute = Integer.parseInt(currentsTime.substring(14, 16));
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(hourOfDay);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				ReleaseTaskActivity.this.hourOfDay = hourOfDay;
				ReleaseTaskActivity.this.minute = minute;
			}
		});
		if (titleid == R.string.str_date) {
			datePicker.setEnabled(false);
			timePicker.setEnabled(false);
			datePicker.setClickable(false);
		}
		new AlertDialog.Builder(this).setTitle(titleid).setView(layout).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				if (titleid == R.string.str_date) {
					String task_time = year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + new DecimalFormat("00").format(dayOfMonth) + " " + new DecimalFormat("00").format(hourOfDay) + ":" + new DecimalFormat("00").format(minute);
					String curr = Util.getCurrentsTime3();
					if (curr.compareTo(task_time) > 0) {
						show1btnDialog(R.string.str_prompt, R.string.str_date_err, null);
					} else {
						releasetaskItem.task_time = task_time;
						releasetask_date.setText(task_time);
					}
				} else if (titleid == R.string.str_enddate) {
					String end_time = year + "-" + new DecimalFormat("00").format(monthOfYear + 1) + "-" + new DecimalFormat("00").format(dayOfMonth) + " " + new DecimalFormat("00").format(hourOfDay) + ":" + new DecimalFormat("00").format(minute);
					if (TextUtils.isEmpty(releasetaskItem.task_time)) {
						String curr = Util.getCurrentsTime3();
						if (curr.compareTo(end_time) > 0) {
							show1btnDialog(R.string.str_prompt, R.string.str_enddate_err, null);
							return;
						}
					} else {
						int ret = releasetaskItem.task_time.compareTo(end_time);
						if (ret > 0) {
							show1btnDialog(R.string.str_prompt, R.string.str_enddate_err, null);
							return;
						} else if (ret == 0) {
							show1btnDialog(R.string.str_prompt, R.string.str_enddate_err2, null);
							return;
						}
						long hours = dateSpace(releasetaskItem.task_time, end_time);
						int MIN_HOURS = 1;// 任务时间至少1小时
						int MAX_HOURS = 30 * 24;// 任务时间至多30天(以小时计)
						if (hours < MIN_HOURS) {
							show1btnDialog(R.string.str_prompt, getString(R.string.str_enddate_err3, MIN_HOURS), null);
							return;
						} else if (hours > MAX_HOURS) {
							show1btnDialog(R.string.str_prompt, getString(R.string.str_enddate_err4, (MAX_HOURS / 24)), null);
							return;
						}
					}
					releasetaskItem.end_time = end_time;
					releasetask_enddate.setText(end_time);
				}
			}
		}).setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		// Closes the wait dialog opened in release() before looking at the reply.
		super.NoticeSuccess(action);
		dismissDialog();
		int resCode = action.getCrmMessage().getResCode();
		String resDesc = action.getCrmMessage().getResDesc();

		// Only ReleaseAction replies are handled, and the reply's cmd decides the branch.
		if (action instanceof ReleaseAction) {
			ReleaseMsg msg = (ReleaseMsg) action.getCrmMessage();
			// For cmd "105", the payment screen intent is built from the submitted price, percent
			// and head count, using the task id the server returned.
			if (msg.cmd.equals("105")) {
				double price = Double.parseDouble(releasetaskItem.price);
				int percent = Integer.parseInt(releasetaskItem.bail_percent);
				nextIntent = new Intent(this, BailPayActivity.class);
				int quantity = 1;
				if (multi_people_task_ChkBx.isChecked()) {
					quantity = Integer.parseInt(multi_people_quantity_EdtTxt.getText().toString());
				}
				nextIntent.putExtra("price", price);
				// The deposit is price times percent over 100; for example, price 200 at 20
				// percent gives 40.0.
				nextIntent.putExtra("bail", price * percent / 100.0);
				nextIntent.putExtra("task_id", msg.task_id);
				nextIntent.putExtra("percent", percent);
				nextIntent.putExtra("task_description", msg.description);
				nextIntent.putExtra("invitee_id", invitee_id);
				nextIntent.putExtra("partin_count", quantity);
				// The new task id is also written to shared preferences under the payment key.
				SharePre.setTaskIdForAlipay(nextIntent.getStringExtra("task_id"));

				// Names the saved picture files and completes the upload URL.
				picture_task_id = msg.task_id;

				// Type 1 sends order type "2" and "releasetask"; any other type sends "3" and
				// "releaseservice".
				if (releasetaskItem.type == 1) {
					nextIntent.putExtra("order_type", "2");
					nextIntent.putExtra("type", "releasetask");
				} else {
					nextIntent.putExtra("order_type", "3");
					nextIntent.putExtra("type", "releaseservice");
				}

				// With pictures, the payment screen opens only after vHandler hears that all
				// uploads are done; without pictures it opens at once.
				if (picList.size() > 0) {// 发布任务跟发布图片
					initThenShowPg();
					try {
						uploadPicture();// 上传图片
					} catch (Exception e) {
						Log.i("jinhe", "=== 上传图片失败 ===\n" + e.getMessage());
						// 图片准备失败时提示,并像上传完成一样关闭进度框、继续支付
						showToast(getString(R.string.str_headpotouploadfail));
						// If saving the files throws, the same completion message is posted so the
						// progress dialog closes and the flow continues.
						vHandler.obtainMessage(HAS_UPLOADED_ALL_PICS).sendToTarget();
					}
				} else {
					startActivity(nextIntent);
				}

			} else if (msg.cmd.equals("988")) {
				// For cmd "988", only result code 200 goes on to upload or finish. The server's
				// description is shown as a toast whatever the code.
				if (resCode == 200) {
					picture_task_id = msg.task_id;
					if (picList.size() > 0) {// 发布任务跟发布图片
						initThenShowPg();
						try {
							uploadPicture();
						} catch (Exception e) {
							Log.i("jinhe", "上传图片失败===" + e.getMessage());
							showToast(getString(R.string.str_headpotouploadfail));
							vHandler.obtainMessage(HAS_UPLOADED_ALL_PICS).sendToTarget();
						}
					} else {
						finish();
					}
				}
				showToast(resDesc);
			}
		}
	}

	private void uploadPicture() throws Exception {
		// Without the original box, each picture is taken from its ImageView's drawing cache, so
		// the uploaded image is what the slot renders, not the decoded bitmap.
		if (!original_pic_ChkBx.isChecked()) {// 没有勾选原图,压缩后的图片上传
			releasetask_pics_added_1 = (ImageView) findViewById(R.id.releasetask_pics_added_1);
			releasetask_pics_added_2 = (ImageView) findViewById(R.id.releasetask_pics_added_2);
			releasetask_pics_added_3 = (ImageView) findViewById(R.id.releasetask_pics_added_3);
			releasetask_pics_added_1.setDrawingCacheEnabled(true);
			releasetask_pics_added_2.setDrawingCacheEnabled(true);
			releasetask_pics_added_3.setDrawingCacheEnabled(true);
			Bitmap bitmapPic1 = releasetask_pics_added_1.getDrawingCache();
			Bitmap bitmapPic2 = releasetask_pics_added_2.getDrawingCache();
			Bitmap bitmapPic3 = releasetask_pics_added_3.getDrawingCache();
			// Writes one file per picture, named <task id>_1.jpg and so on, into the task picture
			// directory; the last branch covers three pictures.
			if (picList.size() == 1) {
				Util.saveUnzippedFile(bitmapPic1, Util.getTaskPicturePath(), picture_task_id + "_1" + ".jpg");
			} else if (picList.size() == 2) {
				Util.saveUnzippedFile(bitmapPic1, Util.getTaskPicturePath(), picture_task_id + "_1" + ".jpg");
				Util.saveUnzippedFile(bitmapPic2, Util.getTaskPicturePath(), picture_task_id + "_2" + ".jpg");
			} else {// 3
				Util.saveUnzippedFile(bitmapPic1, Util.getTaskPicturePath(), picture_task_id + "_1" + ".jpg");
				Util.saveUnzippedFile(bitmapPic2, Util.getTaskPicturePath(), picture_task_id + "_2" + ".jpg");
				Util.saveUnzippedFile(bitmapPic3, Util.getTaskPicturePath(), picture_task_id + "_3" + ".jpg");
			}
		} else {// 勾选原图，原图上传
			// In original mode, each source file is decoded again with the same getOptions sample
			// size used for thumbnails, rotated by its EXIF angle and saved under the numbered
			// name.
			if (picList.size() > 0) {
				for (int i = 0; i < picList.size(); i++) {
					String path = picList.get(i).path;
					BitmapFactory.Options opts = getOptions(path);
					Bitmap bmp = BitmapFactory.decodeFile(path, opts);
					// 计算旋转角度
					int degree = readPictureDegree(path);
					// 此处旋转
					Bitmap bitmapDegree = rotaingImageView(bmp,degree);
					Util.saveUnzippedFile(bitmapDegree, Util.getTaskPicturePath(), picture_task_id + "_" + (i + 1) + ".jpg");
				}
			}
		}
		// The network work runs on a new thread. Files are uploaded one after another in list
		// order, and completion is posted through vHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (picList.size() > 0) {
					for (int i = 0; i < picList.size(); i++) {
						Log.i("Jinhe", "第" + (i + 1) + "图片开始上传了");
						// Rebuilds exactly the file names written above, so the save step and the
						// upload step must use the same directory, task id and numbering.
						upload(Util.getTaskPicturePath() + picture_task_id + "_" + (i + 1) + ".jpg");
						Log.i("Jinhe", "第" + (i + 1) + "图片上传完成了");
					}
					// 执行完成通知界面
					Log.i("Jinhe", "图片都传完了");
					// Posted only when the list is non-empty; both callers upload only when
					// picList has pictures.
					vHandler.obtainMessage(HAS_UPLOADED_ALL_PICS).sendToTarget();
				}
			}
		}).start();
	}

	/**
	 * 展示加载图片进度条
	 */
	private void initThenShowPg() {
		// Non-cancelable, so the user cannot leave the dialog until vHandler dismisses it after
		// the uploads.
		uploadingPicsProgressDialog = new ProgressDialog(this);
		uploadingPicsProgressDialog.setCancelable(false);
		uploadingPicsProgressDialog.setCanceledOnTouchOutside(false);
		uploadingPicsProgressDialog.setMessage(getString(R.string.str_uploading_pics));
		uploadingPicsProgressDialog.show();
	}

	/**
	 * 读取图片的Exif旋转角度
	 */
	public static int readPictureDegree(String path) {
		// Maps the EXIF orientation tag to 90, 180 or 270 degrees. Normal, flipped or missing
		// orientation, and any read error, give 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}
	
	/*旋转图片
	 * @param bmp
	 * @param degree
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(Bitmap bmp, int degree){ 
		// Rotates about the origin and returns a new bitmap; createBitmap shifts the result into
		// place, so a 90 or 270 degree turn swaps width and height.
		Matrix matrix = new Matrix(); 
		matrix.postRotate(degree); 
		 System.out.println("degree="+degree);
		Bitmap resizedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), 
				bmp.getHeight(), matrix, true); 
		return resizedBitmap;
	}

	/**
	 * 上传图片
	 *
	 * @param filename
	 */
	private void upload(String filename) {
		// Runs on the upload thread. Each file is posted as a multipart part named "uFile" to the
		// picture host with the task id appended.
		if (filename == null) {
			return;
		}
		try {
			MultipartEntity multipartEntity = new MultipartEntity();
			ContentBody contentBody = new FileBody(new File(filename));
			multipartEntity.addPart("uFile", contentBody);

			String url = BaseMessage.PICTURE_UPLOAD_HOST + picture_task_id;
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(multipartEntity);
			HttpClient httpClient = new DefaultHttpClient();
			// The request is blocking, which is why upload is only called from the worker thread
			// in uploadPicture.
			HttpResponse httpResponse = httpClient.execute(httpPost);
			StatusLine statusLine = httpResponse.getStatusLine();
			// The connection manager is shut down right after reading the status line; the
			// response body is not read.
			httpClient.getConnectionManager().shutdown();
			if (statusLine.getStatusCode() != 200) {
				showToast(getString(R.string.str_headpotouploadfail));
			}
		} catch (Throwable t) {
			// Any failure, including a missing file or a network error, is reported as a toast and
			// the loop goes on to the next picture.
			showToast(t.toString());
		}
	}

	/**
	 * 计算2个字符串表示时间差:yyyy-MM-dd HH:mm的时间 小时
	 */
	private long dateSpace(String start, String end) {
		// Whole hours between two "yyyy-MM-dd HH:mm" times, truncated toward zero. For example,
		// 10:00 to 13:59 gives 3, and a parse failure gives 0.
		long l = 0;
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date s = dfs.parse(start);
			Date e = dfs.parse(end);
			l = (e.getTime() - s.getTime()) / (3600 * 1000);// 毫秒换算成小时
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 计算2个字符串表示时间差:yyyy-MM-dd HH:mm的时间 分钟
	 */
	private long minuteSpace(String start, String end) {
		long l = 0;
		try {
			SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date s = dfs.parse(start);
			Date e = dfs.parse(end);
			// Multiplies before dividing, so the result is whole minutes. For example, 10:00 to
			// 10:11 is 660,000 ms, times 60, over 3,600,000, which gives 11.
			l = (e.getTime() - s.getTime()) * 60 / (3600 * 1000);// 毫秒换算成分钟
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * Also fires when code calls setChecked with a changed value, so the branches below can
	 * trigger one another.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.auto_complete:// 快速任务
			// The quick task sets the start to now, the end to now plus two hours, the reward to
			// "0", label index 2 and a fixed description. It also forces the offline box on and
			// locks it.
			if (buttonView.isChecked()) {
				String dateTime = Util.getCurrentsTimeAddTwoHour();// 当前时间加两小时
				releasetaskItem.task_time = Util.getCurrentsTime3();
				releasetask_date.setText(releasetaskItem.task_time);
				releasetask_reward.setText("0");
				releasetaskItem.end_time = dateTime;
				releasetask_enddate.setText(dateTime);
				releasetaskItem.tag = 2;
				releasetask_label.setText(ReleasetaskItem.tags[2]);
				releasetask_desc.setText("快速任务");
				// Checking the offline box fires its own branch and hides the deposit fields.
				offline_pay_chkbx.setChecked(true);
				offline_pay_chkbx.setEnabled(false);
				showToast("快速发布只支持线下任务");
				quick_task = "1";
				// Unchecking the multi-person box fires its branch only if it was checked; this
				// keeps the two options exclusive.
				multi_people_task_ChkBx.setChecked(false);
			} else {
				// Clears what the quick branch filled in, except the start time and the tag index;
				// the label text goes back to index 2's name.
				releasetask_reward.setText("");
				releasetaskItem.end_time = "";
				releasetask_enddate.setText("");
				releasetask_label.setText(ReleasetaskItem.tags[2]);
				releasetask_desc.setText("");
				offline_pay_chkbx.setChecked(false);
				offline_pay_chkbx.setEnabled(true);
				quick_task = "0";
			}

			break;
		case R.id.multi_people_task_ChkBx:
			if (buttonView.isChecked()) {
				multi_people_fill_in_layout.setVisibility(View.VISIBLE);
				// Unchecking a checked quick box fires its branch, which clears the reward, end
				// time and description.
				auto_complete.setChecked(false);// 多人任务与快速任务互斥
				// The reward becomes read-only and shows unit price times count while multi-person
				// is on.
				releasetask_reward.setEnabled(false);
				calaMutliTotalPrice();
			} else {
				multi_people_fill_in_layout.setVisibility(View.GONE);
				releasetask_reward.setEnabled(true);
				// Recomputing when leaving multi-person mode clears the reward unless both
				// multi-person fields still parse.
				calaMutliTotalPrice();
			}
			break;
		// 是否选择线下支付
		case R.id.offline_pay_chkbx:
			// The offline setting hides and disables the deposit row; showing it again restores
			// focus in touch mode.
			if (buttonView.isChecked()) {
				findViewById(R.id.releasetask_bail_text).setVisibility(View.GONE);
				findViewById(R.id.releasetask_bail).setVisibility(View.GONE);
				findViewById(R.id.releasetask_bail_percent).setVisibility(View.GONE);
				findViewById(R.id.releasetask_bail).setClickable(false);
				findViewById(R.id.releasetask_bail).setEnabled(false);
				findViewById(R.id.releasetask_bail).setFocusable(false);

			} else {
				findViewById(R.id.releasetask_bail_text).setVisibility(View.VISIBLE);
				findViewById(R.id.releasetask_bail).setVisibility(View.VISIBLE);
				findViewById(R.id.releasetask_bail_percent).setVisibility(View.VISIBLE);
				findViewById(R.id.releasetask_bail).setClickable(true);
				findViewById(R.id.releasetask_bail).setEnabled(true);
				findViewById(R.id.releasetask_bail).setFocusableInTouchMode(true);
				findViewById(R.id.releasetask_bail).setFocusable(true);
			}
			break;
		// Switching between original and compressed size recounts the total for all listed
		// pictures.
		case R.id.original_pic_ChkBx:
			calaSizeThenShow();
			break;

		}

	}

	private static final int HAS_UPLOADED_ALL_PICS = 0;
	/**
	 * 图片全部上传完成后的处理
	 */
	private Handler vHandler = new Handler() {
		// Created as a field on the UI thread, so the completion message posted by the upload
		// thread is handled on the UI thread. dispatchMessage is overridden directly, so no
		// Callback or handleMessage is involved.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HAS_UPLOADED_ALL_PICS:
				uploadingPicsProgressDialog.dismiss();
				// The online case continues to the payment screen built in NoticeSuccess; the
				// offline case ends the activity.
				if (!offline_pay_chkbx.isChecked()) {
					startActivity(nextIntent);
				} else {
					finish();
				}

			}
		}
	};

	/**
	 * Holder for one attached picture; picList keeps these in slot order.
	 */
	class Pic implements Serializable {

		private static final long serialVersionUID = 2029472733655829577L;

		/**
		 * The source file path, which viewing and original-mode upload both read.
		 */
		public String path;

		/**
		 * File bytes from MediaStore for gallery picks, and 0 for camera photos.
		 */
		public long size;

		public Bitmap bitmap;

		// 压缩过的大小
		public long sizeZipped;

		/**
		 * The downsampled, and for camera photos rotated, thumbnail shown in the slots.
		 */
		public Bitmap bitmapZipped;

		// 压缩后的地址
		public String pathZipped;

	}

	/**
	 * Shared by both multi-person fields so that each edit rewrites the reward with their product.
	 */
	class MutliTotalPriceWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			calaMutliTotalPrice();

		}
	}

	/**
	 * 弹出日期时间选择器
	 */
	private void showDateTimePicker(final TextView v) {
		// The defaults are now with the hour moved forward by one, unless the target TextView
		// already holds a time.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY) + 1;
		int minute = calendar.get(Calendar.MINUTE);

		String endtime = v.getText().toString();

		if (!TextUtils.isEmpty(endtime)) {
			// Existing text must be "yyyy-MM-dd HH:mm": a space splits date from time, and "-" and
			// ":" split the parts.
			String yearMonthDay = endtime.split(" ")[0];
			String hourMinute = endtime.split(" ")[1];
			year = Integer.parseInt(yearMonthDay.split("-")[0]);
			month = Integer.parseInt(yearMonthDay.split("-")[1]) - 1;
			day = Integer.parseInt(yearMonthDay.split("-")[2]);
			hour = Integer.parseInt(hourMinute.split(":")[0]);
			minute = Integer.parseInt(hourMinute.split(":")[1]);
		}
		// Month numbers as strings, compared against String.valueOf(month + 1) to choose 31 or 30
		// days; anything else is February.
		final String months_big[] = { "1", "3", "5", "7", "8", "10", "12" };
		final String months_little[] = { "4", "6", "9", "11" };
		final List<String> list_big = Arrays.asList(months_big);
		final List<String> list_little = Arrays.asList(months_little);

		// One dialog is kept in a field so the confirm and cancel handlers can dismiss it.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.time_layout, null);

		final WheelView wv_year = (WheelView) view.findViewById(R.id.year);
		// The year wheel covers START_YEAR to END_YEAR, and its item index is the year minus
		// START_YEAR; for example, 1995 is item 5.
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));// 设置"年"的显示数据
		wv_year.setCyclic(true);// 可循环滚动
		wv_year.setLabel("年");// 添加文字
		wv_year.setCurrentItem(year - START_YEAR);// 初始化时显示的数据
		final WheelView wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// Calendar months are zero-based, and so is the month wheel's item index.
		wv_month.setCurrentItem(month);

		final WheelView wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// 判断大小月及是否闰年,用来确定"日"的数据
		if (list_big.contains(String.valueOf(month + 1))) {
			// February has 29 days when the year is divisible by 4 but not by 100, or by 400; so
			// 2000 gets 29 and 2100 gets 28.
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month + 1))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			else
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
		}
		wv_day.setLabel("日");
		// Day wheel items start at day 1, so the item index is day - 1.
		wv_day.setCurrentItem(day - 1);

		final WheelView wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setCurrentItem(hour);

		final WheelView wv_mins = (WheelView) view.findViewById(R.id.mins);
		// Minutes are shown zero-padded by the "%02d" format.
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		wv_mins.setCyclic(true);
		wv_mins.setCurrentItem(minute);

		// 添加"年"监听
		OnWheelChangedListener wheelListener_year = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// When the year changes, the day wheel is rebuilt for the current month, since
				// February's length depends on the year.
				int year_num = newValue + START_YEAR;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(wv_month.getCurrentItem() + 1))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if ((year_num % 4 == 0 && year_num % 100 != 0) || year_num % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// 添加"月"监听
		OnWheelChangedListener wheelListener_month = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// When the month changes, the day wheel is rebuilt; the current day index can then
				// point past the new range, which the confirm handler corrects.
				int month_num = newValue + 1;
				// 判断大小月及是否闰年,用来确定"日"的数据
				if (list_big.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 31));
				} else if (list_little.contains(String.valueOf(month_num))) {
					wv_day.setAdapter(new NumericWheelAdapter(1, 30));
				} else {
					if (((wv_year.getCurrentItem() + START_YEAR) % 4 == 0 && (wv_year.getCurrentItem() + START_YEAR) % 100 != 0) || (wv_year.getCurrentItem() + START_YEAR) % 400 == 0)
						wv_day.setAdapter(new NumericWheelAdapter(1, 29));
					else
						wv_day.setAdapter(new NumericWheelAdapter(1, 28));
				}
			}
		};
		// The listeners are attached after the initial items are set, so setting the starting
		// values does not rebuild the day wheel.
		wv_year.addChangingListener(wheelListener_year);
		wv_month.addChangingListener(wheelListener_month);

		// 选择器字体的大小
		int textSize = 12;
		// TEXT_SIZE is a field on WheelView, set here on all five wheels.
		wv_day.TEXT_SIZE = textSize;
		wv_hours.TEXT_SIZE = textSize;
		wv_mins.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_year.TEXT_SIZE = textSize;

		btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);

		// 确定
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				DecimalFormat decimal = new DecimalFormat("00");
				// Turns wheel indices back into values: the year plus START_YEAR, and month and
				// day plus one.
				int year = wv_year.getCurrentItem() + START_YEAR;
				int month_num = wv_month.getCurrentItem() + 1;
				int day_num = wv_day.getCurrentItem() + 1;
				String hour = decimal.format(wv_hours.getCurrentItem());
				String minute = decimal.format(wv_mins.getCurrentItem());

				// 日期超出该月天数时顺延到下个月(如2月30日为3月1日或2日)
				int days = list_big.contains(String.valueOf(month_num)) ? 31 : list_little.contains(String.valueOf(month_num)) ? 30 : (year % 4 == 0 && year % 100 != 0) || year % 400 == 0 ? 29 : 28;
				// A day past the month's length rolls over. For example, April 31 becomes May 1,
				// and day 30 in February of a non-leap year becomes March 2.
				if (day_num > days) {
					day_num -= days;
					// Only 28, 29 and 30-day months can roll over, and December has 31 days, so
					// the month never goes past 12.
					month_num++;
				}
				String month = decimal.format(month_num);
				String day = decimal.format(day_num);
				// Builds the same zero-padded "yyyy-MM-dd HH:mm" form that release() compares. No
				// range checks happen here; release() does them.
				String end_time = year + "-" + month + "-" + day + " " + hour + ":" + minute;
				
				// The id of the TextView passed in decides whether this sets the start time or the
				// end time.
				if(v.getId() == R.id.releasetask_date){
					releasetaskItem.task_time = end_time;
					releasetask_date.setText(end_time);
				}else{
					releasetaskItem.end_time = end_time;
					releasetask_enddate.setText(end_time);
				}
				dialog.dismiss();
			}
		});

		// 取消
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		dialog.show();
	}

	@SuppressWarnings("deprecation")
	public void showPopupWindow() {
		// Screen size in pixels, used to size the label wheel.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;

		// Passes half the width, half the height and a third of the width to AddTurnplateView,
		// using the application context.
		view = new AddTurnplateView(getApplicationContext(), width / 2, height / 2, width/3);
		view.setOnTurnplateListener(this);
		view.setBackgroundResource(R.color.translucence);
		view.requestFocus();

		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					break;
				}
				// Returns true for every key, so the wheel consumes all key events; back also
				// dismisses the popup.
				return true;
			}
		});

		// The popup is focusable so key events reach the wheel's key listener.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.showAtLocation((View) findViewById(R.id.add_task), Gravity.CENTER, 0, 0);
		// The animation style is set after showAtLocation, and update() then applies it to the
		// open popup.
		mPopupWindow.setAnimationStyle(R.style.turnplate);
		mPopupWindow.update();
	}

	@Override
	public void onPointTouch(int flag) {
		// Flags 0 to 4 select a label index and close the popup; 5 and above keep it open with a
		// prompt.
		if (flag < 5) {
			releasetaskItem.tag = flag;
			releasetask_label.setText(ReleasetaskItem.tags[flag]);
			mPopupWindow.dismiss();
		} else {
			Toast.makeText(ReleaseTaskActivity.this, "请选择标签", Toast.LENGTH_SHORT).show();
		}
	}

	// 上传图片选择PopupWindow
	public class PicPopupWindow extends PopupWindow {

		/**
		 * Holds no state of its own; init must be called to build the content and show it.
		 */
		public PicPopupWindow(Context context) {
			super(context);
		}

		/**
		 * Shows a full-screen backdrop with camera, album and cancel buttons anchored to the
		 * bottom of the parent. The results come back to onActivityResult through the request
		 * codes that takePhoto and browseImage use.
		 */
		void init(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);

			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new ColorDrawable(0x30000000));
			setFocusable(true);
			// Focus and outside touch let a tap on the backdrop close the popup; the background
			// drawable set above is what makes outside touches dismiss it on older platform
			// versions.
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button cameraBtn = (Button) view.findViewById(R.id.item_popupwindows_camera);
			Button albumBtn = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			Button cancelBtn = (Button) view.findViewById(R.id.item_popupwindows_cancel);
			cameraBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The camera or gallery is launched first, and then the popup is closed.
					takePhoto();
					dismiss();
				}
			});
			albumBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					browseImage();
					dismiss();
				}
			});
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}

}
