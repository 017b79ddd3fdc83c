/*
 * Shows a paged list of tasks for the stored city and reloads it when the user filters, searches,
 * picks a category or pulls to refresh. onCreate builds the views and first requests an
 * announcement. Its success or error callback shows the announcement and then calls
 * locateAndRefresh, which may ask whether to switch city before loading the first page. Each list
 * request goes out as a HallAction (browse) or a SearchTaskAction (keyword). Every reply returns
 * through NoticeSuccess or NoticeError, which replace or append rows depending on the reply's
 * offset, update dataEnd, and reset the pull header through dataLoaded. The filter fields
 * task_time, task_price, task_type and tag are shared by every request path, and the static
 * selection fields keep the popup state between openings.
 */
package com.elvalia.deng.module.hall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.AccountActivity;
import com.elvalia.deng.module.baidumap.LocationOverlayDemo;
import com.elvalia.deng.module.hall.announcement.AnnouncementAction;
import com.elvalia.deng.module.hall.announcement.AnnouncementMsg;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.jpush.JpushReceiver;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;
import com.elvalia.deng.widget.PullRefreshLayout;

public class HallActivity extends BaseActivity implements TurnplateView.OnTurnplateListener, AdapterView.OnItemClickListener, PullRefreshLayout.OnPullListener,
		PullRefreshLayout.OnPullStateListener, AbsListView.OnScrollListener {

	private ListView list;
	private HallListAdapter adapter;
	/**
	 * Turnplate popup built by showPopupWindow; onPointTouch dismisses it, so it is only valid
	 * after the popup has been shown once.
	 */
	PopupWindow mPopupWindow;

	TurnplateView turnplateView;

	/**
	 * Page size sent with every request; a reply with fewer rows than this marks the end of the
	 * data.
	 */
	private int rows = 20;
	/**
	 * Category tag sent to the server; 0 means no tag and is sent as null. onPointTouch maps
	 * turnplate flags 1..4 to 9..12, 5 to 7 and 6 to 8.
	 */
	private int tag = 0;
	/**
	 * When true, scroll-to-bottom paging stops requesting more rows; it is reset when a new
	 * category is chosen and set again on each reply.
	 */
	private boolean dataEnd = false;
	int scrollPos, scrollTop;
	int scrolledX, scrolledY;
	/**
	 * Overwritten by initData() with the stored location city, minus its final character.
	 */
	private String city = "大连";
	private PopupWindow filterPopupWindow;
	private CheckBox filter_release_type_task_ChkBx, filter_release_type_service_ChkBx;
	private ImageView filter_release_time_ImgV, filter_release_price_ImgV;
	private LinearLayout filter_release_time_LnrLyt, filter_release_price_LnrLyt;
	private Button filter_confirm_Btn, filter_cancel_Btn;
	/**
	 * Static, so the city-change prompt in locateAndRefresh appears at most once per process;
	 * later refreshes go straight to initData().
	 */
	public static boolean hasChooseMyLocation = false;
	private AutoCompleteTextView searchTextView;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * Sort choice in the filter popup: 0 and 1 sort by time, 2 and 3 by price. Static, so the
	 * choice survives the popup being rebuilt.
	 */
	public static int radioButtonIdCheched = 0;
	/**
	 * Type checkboxes encoded as 0 none, 1 task only, 2 service only, 3 both.
	 */
	public static int checkBoxTagCheched = 0;
	/**
	 * Last submitted search key; clearing the box only reloads the full list when this is
	 * non-empty.
	 */
	private String preSearchText;
	private int listSelItemPos;
	/**
	 * Static guard so the announcement popup is shown only once per process, even if the
	 * announcement is fetched again.
	 */
	public static boolean hasShowAnnouncement = false;
	/**
	 * The filter values are strings where "-1" means no constraint; they are set only by the
	 * filter confirm button and passed to both request types.
	 */
	private String task_time = "-1";
	private String task_price = "-1";
	private String task_type = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must exist before the announcement request, because its callback fills the list
		// and shows a popup over R.id.main.
		initView();
		getAnnouncementContent();

	}

	private void initView() {
		setContentView(R.layout.hall_activity);
		setTitleBar(R.string.filter, R.string.taskhall, true, R.string.peripheraltask);
		list = (ListView) findViewById(R.id.hall_activity_list);
		// Starts empty; its row count later serves as the offset of the next page request.
		adapter = new HallListAdapter(this, null);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
		mPullLayout = (PullRefreshLayout) findViewById(R.id.pull_container);
		mPullLayout.setOnActionPullListener(this);
		mPullLayout.setOnPullStateChangeListener(this);
		mProgress = findViewById(android.R.id.progress);
		mActionImage = findViewById(android.R.id.icon);
		mActionText = (TextView) findViewById(R.id.pull_note);
		mActionText.setText(Html.fromHtml("<color = 'red'>123456</color>"));
		// Replaces the HTML text set on the line above, so the initial header text is the
		// pull-down hint.
		mActionText.setText(R.string.note_pull_down);
		mRotateUpAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_up);

		searchTextView = (AutoCompleteTextView) findViewById(R.id.hall_activity_search);
		searchTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Fires only when the box has just become empty after a search. Clearing the
				// adapter first makes the reload start at offset 0, and resetting preSearchText
				// stops further empty edits from reloading again.
				if (TextUtils.isEmpty(searchTextView.getText().toString()) && !TextUtils.isEmpty(preSearchText)) {
					// 清除搜索框的时候，重新加载列表
					adapter.removeall();
					adapter.notifyDataSetChanged();
					initData(false);
					preSearchText = "";
				}
			}
		});
		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// History is one string with entries joined by "^|^", so the separator is
				// regex-escaped. An empty history splits into [""], which fails the check below
				// and shows no dropdown.
				String[] s = SharePre.getSearchHistory("HallSearchHistory").split("\\^\\|\\^");
				int length = s.length;
				if (length > 0 && !"".equals(s[0])) {
					searchTextView.showDropDown();
				}

			}
		});
		initSeachHistoryData();
		// These clicks go to onClick below, which first passes them to super.onClick; this class
		// handles only the search button among them.
		findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn5).setOnClickListener(this);
		findViewById(R.id.hall_activity_search_btn).setOnClickListener(this);
		// 获得webview传回的参数
		getParametersFromWebUrl();
	}

	/**
	 * 获得webview传回的参数
	 */
	public void getParametersFromWebUrl() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		// Only acts when the activity was started with a data URI. A missing or literal "null"
		// executor_id becomes "" before the values go to JpushReceiver.chooseToIntent.
		if (uri != null) {
			String task_id = uri.getQueryParameter("task_id");
			String user_id = uri.getQueryParameter("user_id");
			String executor_id = uri.getQueryParameter("executor_id");
			if (executor_id == null || "null".equals(executor_id)) {
				executor_id = "";
			}
			JpushReceiver jr = new JpushReceiver();
			jr.chooseToIntent(getApplicationContext(), task_id, user_id, executor_id);

		}
	}

	/**
	 * 初始化历史搜索数据
	 */
	private void initSeachHistoryData() {
		String searchHistory = SharePre.getSearchHistory("HallSearchHistory");
		String[] hallSearchHistoryArray = searchHistory.split("\\^\\|\\^");
		// Rebuilt after each search so the newest saved key appears in the dropdown.
		arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, hallSearchHistoryArray);
		searchTextView.setAdapter(arrayAdapter);
	}

	private void initData() {
		String c = SharePre.getLocationCity();
		// The stored city name is used without its last character.
		city = c.substring(0, c.length() - 1);
		// 记录list的位置
		scrolledX = list.getScrollX();
		scrolledY = list.getScrollY();
		scrollPos = list.getFirstVisiblePosition();
		View v = list.getChildAt(0);
		scrollTop = (v == null) ? 0 : v.getTop();
		initData(true);
	}

	private void initData(boolean isShowWait) {
		// The offset is the current row count: 0 after removeall gives the first page, and 40
		// loaded rows request rows 40 onward. A zero tag becomes null so no category is sent.
		HallAction action = new HallAction(this, this, rows, adapter.getCount(), city, "",
				tag == 0 ? null : String.valueOf(tag), null, null, task_time, task_price,
				task_type);
		if (isShowWait) {
			// The wait dialog is tied to the action's task; callers reloading silently pass false.
			showWait(R.string.tips_waiting, action.getTask());
		}
		action.sendMessage();
	}

	@Override
	protected void onResume() {
		((RadioButton) findViewById(R.id.psop_nav_btn1)).setChecked(true);
		ActivityManager.finishOtherActivity(this);
		super.onResume();

	}

	/**
	 * 定位然后刷新列表
	 */
	private void locateAndRefresh() {
		// 加载列表
		adapter.removeall();
		adapter.notifyDataSetChanged();
		if (hasChooseMyLocation) {
			initData();
		} else {
			hasChooseMyLocation = true;
			String lastLocationCity = getIntent().getStringExtra("lastLocationCity");
			final String currentLocationCity = getIntent().getStringExtra("currentLocationCity");
			Log.i("Jinhe", "传过来的 上次定位的城市 = " + lastLocationCity);
			Log.i("Jinhe", "传过来的 当前定位的城市 = " + currentLocationCity);
			// Prompts only when a current city was passed and it differs from the last one. The
			// dialog cannot be cancelled, so both buttons lead to a reload. Only the positive
			// button saves the new city, and it saves before initData reads it back.
			if (currentLocationCity != null && !lastLocationCity.equals(currentLocationCity)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false);
				builder.setTitle(getString(R.string.str_prompt));
				builder.setMessage(getString(R.string.str_change_locatoin_city));
				builder.setPositiveButton(getString(R.string.select_applyer), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						SharePre.saveLocationCity(currentLocationCity);
						initData();
					}
				});
				builder.setNegativeButton(getString(R.string.select_refuse), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						initData();
					}
				});
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
			} else {
				initData();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			showFilterLayout(v);
			break;
		case R.id.ttitlebat_title_layout:
			showPopupWindow();
			break;
		case R.id.ttitlebat_rgiht_btn:
			// Opens the map screen with type 1.
			Intent intent = new Intent(this, LocationOverlayDemo.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.hall_activity_search_btn:
			String key = searchTextView.getText().toString();
			if (TextUtils.isEmpty(key)) {
				show1btnDialog(R.string.str_prompt, R.string.search_tips, null);
			} else {
				// 清理列表
				adapter.removeall();
				adapter.notifyDataSetChanged();
				// 搜索
				searchTask(key);
				// 收起键盘并保存缓存
				Util.hideSystemKeyBoard(this, searchTextView);
				preSearchText = key;
				// History is saved before initSeachHistoryData so the rebuilt dropdown includes
				// this key.
				SharePre.saveSearchHistory("HallSearchHistory", key);
				initSeachHistoryData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 显示筛选布局
	 * 
	 * @param v
	 */
	private void showFilterLayout(View v) {
		getFilterPopupWindow();
		// Shown 20dp below the anchor button.
		filterPopupWindow.showAsDropDown(v, (int) Util.Dp2Px(0), (int) Util.Dp2Px(20));
	}

	/**
	 * 初始化筛选 PopupWindow，已存在时先关闭
	 */
	private void getFilterPopupWindow() {
		// Builds the popup on first use; afterwards it only dismisses it, and showFilterLayout
		// shows it again.
		if (null == filterPopupWindow) {
			initPopuptWindow();
		} else {
			closeFilterPopupWindow();
		}
		return;
	}

	private void initPopuptWindow() {
		View filterView = this.getLayoutInflater().inflate(R.layout.filter_hall_popup, null, false);
		int width = LinearLayout.LayoutParams.WRAP_CONTENT;
		int height = LinearLayout.LayoutParams.WRAP_CONTENT;
		// A focusable popup receives key events and taps on its own views.
		filterPopupWindow = new PopupWindow(filterView, width, height, true);
		filterPopupWindow.setAnimationStyle(R.style.filterPopupWindow);
		// Any touch that reaches the popup's root view closes it; returning false lets the touch
		// keep propagating.
		filterView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (null != filterPopupWindow && filterPopupWindow.isShowing()) {
					closeFilterPopupWindow();
				}
				return false;
			}
		});
		filter_release_type_task_ChkBx = (CheckBox) filterView.findViewById(R.id.filter_release_type_task_ChkBx);
		filter_release_type_service_ChkBx = (CheckBox) filterView.findViewById(R.id.filter_release_type_service_ChkBx);

		filter_release_time_ImgV = (ImageView) filterView.findViewById(R.id.filter_release_time_ImgV);
		filter_release_price_ImgV = (ImageView) filterView.findViewById(R.id.filter_release_price_ImgV);

		filter_release_time_LnrLyt = (LinearLayout) filterView.findViewById(R.id.filter_release_time_LnrLyt);
		filter_release_price_LnrLyt = (LinearLayout) filterView.findViewById(R.id.filter_release_price_LnrLyt);
		// Restores the sort icons from the static choice, so reopening the popup shows the last
		// selection.
		switch (radioButtonIdCheched) {
		case 0:
			filter_release_time_ImgV.setImageResource(R.drawable.filter_asc);
			filter_release_price_ImgV.setImageResource(R.drawable.filter_disable);
			break;
		case 1:
			filter_release_time_ImgV.setImageResource(R.drawable.filter_desc);
			filter_release_price_ImgV.setImageResource(R.drawable.filter_disable);
			break;
		case 2:
			filter_release_time_ImgV.setImageResource(R.drawable.filter_disable);
			filter_release_price_ImgV.setImageResource(R.drawable.filter_asc);
			break;
		case 3:
			filter_release_time_ImgV.setImageResource(R.drawable.filter_disable);
			filter_release_price_ImgV.setImageResource(R.drawable.filter_desc);
			break;
		default:
			break;
		}
		if (checkBoxTagCheched == 0) {
			filter_release_type_task_ChkBx.setChecked(false);
			filter_release_type_service_ChkBx.setChecked(false);
		} else if (checkBoxTagCheched == 1) {
			filter_release_type_task_ChkBx.setChecked(true);
			filter_release_type_service_ChkBx.setChecked(false);
		} else if (checkBoxTagCheched == 2) {
			filter_release_type_task_ChkBx.setChecked(false);
			filter_release_type_service_ChkBx.setChecked(true);
		} else if (checkBoxTagCheched == 3) {
			filter_release_type_task_ChkBx.setChecked(true);
			filter_release_type_service_ChkBx.setChecked(true);
		}
		// A tap on the row passes the icon view, so chooseOnlyOne's switch on the view id still
		// matches.
		filter_release_time_LnrLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseOnlyOne(filter_release_time_ImgV);
			}
		});
		filter_release_price_LnrLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseOnlyOne(filter_release_price_ImgV);
			}
		});
		filter_release_time_ImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseOnlyOne(v);
			}
		});
		filter_release_price_ImgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseOnlyOne(v);
			}
		});

		filter_confirm_Btn = (Button) filterView.findViewById(R.id.filter_confirm_Btn);
		filter_cancel_Btn = (Button) filterView.findViewById(R.id.filter_cancel_Btn);
		filter_confirm_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean type_task_is_checked = filter_release_type_task_ChkBx.isChecked();
				boolean type_service_is_checked = filter_release_type_service_ChkBx.isChecked();
				// Maps the sort choice to request values: 0 gives task_time "0", 1 gives task_time
				// "1", 2 gives task_price "1", 3 gives task_price "0". The unused dimension is
				// reset to "-1".
				switch (radioButtonIdCheched) {
				case 0:
					task_time = "0";
					task_price = "-1";
					break;
				case 1:
					task_time = "1";
					task_price = "-1";
					break;
				case 2:
					task_time = "-1";
					task_price = "1";
					break;
				case 3:
					task_time = "-1";
					task_price = "0";
					break;
				default:
					break;
				}
				// Checking both boxes sends "-1", the same as checking none, but state 3 is kept
				// so the popup can redraw both as checked.
				if (!type_task_is_checked && !type_service_is_checked) {
					// 都不选
					task_type = "-1";
					checkBoxTagCheched = 0;
				} else if (type_task_is_checked && !type_service_is_checked) {
					// 选任务
					task_type = "1";
					checkBoxTagCheched = 1;
				} else if (!type_task_is_checked && type_service_is_checked) {
					// 选服务
					task_type = "2";
					checkBoxTagCheched = 2;
				} else if (type_task_is_checked && type_service_is_checked) {
					// 同时选任务和服务
					task_type = "-1";
					checkBoxTagCheched = 3;

				}
				// The popup stays open until the reply arrives; NoticeSuccess and NoticeError
				// close it.
				initFilterData();
			}
		});
		filter_cancel_Btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeFilterPopupWindow();
			}
		});
		// Dismisses the new popup before first use; showFilterLayout then shows it.
		closeFilterPopupWindow();
	}

	private void closeFilterPopupWindow() {
		if (null != filterPopupWindow) {
			filterPopupWindow.dismiss();
		}
	}

	/**
	 * 单选,即时间或者价格选一个
	 * 
	 * @param v
	 */
	private void chooseOnlyOne(View v) {
		// Tapping time toggles 0 and 1, and from a price state (2 or 3) it switches to 0. Tapping
		// price toggles 2 and 3, and from a time state it switches to 2. Only one dimension is
		// active at a time.
		int id = v.getId();
		switch (id) {
		case R.id.filter_release_time_ImgV:
			if (radioButtonIdCheched == 0) {
				filter_release_time_ImgV.setImageResource(R.drawable.filter_desc);
				filter_release_price_ImgV.setImageResource(R.drawable.filter_disable);
				radioButtonIdCheched = 1;
			} else {
				filter_release_time_ImgV.setImageResource(R.drawable.filter_asc);
				filter_release_price_ImgV.setImageResource(R.drawable.filter_disable);
				radioButtonIdCheched = 0;
			}
			break;
		case R.id.filter_release_price_ImgV:
			if (radioButtonIdCheched == 2) {
				filter_release_time_ImgV.setImageResource(R.drawable.filter_disable);
				filter_release_price_ImgV.setImageResource(R.drawable.filter_desc);
				radioButtonIdCheched = 3;
			} else {
				filter_release_time_ImgV.setImageResource(R.drawable.filter_disable);
				filter_release_price_ImgV.setImageResource(R.drawable.filter_asc);
				radioButtonIdCheched = 2;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 筛选的时候初始化的数据
	 */
	private void initFilterData() {
		{
			// Always uses offset 0, so the reply takes the offset-0 branch in NoticeSuccess and
			// replaces the list. The local tag shadows the field and turns 0 into null.
			int offset = 0;
			String last_time = "";
			String tag = (this.tag == 0) ? null : String.valueOf(this.tag);
			String location_lo = null;
			String location_la = null;
			String key = searchTextView.getText().toString();
			// A non-empty search box keeps the keyword while applying the filter; otherwise the
			// filter applies to the browse request.
			if (!TextUtils.isEmpty(key)) {
				SearchTaskAction action = new SearchTaskAction(this, this, rows, offset, city, key, task_time,
						task_price, task_type);
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			} else {
				HallAction action = new HallAction(this, this, rows, offset, city, last_time, tag, location_lo,
						location_la, task_time, task_price, task_type);
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		// The announcement reply shows its popup and only then starts the first list load; the
		// list replies are handled in the else branch.
		super.NoticeSuccess(action);
		if (action instanceof AnnouncementAction) {
			AnnouncementMsg msg = (AnnouncementMsg) action.getCrmMessage();
			initAndShowPopupWindow(this, msg.htmlInfos);
			dismissDialog();
			// 加载列表
			locateAndRefresh();
		} else {
			if (action instanceof HallAction) {
				HallMsg msg = (HallMsg) action.getCrmMessage();
				// Example: 12 rows returned with rows = 20 sets dataEnd, so scrolling to the
				// bottom asks for nothing more.
				if (msg.result.size() < rows) {
					dataEnd = true;
				} else {
					dataEnd = false;
				}
				// An offset-0 reply replaces the rows, which covers refreshes that did not clear
				// the adapter; any other offset appends a page.
				if (msg.offset == 0) {
					adapter.removeall();
					adapter.add(msg.result);
				} else {
					adapter.add(msg.result);
				}
			} else if (action instanceof SearchTaskAction) {
				SearchTaskMsg msg = (SearchTaskMsg) action.getCrmMessage();
				if (msg.result.size() < rows) {
					dataEnd = true;
				} else {
					dataEnd = false;
				}
				if (msg.offset == 0) {
					adapter.removeall();
					adapter.add(msg.result);
				} else {
					adapter.add(msg.result);
				}
			}
			// Ends any pull-refresh animation before the list is redrawn.
			dataLoaded(true);
			adapter.notifyDataSetChanged();
			dismissDialog();
			closeFilterPopupWindow();
		}
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		// A failed announcement still leads to the normal list load.
		if (action instanceof AnnouncementAction) {
			dismissDialog();
			// 加载列表
			locateAndRefresh();
		} else {
			dataLoaded(false);
			dismissDialog();
			// Result code 400 is treated as no more data: paging stops and no error is shown.
			// Other codes go to the base error handling.
			if (action.getCrmMessage().getResCode() == 400) {
				dataEnd = true;
			} else {
				super.NoticeError(action, desc);
			}
			closeFilterPopupWindow();
		}
	}

	@Override
	public void onHttpError(BaseAction action, String desc) {
		// Resets the pull header to its failed state before the base class handles the error.
		dataLoaded(false);
		super.onHttpError(action, desc);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row id is used as the adapter index.
		listSelItemPos = (int) id;
		HallItem hallItem = adapter.getItem(listSelItemPos);
		int count = hallItem.partin_count;
		String pid = hallItem.parent_id;
		// An item with several participants and no parent, or one participant with a parent, opens
		// the description screen in multi-person mode. Otherwise status 3, 7 or 10 opens the
		// follow screen, and every other status opens the plain description.
		if ((count > 1 && TextUtils.isEmpty(pid)) || (count == 1 && !TextUtils.isEmpty(pid))) {
			Intent intent = new Intent(this, TaskDescActivity.class);
			intent.putExtra("hallItem", hallItem);
			intent.putExtra("isMultiPeople", true);
			startActivityForResult(intent, 201310271);
		} else {
			if (hallItem.task_status == 3 || hallItem.task_status == 7
					|| hallItem.task_status == 10) {
				Intent intent = new Intent(this, TaskFollowActivity.class);
				intent.putExtra("hallItem", hallItem);
				startActivityForResult(intent, 20131128);
			} else {
				Intent intent = new Intent(this, TaskDescActivity.class);
				intent.putExtra("hallItem", hallItem);
				startActivityForResult(intent, 201310271);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (data != null) {
				data.getStringExtra("action");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press shows the exit prompt and consumes the key. Repeats skip the break
		// and fall into default, which hands them to the superclass.
		boolean returnValue = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
				showExit(null);
				break;
			}
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}

	protected PullRefreshLayout mPullLayout;

	protected View mActionImage;

	protected TextView mActionText;

	protected View mProgress;

	protected Animation mRotateUpAnimation;

	// 下拉更新时显示内容
	protected String onPullInStr = "";
	/**
	 * pull动作是否出发刷新任务
	 */
	protected volatile boolean mInLoading = false;

	@Override
	public void onPullOut() {
		// Once pulled past the threshold, the arrow flips and the text invites release.
		if (!mInLoading) {
			mActionText.setText(R.string.note_pull_refresh);
			mActionImage.clearAnimation();
			mActionImage.startAnimation(mRotateUpAnimation);
		}
	}

	@Override
	public void onPullIn() {
		if (!mInLoading) {
			mActionText.setText(onPullInStr);
			mActionImage.clearAnimation();
		}
	}

	@Override
	public void onSnapToTop() {
		// The flag is set before the request so repeated snaps cannot start a second refresh. The
		// header stays open, showing the progress view, until dataLoaded.
		if (!mInLoading) {
			mInLoading = true;
			mPullLayout.setEnableStopInActionView(true);
			mActionImage.clearAnimation();
			mActionImage.setVisibility(View.GONE);
			mProgress.setVisibility(View.VISIBLE);
			mActionText.setText(R.string.note_pull_loading);
			pull_refresh();
		}
	}

	@Override
	public void onShow() {
		mActionText.setText(R.string.note_pull_down);
		// The next pull-in shows the not-updated note until a load finishes.
		onPullInStr = getResources().getString(R.string.note_update_not);
	}

	@Override
	public void onHide() {

	}

	/**
	 * Clearing first makes the next request start at offset 0. A non-empty search box refreshes
	 * the search results instead of the browse list.
	 */
	protected void pull_refresh() {
		adapter.removeall();
		adapter.notifyDataSetChanged();
		String key = searchTextView.getText().toString();
		if (!TextUtils.isEmpty(key)) {
			searchTask(key);
		} else {
			initData();
		}

	}

	// 数据加载完毕
	private void dataLoaded(boolean isSuccess) {
		// Undoes onSnapToTop only when a pull refresh was running. If the user is still pulling,
		// the header returns to its release state.
		if (mInLoading) {
			mInLoading = false;
			mPullLayout.setEnableStopInActionView(false);
			mPullLayout.hideActionView();
			mActionImage.setVisibility(View.VISIBLE);
			mProgress.setVisibility(View.GONE);
			if (mPullLayout.isPullOut()) {
				mActionText.setText(R.string.note_pull_refresh);
				mActionImage.clearAnimation();
				mActionImage.startAnimation(mRotateUpAnimation);
			} else {
				mActionText.setText(R.string.note_pull_down);
			}
		}
		// Runs even without a pull refresh, so the next pull-in reports the most recent load
		// result.
		if (isSuccess) {
			onPullInStr = getString(R.string.note_update_succ);
		} else {
			onPullInStr = getString(R.string.note_update_fail);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page only when scrolling stops on the last row and more data may exist.
		// Example: with 20 rows, the last visible position 19 equals count - 1.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !dataEnd
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			String key = searchTextView.getText().toString();
			if (!TextUtils.isEmpty(key)) {
				searchTask(key);
			} else {
				initData();
			}
		}
	}

	/**
	 * 搜索任务
	 * 
	 * @param key
	 */
	private void searchTask(String key) {
		// The offset is the number of rows already shown, so the same method serves first pages
		// (after removeall) and later pages.
		SearchTaskAction action = new SearchTaskAction(this, this, rows, adapter.getCount(), city, key, task_time,
				task_price, task_type);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	/**
	 * 弹出周边任务的popwindow
	 */
	public void showPopupWindow() {
		// The turnplate is centred on the screen with a radius of a quarter of its height; a
		// 1080x1920 screen gives centre (540, 960) and radius 480.
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		turnplateView = new TurnplateView(getApplicationContext(), width / 2, height / 2,
				(height / 2) / 2);
		turnplateView.setOnTurnplateListener(this);
		turnplateView.setBackgroundResource(R.color.translucence);
		turnplateView.requestFocus();
		// Back closes the popup. Returning true consumes every key sent to the view.
		turnplateView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					break;
				default:
					break;
				}
				return true;
			}
		});
		mPopupWindow = new PopupWindow(turnplateView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		// The animation style and update() are applied after the popup is shown.
		mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
		mPopupWindow.setAnimationStyle(R.style.turnplate);
		mPopupWindow.update();
	}

	/**
	 * 点击周边任务重新加载列表
	 */
	public void onPointTouch(int flag) {

		// Flags 0 to 6 each clear the list, reset paging, set tag and reload with the wait dialog
		// before closing the turnplate. Any other flag shows a prompt and leaves the popup open.
		if (flag == 0) {
			adapter.removeall();
			adapter.notifyDataSetChanged();
			list.setOnScrollListener(this);
			dataEnd = false;
			tag = flag;
			initData();
			mPopupWindow.dismiss();
		} else if (flag > 0 && flag < 5) {
			adapter.removeall();
			adapter.notifyDataSetChanged();
			list.setOnScrollListener(this);
			dataEnd = false;
			tag = flag + 8;
			initData();
			mPopupWindow.dismiss();
		} else if (flag == 5) {
			adapter.removeall();
			adapter.notifyDataSetChanged();
			list.setOnScrollListener(this);
			dataEnd = false;
			tag = 7;
			initData();
			mPopupWindow.dismiss();
		} else if (flag == 6) {
			adapter.removeall();
			adapter.notifyDataSetChanged();
			list.setOnScrollListener(this);
			dataEnd = false;
			tag = 8;
			initData();
			mPopupWindow.dismiss();
		} else {
			Toast.makeText(this, "请选择标签", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获得公告的内容
	 */
	private void getAnnouncementContent() {
		// The wait dialog stays up until the announcement reply; the list load waits for that
		// reply.
		AnnouncementAction action = new AnnouncementAction(this, this);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	/**
	 * 初始化和显示公告的弹框
	 * 
	 * @param activity
	 *            当前的activity
	 * @param htmlInfos
	 *            网络获取到的是网页信息
	 */
	public void initAndShowPopupWindow(Activity activity, String htmlInfos) {
		View filterView = activity.getLayoutInflater().inflate(R.layout.announcement, null, false);
		int width = RelativeLayout.LayoutParams.MATCH_PARENT;
		int height = RelativeLayout.LayoutParams.MATCH_PARENT;
		// Full-screen and focusable, so it covers the hall until the confirm button dismisses it.
		final PopupWindow pw = new PopupWindow(filterView, width, height, true);
		pw.setOutsideTouchable(false);
		pw.setFocusable(true);
		pw.setAnimationStyle(R.style.announcement_fade);
		// Translucent black background behind the announcement.
		pw.setBackgroundDrawable(new ColorDrawable(0x55000000));
		filterView.findViewById(R.id.announcement_confirm_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pw.dismiss();
			}
		});
		WebView announcementContent_wbv = (WebView) filterView.findViewById(R.id.announcement_content_wbv);
		initAnnouncementContent(announcementContent_wbv, htmlInfos);
		// Returns false, so touches on the root view are not consumed here.
		filterView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		// 当前不显示活动的公告时才可以弹出窗口
		if (!hasShowAnnouncement) {
			View parent = null;
			if (activity instanceof HallActivity) {
				parent = findViewById(R.id.main);
			} else if (activity instanceof AccountActivity) {
				parent = activity.findViewById(R.id.account);
			}
			pw.showAtLocation(parent, Gravity.CENTER, 0, 0);
			hasShowAnnouncement = true;
		}
	}

	/**
	 * 初始化 公告的内容
	 * 
	 * @param announcementContent_wbv
	 * @param htmlInfos
	 */
	private void initAnnouncementContent(WebView announcementContent_wbv, String htmlInfos) {
		// Disables zooming and fits the content to a single column as wide as the view.
		announcementContent_wbv.getSettings().setSupportZoom(false);
		announcementContent_wbv.getSettings().setBuiltInZoomControls(false); // 隐藏原生的缩放控件
		announcementContent_wbv.getSettings().setUseWideViewPort(true);
		announcementContent_wbv.getSettings().setDefaultTextEncodingName("utf-8");
		announcementContent_wbv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 把html中的内容放大webview等宽的一列中
		announcementContent_wbv.getSettings().setLoadWithOverviewMode(true);
		// Links open inside the same WebView.
		announcementContent_wbv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The server HTML is wrapped in the fixed head below and decoded as UTF-8 with no base
		// URL.
		announcementContent_wbv.loadDataWithBaseURL(null, getHtmlHeaderBegin() + htmlInfos + getHtmlHeaderEnd(),
				"text/html", "utf-8", null);
		return;
	}

	/**
	 * 返回html 的开始部分
	 * 
	 * @return
	 */
	private String getHtmlHeaderBegin() {
		// The viewport and CSS keep images at full width and force long words to wrap, so the
		// content fits the screen width.
		String htmlHeader = "";
		htmlHeader += "<!DOCTYPE HTML>";
		htmlHeader += "<html>";
		htmlHeader += "<head>";
		htmlHeader += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
		htmlHeader += "<meta name=\"viewport\" content=\"initial-scale=1.0, user-scalable=no\" />";
		htmlHeader += "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\" />";
		htmlHeader += "<style type=\"text/css\">";
		htmlHeader += "html body{margin:0;padding:0; width:100% ;font: normal 100% Helvetica, Arial, sans-serif; } ";
		htmlHeader += "img{ width :100%}";
		htmlHeader += "p{ width :100% ;word-break: break-all; word-wrap:break-word;}";
		htmlHeader += "</style>";
		htmlHeader += "</head>";
		return htmlHeader;
	}

	/**
	 * 返回html 的结束部分
	 * 
	 * @return
	 */
	private String getHtmlHeaderEnd() {
		// Closing markup appended after the announcement content.
		String htmlHeader = "";
		htmlHeader += "</body>";
		htmlHeader += "</body>";
		return htmlHeader;
	}

}
