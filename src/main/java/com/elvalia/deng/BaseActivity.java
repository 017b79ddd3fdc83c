/*
 * Gives every screen shared behaviour: registering with ActivityManager, filling the title bar,
 * managed dialogs, a wait dialog, and network callbacks that close dialogs and toast errors.
 * Bottom-navigation and add-chooser clicks pass their view id to LoginActivity.needLogined, and
 * onLoginSuccess maps that id to the next screen. The release and provide-service paths start
 * Baidu location, copy fixes into an intent, and open ReleaseTaskActivity after two seconds.
 * Dialog contents are held in fields that the show methods set before showDialog, and
 * onCreateDialog reads them.
 */
package com.elvalia.deng;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.elvalia.deng.module.account.AccountActivity;
import com.elvalia.deng.module.baidumap.DengApplication;
import com.elvalia.deng.module.findenforcer.FindEnforcerActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.mytask.MyTaskActivity;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;
import com.elvalia.deng.module.update.ActionUpdate;
import com.elvalia.deng.module.update.MsgUpdate;
import com.elvalia.deng.module.update.UpdateActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;
import com.elvalia.deng.widget.ViewDialog;

import java.io.InputStream;
import java.net.URL;

/**
 * Subclasses pick a layout in their own onCreate after this one, then call setTitleBar. Overriding
 * onClick replaces the navigation and add-chooser handling below.
 */
public class BaseActivity extends Activity implements NetTask.IHttpHandler,
		View.OnClickListener, ILoginSuccess {
	/**
	 * These ids are passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 * curDialog holds one of them, or -1 when no managed dialog is showing.
	 */
	protected static final int ONEBTN_DIALOG = 1;
	protected static final int TWOBTN_DIALOG = 2;
	protected static final int VIEW_DIALOG = 3;

	/**
	 * The static updateHandler and logout_app start activities from this context, so it stays null
	 * until some BaseActivity has run onCreate.
	 */
	public static Context mContext;
	/**
	 * TimeoutHandler is an inner class, so a timeout message posted here shows its dialog on the
	 * activity that created this handler.
	 */
	public static Handler mHandler;
	protected int curDialog = -1;
	/**
	 * The one- and two-button dialogs share these fields. Each show method writes them before
	 * showDialog, so onCreateDialog can build the dialog from them.
	 */
	private DialogInterface.OnClickListener ondialogClickListener1;
	private DialogInterface.OnClickListener ondialogClickListener2;
	private String dialogTitle;
	private String dialogMsg;
	private String btn1Txt;
	private String btn2Txt;
	private View dialogView;
	/**
	 * These stay 0 until the first BaseActivity runs onCreate.
	 */
	public static int displayWidth = 0;
	public static int displayHeight = 0;
	public static float scale = 0;
	/**
	 * This wait dialog is opened by showWait. dismissDialog closes it and sets it back to null, so
	 * a second dismiss does nothing.
	 */
	protected ProgressDialog progressDialog;

	protected boolean isScreenFull = false;

	protected String invitee_id = "";

	private final int TIME = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isScreenFull must be set before super.onCreate runs, for example by a field initialiser
		// in the subclass, or it has no effect.
		if (isScreenFull) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// requestWindowFeature must run before any setContentView, so subclasses should call
		// setContentView only after this onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// These statics are shared by all activities, and the most recently created one overwrites
		// them.
		mContext =getApplicationContext();
		// A handler replaced here keeps its messages, and they are still delivered to the older
		// activity that created it.
		mHandler = new TimeoutHandler();
		// Registering here lets ActivityManager close this screen from exitClient and
		// finishOtherActivity.
		ActivityManager.addActivity(this);

		// Screen size and density are refreshed by every onCreate and read statically elsewhere.
		displayWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		scale = this.getApplicationContext().getResources()
				.getDisplayMetrics().density;
	}

	/**
	 * A resource id of 0 or less leaves that button untouched and hidden as laid out. The title id
	 * is always applied.
	 */
	protected void setTitleBar(int leftBtnTextRid, int titleRid,
			boolean isSelection, int rightBtnTextRid) {
		if (leftBtnTextRid > 0) {
			Button lbtn = ((Button) findViewById(R.id.ttitlebat_left_btn));
			lbtn.setText(leftBtnTextRid);
			lbtn.setOnClickListener(this);
			lbtn.setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.ttitlebat_title)).setText(titleRid);
		// When isSelection is true the arrow shows and the whole title area becomes clickable, so
		// the subclass onClick has to handle ttitlebat_title_layout.
		if (isSelection) {
			findViewById(R.id.ttitlebat_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.ttitlebat_title_layout).setOnClickListener(this);
		}

		if (rightBtnTextRid > 0) {
			// Here the right view is cast to Button. A layout whose right view is an ImageView
			// must use the overload below.
			Button rbtn = ((Button) findViewById(R.id.ttitlebat_rgiht_btn));
			rbtn.setText(rightBtnTextRid);
			rbtn.setOnClickListener(this);
			rbtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * isImageBtn is never read and only selects this overload. The right-hand view must be an
	 * ImageView here.
	 */
	protected void setTitleBar(int leftBtnTextRid, int titleRid,
			boolean isSelection, int rightBtnImgRid, boolean isImageBtn) {
		if (leftBtnTextRid > 0) {
			Button lbtn = ((Button) findViewById(R.id.ttitlebat_left_btn));
			lbtn.setText(leftBtnTextRid);
			lbtn.setOnClickListener(this);
			lbtn.setVisibility(View.VISIBLE);
		}

		((TextView) findViewById(R.id.ttitlebat_title)).setText(titleRid);
		if (isSelection) {
			findViewById(R.id.ttitlebat_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.ttitlebat_title_layout).setOnClickListener(this);
		}

		if (rightBtnImgRid > 0) {
			ImageView rbtn = ((ImageView) findViewById(R.id.ttitlebat_rgiht_btn));
			// The image is set as the background, so it is stretched to the view's size.
			rbtn.setBackgroundResource(rightBtnImgRid);
			rbtn.setOnClickListener(this);
			rbtn.setVisibility(View.VISIBLE);
		}

	}

	protected void setTitleText(int titleRid) {
		((TextView) findViewById(R.id.ttitlebat_title)).setText(titleRid);
	}

	/**
	 * Safe to call from a worker thread, since the toast is posted to the UI thread.
	 */
	protected void showToast(final String text) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, text, Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/**
	 * This variant expects the default toast view to be a LinearLayout. The image goes in at index
	 * 0 so it sits left of the text. Unlike showToast(String), it must be called on the UI thread.
	 */
	public void showToast(String msg, int imgRes) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		// An imgRes of 0 shows the plain toast with no image.
		if (imgRes != 0) {
			LinearLayout linearLayout = (LinearLayout) toast.getView();
			linearLayout.setGravity(Gravity.CENTER_VERTICAL);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(imgRes);
			linearLayout.addView(imageView, 0);
			toast.setView(linearLayout);
		}
		toast.show();
	}

	/**
	 * Button labels fall back to R.string.confirm and R.string.cancel when the stored text is null
	 * or empty. A VIEW_DIALOG with a null dialogView is shown empty.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		ViewDialog customBuilder = new ViewDialog(this);
		// ViewDialog is itself the dialog that gets returned. The builder calls below configure
		// that same object.
		dialog = customBuilder;

		switch (id) {
		// One-button dialogs cannot be dismissed by Back or an outside touch, only by their
		// button.
		case ONEBTN_DIALOG:
			customBuilder.setCancelable(false);
			customBuilder.setCanceledOnTouchOutside(false);
			customBuilder.setTitle(dialogTitle);
			customBuilder.setMessage(dialogMsg);
			customBuilder.setButton(
					TextUtils.isEmpty(btn1Txt) ? getString(R.string.confirm)
							: btn1Txt, ondialogClickListener1);
			break;
		case TWOBTN_DIALOG:
			// Unlike the one-button case, this dialog can be dismissed with Back. Touch-outside
			// keeps whatever default ViewDialog has.
			customBuilder.setCancelable(true);
			customBuilder.setTitle(dialogTitle);
			customBuilder.setMessage(dialogMsg);
			customBuilder.setButton(
					TextUtils.isEmpty(btn1Txt) ? getString(R.string.confirm)
							: btn1Txt, ondialogClickListener1);
			customBuilder
					.setButton2(TextUtils.isEmpty(btn2Txt) ? getString(R.string.cancel)
							: btn2Txt, ondialogClickListener2);
			break;
		case VIEW_DIALOG:
			if (dialogView != null) {
				customBuilder.setView(dialogView, 0, 0, 0, 0);
			}
			break;
		default:
			// Ids other than the three above go to the platform default.
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Only AlertDialog instances are updated here, so ViewDialog objects built by onCreateDialog
	 * get their content only at creation time.
	 */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		AlertDialog alertDialog;
		ViewDialog customBuilder;

		switch (id) {
		case ONEBTN_DIALOG:
			if (dialog instanceof AlertDialog) {
				alertDialog = (AlertDialog) dialog;
				alertDialog.setCancelable(false);
				alertDialog.setTitle(dialogTitle);
				alertDialog.setMessage(dialogMsg);
				alertDialog
						.setButton(
								TextUtils.isEmpty(btn1Txt) ? getString(R.string.confirm)
										: btn1Txt, ondialogClickListener1);
			}
			break;
		case TWOBTN_DIALOG:
			if (dialog instanceof AlertDialog) {
				alertDialog = (AlertDialog) dialog;
				alertDialog.setCancelable(true);
				alertDialog.setTitle(dialogTitle);
				alertDialog.setMessage(dialogMsg);
				alertDialog
						.setButton(
								TextUtils.isEmpty(btn1Txt) ? getString(R.string.confirm)
										: btn1Txt, ondialogClickListener1);
				alertDialog
						.setButton2(
								TextUtils.isEmpty(btn2Txt) ? getString(R.string.cancel)
										: btn2Txt, ondialogClickListener2);
			}
			break;
		case VIEW_DIALOG:
			if (dialog instanceof AlertDialog) {
				customBuilder = (ViewDialog) dialog;
				customBuilder.setView(dialogView, 0, 0, 0, 0);
			}
			break;
		default:
			break;
		}
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Both resource-id forms resolve their strings with getString and hand off to the String form,
	 * so the btn1Txt carry-over applies to them too.
	 */
	public void show1btnDialog(int title, int msg,
			DialogInterface.OnClickListener onClickListener1) {
		show1btnDialog(getString(title), getString(msg), onClickListener1);
	}

	public void show1btnDialog(int title, String msg,
			DialogInterface.OnClickListener onClickListener1) {
		show1btnDialog(getString(title), msg, onClickListener1);
	}

	/**
	 * btn1Txt is not reset here, so a label set by an earlier call with button text is reused. An
	 * empty value falls back to R.string.confirm.
	 */
	public void show1btnDialog(String title, String msg,
			DialogInterface.OnClickListener onClickListener1) {
		// Closing the current dialog first means only one managed dialog or wait dialog is open at
		// a time, and curDialog is reset before the new id is stored.
		dismissDialog();
		// Managed dialogs are cached after the first onCreateDialog. Removing the dialog forces a
		// rebuild, so the new title, message and listeners are read from the fields.
		removeDialog(ONEBTN_DIALOG);
		this.ondialogClickListener1 = onClickListener1;
		this.dialogTitle = title;
		this.dialogMsg = msg;
		curDialog = ONEBTN_DIALOG;
		// An exception from showDialog is printed and no dialog appears, but curDialog still holds
		// the new id.
		try {
			showDialog(curDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This form also stores the label, and later calls without a label keep it. Passing null or an
	 * empty string brings back R.string.confirm.
	 */
	public void show1btnDialog(String title, String msg, String btn1Txt,
			DialogInterface.OnClickListener onClickListener1) {
		dismissDialog();
		removeDialog(ONEBTN_DIALOG);
		this.ondialogClickListener1 = onClickListener1;
		this.dialogTitle = title;
		this.dialogMsg = msg;
		this.btn1Txt = btn1Txt;
		curDialog = ONEBTN_DIALOG;
		try {
			showDialog(curDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Empty or null labels fall back to confirm and cancel in onCreateDialog. A listener may be
	 * null; showExit passes null for the second button.
	 */
	public void show2btnDialog(String title, String msg, String btn1Txt,
			DialogInterface.OnClickListener onClickListener1, String btn2Txt,
			DialogInterface.OnClickListener onClickListener2) {
		dismissDialog();
		removeDialog(TWOBTN_DIALOG);
		this.ondialogClickListener1 = onClickListener1;
		this.ondialogClickListener2 = onClickListener2;
		this.dialogTitle = title;
		this.dialogMsg = msg;
		this.btn1Txt = btn1Txt;
		this.btn2Txt = btn2Txt;
		curDialog = TWOBTN_DIALOG;
		try {
			showDialog(curDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * btn1Txt and btn2Txt are not reset here, so labels from an earlier call that set them carry
	 * over.
	 */
	public void show2btnDialog(String title, String msg,
			DialogInterface.OnClickListener onClickListener1,
			DialogInterface.OnClickListener onClickListener2) {
		dismissDialog();
		removeDialog(TWOBTN_DIALOG);
		this.ondialogClickListener1 = onClickListener1;
		this.ondialogClickListener2 = onClickListener2;
		this.dialogTitle = title;
		this.dialogMsg = msg;
		curDialog = TWOBTN_DIALOG;
		try {
			showDialog(curDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removing VIEW_DIALOG first forces onCreateDialog to run again, so the new view is used
	 * rather than the cached one.
	 */
	public void showViewDialog(View view) {
		dismissDialog();
		removeDialog(VIEW_DIALOG);
		this.dialogView = view;
		curDialog = VIEW_DIALOG;
		try {
			showDialog(curDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both forms use this activity as the dialog context. A null NetTask gives a wait dialog with
	 * no cancel hook.
	 */
	public void showWait(String waitMsg, final NetTask netTask) {
		showWait(waitMsg, netTask, this);
	}

	public void showWait(int waitMsg, final NetTask netTask) {
		showWait(getString(waitMsg), netTask, this);
	}
	
	/**
	 * The location client is created in initLocateParams and stopped by the delayed runnable in
	 * onLoginSuccess.
	 */
	LocationClient mLocClient;
	public MyLocationListenner myListener;
	/**
	 * rid picks which intent the listener fills. release_task_btn fills rei, provide_service_btn
	 * fills si, and any other id fills neither.
	 */
	void initLocateParams(int rid){
		// dismissDialog closes only progressDialog and curDialog. locateProgressDialog is a
		// separate field and is closed later by the delayed runnable.
		dismissDialog();
		locateProgressDialog=new ProgressDialog(this);
		locateProgressDialog.setCancelable(false);
		locateProgressDialog.setCanceledOnTouchOutside(false);
		locateProgressDialog.setMessage(getString(R.string.str_locating));
		locateProgressDialog.show();
		
		 // Both intents are rebuilt on every call, so extras from an earlier locate run never
		 // carry over into the next one.
		 rei=new Intent(this, ReleaseTaskActivity.class);
		 si=new Intent(this, ReleaseTaskActivity.class);
		
		myListener = new MyLocationListenner(rid);
		DengApplication app = (DengApplication)this.getApplication();
        // BMapManager must exist and be initialised before mSearch.init below, which takes it as
        // an argument.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(getApplicationContext());
            /**
             * 如果BMapManager没有初始化则初始化BMapManager
             */
            app.mBMapManager.init(new DengApplication.MyGeneralListener());
        }
		mLocClient = new LocationClient(this);
		// locData is assigned before start() so the listener never writes into null.
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.disableCache(true);// 禁止启用缓存定位
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// 800 ms between requests. Updates keep coming until the client is stopped.
		option.setScanSpan(800);// 设置发起定位请求的间隔时间为800ms
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
		// mSearch is set up again on every call. Its listener reacts only to reverse-geocoding
		// address results; every other callback is empty.
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
				
			
				
			}
			
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				// A non-zero error code is shown raw and ends the callback. Only results of type 1
				// show the address.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					Toast.makeText(BaseActivity.this, str, Toast.LENGTH_LONG).show();
					return;
				}
				if (res.type == 1){
		    		String strInfo = res.strAddr;
					Toast.makeText(BaseActivity.this,strInfo , Toast.LENGTH_LONG).show();
					return;
		    	}
				
			}
			
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				
				
			}

			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
				
				
			}

			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
				
				
			}

			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
				
				
			}

			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int iError) {
				
				
			}

			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int arg1) {
				
				
			}

			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
				
				
			}
		});
	}

	/**
	 * Both intents stay null until initLocateParams builds them. The listener and the delayed
	 * runnables write into them.
	 */
	Intent rei;
	Intent si;
	/**
	 * One MKSearch per activity, created along with the field and set up again by each locating
	 * run.
	 */
	MKSearch mSearch = new MKSearch();
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		int rid;
		public MyLocationListenner(int rid){
			this.rid = rid;
		}
		@Override
		public void onReceiveLocation(final BDLocation location) {
			if (location != null) {
				try {
					locData.latitude = location.getLatitude();
					locData.longitude = location.getLongitude();
					locData.accuracy = location.getRadius();
					locData.direction = location.getDerect();

					String strInfo = location.getAddrStr();
					String city = location.getCity();
					// Coordinates travel as strings, e.g. 39.9 becomes "39.9", so the receiver
					// must read them with getStringExtra.
					String lat=locData.latitude+"";
					String lon=locData.longitude+"";
					
					// Only a fix that arrives before the 2000 ms wait in onLoginSuccess ends up in
					// the intent; the client is stopped when the intent is started.
					if(rid==R.id.release_task_btn){
						rei.putExtra("city", city);
						rei.putExtra("strInfo", strInfo);
						rei.putExtra("lat", lat);
						rei.putExtra("lon", lon);
					}else if(rid==R.id.provide_service_btn){
						si.putExtra("city", city);
						si.putExtra("strInfo", strInfo);
						si.putExtra("lat", lat);
						si.putExtra("lon", lon);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	/**
	 * Holds the latest fix. It is replaced by a fresh object on each initLocateParams call.
	 */
	LocationData locData = null;
	
	/**
	 * An empty or null message falls back to R.string.tips_waiting. Any dialog already showing is
	 * closed first.
	 */
	public void showWait(String waitMsg, final NetTask netTask,
			Context context) {
		dismissDialog();
		if (waitMsg == null || waitMsg.equals("")) {
			waitMsg = context.getResources().getString(R.string.tips_waiting);
		}
		// setCancelable(false) blocks Back, so the cancel listener fires only when cancel() is
		// called on the dialog in code. It then stops the NetTask both ways it exposes.
		progressDialog = new ProgressDialog(context);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(waitMsg);
		progressDialog.show();
		
		if (netTask != null) {
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					 if (netTask != null) {
						netTask.cancel(true);
						netTask.setCancel(true);
					}
				}
			});
		}
	}
	
	/**
	 * curDialog goes back to -1, so a second call does not dismiss an id that is no longer
	 * showing. Exceptions from dismissing an unshown dialog are swallowed.
	 */
	public void dismissDialog() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			if (curDialog != -1) {
				// If dismissDialog(int) throws, the reset below is skipped and curDialog keeps its
				// id.
				dismissDialog(curDialog);
				curDialog = -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The base does nothing here and leaves any wait dialog open. Subclasses that send requests
	 * override it to close the dialog and use the result.
	 */
	@Override
	public void NoticeSuccess(BaseAction action) {
	}

	/**
	 * NoticeError and onHttpError act the same way: close any dialog, then toast err through the
	 * thread-hopping showToast.
	 */
	@Override
	public void NoticeError(BaseAction action, String err) {
		dismissDialog();
		showToast(err);
	}

	@Override
	public void onHttpError(BaseAction action, String err) {
		dismissDialog();
		showToast(err);
	}

	/**
	 * At launch no wait dialog is shown, so the check runs silently.
	 */
	public void checkVerson(final boolean isStart) {//false点击版本信息，true启动软件
		String curVersion = Util.getVersionName(BaseActivity.this);
		ActionUpdate updateAction = new ActionUpdate(BaseActivity.this, this,
				curVersion, isStart);
		if (!isStart) {
			// The wait dialog is tied to the update task, so cancelling that dialog cancels the
			// request.
			showWait(R.string.tips_waiting, updateAction.getTask());
		}
		updateAction.sendMessage();
	}

	/**
	 * Codes 1391 and 1392 always open UpdateActivity and store the response. Code 1390, code 500
	 * and any other code open it only when the user asked, not at launch. A null res_Code throws.
	 */
	public static void updateHandler(Object object) {
		// Objects that are not a MsgUpdate are ignored.
		if (object instanceof MsgUpdate) {
			String resCode = ((MsgUpdate) object).res_Code;
			String resDesc = ((MsgUpdate) object).res_Desc;
			String update_url = ((MsgUpdate) object).down_url;
			String update_content = ((MsgUpdate) object).update_content;
			if (resCode.equals("1390")||resCode.equals("500")) {
				if(!((MsgUpdate) object).isStart){
				Intent intent = new Intent(mContext, UpdateActivity.class);
				// mContext is the application context, which needs FLAG_ACTIVITY_NEW_TASK to start
				// an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("resCode", resCode);
				intent.putExtra("resDesc", resDesc);
				intent.putExtra("update_url", update_url);
				// In this branch from_start is always false, since it runs only when isStart is
				// false.
				intent.putExtra("from_start", ((MsgUpdate) object).isStart);
				intent.putExtra("update_content", update_content);
				mContext.startActivity(intent);
				}
			} else if (resCode.equals("1391")) {
				// Only the 1391 and 1392 branches save the raw response through
				// SharePre.setUpdateInfo before opening the screen.
				SharePre.setUpdateInfo(mContext,
						((MsgUpdate) object).getResponse());
				Intent intent = new Intent(mContext, UpdateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("resCode", resCode);
				intent.putExtra("resDesc", resDesc);
				intent.putExtra("update_url", update_url);
				intent.putExtra("from_start", ((MsgUpdate) object).isStart);
				intent.putExtra("update_content", update_content);
				mContext.startActivity(intent);
			} else if (resCode.equals("1392")) {
				SharePre.setUpdateInfo(mContext,
						((MsgUpdate) object).getResponse());
				Intent intent = new Intent(mContext, UpdateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("resCode", resCode);
				intent.putExtra("resDesc", resDesc);
				intent.putExtra("update_url", update_url);
				intent.putExtra("from_start", ((MsgUpdate) object).isStart);
				intent.putExtra("update_content", update_content);
				mContext.startActivity(intent);
			} else if (!((MsgUpdate) object).isStart) {
				Intent intent = new Intent(mContext, UpdateActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("resCode", resCode);
				intent.putExtra("resDesc", resDesc);
				intent.putExtra("update_url", update_url);
				intent.putExtra("from_start", ((MsgUpdate) object).isStart);
				intent.putExtra("update_content", update_content);
				mContext.startActivity(intent);
			}
		}
	}

	/**
	 * The Handler is tied to the looper of the thread that creates it, and onCreate creates it on
	 * the main thread, so the dialog is shown there.
	 */
	public class TimeoutHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A timeout is signalled by a message whose data Bundle carries "timeOut" = true.
			if (msg.getData().getBoolean("timeOut")) {
				TimeoutToLogin(R.string.login_timeout);
			}
		}
	}

	public void showExit(View v) {
		// Confirm runs exit_app. The second button gets a null listener and the default cancel
		// label.
		show2btnDialog(getString(R.string.nav_exit),
				getString(R.string.exit_message), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						exit_app();
					}
				}, null);
	}

	protected void TimeoutToLogin(int resId) {
		// The one-button dialog ignores Back and outside touches, so the user leaves only through
		// logout_app.
		show1btnDialog(getString(R.string.str_prompt), getString(resId),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						logout_app();
					}
				});
	}

	/**
	 * Saved account, user id and login flag are cleared before the activities are closed, so the
	 * next start is logged out.
	 */
	public void exit_app() {
		// These HallActivity flags are static and outlive the finished activities, so they are
		// reset by hand.
		HallActivity.hasChooseMyLocation = false;
		HallActivity.hasShowAnnouncement = false;
		SharePre.saveAccount("");
		SharePre.saveUserId("");
		SharePre.saveLogined(false);
		ActivityManager.exitClient(mContext);
	}

	/**
	 * 退出后重新打开大厅页面
	 */
	@Deprecated
	private void logout_app() {
		// Activities are closed first, then the hall is reopened in a new task from the
		// application context.
		ActivityManager.exitClient(mContext);
		Intent intent = new Intent(mContext, HallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("username", SharePre.getUserName());
		mContext.startActivity(intent);
	}

	public void showLoadingMessage(int messageId, boolean showProgressbar) {
	}

	public void showLoadingMessage(String message, boolean showProgressbar) {
	}

	@Override
	public void onClick(View v) {
		// Buttons 2, 4 and 5 go through the login check with their view id as the action id, which
		// comes back in onLoginSuccess.
		switch (v.getId()) {
		// The home button opens the hall and finishes this screen with no login check.
		case R.id.psop_nav_btn1:
			Intent intent = new Intent(this, HallActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.psop_nav_btn2:
			LoginActivity.needLogined(this, this, v.getId());
			break;
		// The add button opens the chooser directly. Its two choices do the login check
		// themselves.
		case R.id.psop_nav_btn3:
			showAddDialog();
			break;
		case R.id.psop_nav_btn4:
			LoginActivity.needLogined(this, this, v.getId());
			break;
		case R.id.psop_nav_btn5:
			LoginActivity.needLogined(this, this, v.getId());
			break;
		}
	}
	/**
	 * Shown while locating. initLocateParams creates it, and only the delayed runnable in
	 * onLoginSuccess dismisses it.
	 */
	private ProgressDialog locateProgressDialog;
	public void showAddDialog() {
		showAddDialog("");
	}

	/**
	 * invitee_id is kept on the activity because the delayed runnable in onLoginSuccess reads it
	 * about two seconds later. The no-argument form passes "".
	 */
	public void showAddDialog(String invitee_id) {
		this.invitee_id = invitee_id;
		final View view = LayoutInflater.from(this).inflate(
				R.layout.add_dialog, null);
		// Tapping outside the chooser closes it. Each choice also closes it after handing its id
		// to needLogined.
		final Dialog selectorDialog = new Dialog(this, R.style.adddialog);
		selectorDialog.setContentView(view);
		selectorDialog.show();
		selectorDialog.setCanceledOnTouchOutside(true);
		view.findViewById(R.id.release_task_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						LoginActivity.needLogined(BaseActivity.this,
								BaseActivity.this, R.id.release_task_btn);
						selectorDialog.dismiss();
					}
				});
		view.findViewById(R.id.provide_service_btn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						LoginActivity.needLogined(BaseActivity.this,
								BaseActivity.this, R.id.provide_service_btn);
						selectorDialog.dismiss();
					}
				});
		WindowManager.LayoutParams lp = selectorDialog.getWindow()
				.getAttributes();
		// An alpha of 0.8 makes the whole chooser window 80 percent opaque.
		lp.alpha = 0.8f;
		selectorDialog.getWindow().setAttributes(lp);
	}

	/**
	 * actionId is the view id handed to LoginActivity.needLogined, and it picks the screen to
	 * open.
	 */
	@Override
	public void onLoginSuccess(String user_id, String sid, int actionId,
			boolean islogined) {
		switch (actionId) {
		case R.id.release_task_btn:
				/**
			 * 开始定位，延时2s后打开发布任务页面。
			 * */
			initLocateParams(R.id.release_task_btn);
			// The 2000 ms wait is the time allowed for locating. With the 800 ms scan span that is
			// about two fixes. If none arrives, ReleaseTaskActivity starts with only "type" and
			// "invitee_id".
			Handler mHandler = new Handler();
			// This local Handler is not the static mHandler field. It is bound to the thread
			// running onLoginSuccess and only posts the delayed start.
			mHandler.postDelayed(new Runnable() {
				public void run() {
				 // Both paths open ReleaseTaskActivity. type 1 here and 2 on the provide path tell
				 // the two apart.
				 rei.putExtra("type", 1);
				 rei.putExtra("invitee_id", invitee_id);
				startActivity(rei);
				// Stopping the client ends the 800 ms updates, so no later fix changes rei after
				// it has been started.
				mLocClient.stop();
				locateProgressDialog.dismiss();
				dismissDialog();
	            }
			}, 2000);
			break;
		case R.id.provide_service_btn:
			
			/**
			 * 开始定位，延时2s后打开提供服务页面。
			 * */
			initLocateParams(R.id.provide_service_btn);
			// Same 2000 ms locating window as the release path, filling si instead of rei.
			Handler mHandler1 = new Handler();
			mHandler1.postDelayed(new Runnable() {
				public void run() {
					// If invitee_id changed during the wait because showAddDialog ran again, the
					// newer value is sent.
					si.putExtra("type", 2);
					si.putExtra("invitee_id", invitee_id);
					startActivity(si);
					mLocClient.stop();
					locateProgressDialog.dismiss();
					dismissDialog();
	            }
			}, 2000);
			break;
		case R.id.psop_nav_btn2:
			// The task, find and account screens open with no locating step. Only the account
			// screen receives the islogined flag.
			Intent i = new Intent(this, MyTaskActivity.class);
			startActivity(i);
			break;
		case R.id.psop_nav_btn4:
			Intent findIntent = new Intent(this, FindEnforcerActivity.class);
			startActivity(findIntent);
			break;
		case R.id.psop_nav_btn5:
			Intent account = new Intent(this, AccountActivity.class);
			account.putExtra("islogined", islogined);
			startActivity(account);
			break;
		}
	}
	
	

	

	/**
	 * Blocks the calling thread on the network. Any failure, including a bad URL, returns null.
	 */
	protected Drawable loadImageDrawable(String url) {
		Drawable drawable;
		try {
			InputStream in = (InputStream) new URL(url).getContent();
			// The second argument is only a source name for Drawable.createFromStream and does not
			// affect decoding.
			drawable = Drawable.createFromStream(in, "src name");
			in.close();
		} catch (Exception e) {
			System.out.println("Exc=" + e);
			drawable = null;
		}
		return drawable;
	}
}
