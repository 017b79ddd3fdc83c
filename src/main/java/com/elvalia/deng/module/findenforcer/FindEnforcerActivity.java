/*
 * Lists people page by page, with a search box, a filter popup and actions on each row. Each list
 * request goes out as a FindEnforcerAction with this activity as its handler. NoticeSuccess
 * appends the returned rows to the adapter and sets dataEnd when a page comes back shorter than
 * rows. onScrollStateChanged asks for the next page, at the adapter's current count, only while
 * dataEnd is false. Searching and confirming a filter both restart the list at offset 0. The sort
 * and user-type choices are kept in static fields, so later instances of this screen keep them.
 */
package com.elvalia.deng.module.findenforcer;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.findenforcer.needhelp.NeedHelpAction;
import com.elvalia.deng.module.hall.taskdesc.TaskDescListAdapter;
import com.elvalia.deng.module.userinfo.UserinfoActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

public class FindEnforcerActivity extends BaseActivity implements IOnListItemClick,
AbsListView.OnScrollListener {

	private ListView list;
	private TaskDescListAdapter adapter;
	private AutoCompleteTextView searchTextView;
	private ArrayAdapter<String> arrayAdapter;
	/**
	 * rows is also the threshold for dataEnd: any page with fewer items than this ends paging.
	 */
	private int rows = 20;// 一页的条数
	private boolean dataEnd = false; //列表数据全部加载完成

	private PopupWindow filterPopupWindow;// 筛选popupWindow
	private ImageView filter_complete_count_ImgV,
	filter_positive_count_ImgV;
	private LinearLayout filter_complete_count_LnrLyt,
	filter_positive_count_LnrLyt;
	private Button filter_confirm_Btn, filter_cancel_Btn;

	private CheckBox filter_user_type_4_ChkBx, filter_user_type_3_ChkBx, filter_user_type_1_ChkBx;
	/**
	 * Holds one '0' or '1' character per checkbox, in the order user type 4, 3, 1. For example,
	 * "101" means types 4 and 1 are ticked. The popup restores its ticks from this string, and the
	 * confirm button rewrites it.
	 */
	public static String userTypeCheckBoxTagCheched = "000";
	/**
	 * Records which sort the popup shows: 0 is positive count ascending, 1 positive descending, 2
	 * complete count ascending, 3 complete descending.
	 */
	public static int radioButtonIdCheched = 3;
	/**
	 * "-1" means all user types. Otherwise it is a comma-joined list such as "4,1". Static, like
	 * the popup's state, so a new instance lists by the filter that its popup shows.
	 */
	private static String filter_user_types = "-1";
	private String invite_user_id = ""; //被邀请人ID
	//筛选条件
	//参数 task_complete_count：1 升序  0降序  -1全部
	private static String task_complete_count = "-1";
	//参数 task_positive_count：1 升序  0降序  -1全部
	private static String task_positive_count = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData reads the search box and the adapter that it
		// creates.
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.findenforcer_activity);
		setTitleBar(R.string.filter, R.string.str_search, false, 0);
		list = (ListView) findViewById(R.id.findenforcer_list);
		adapter = new TaskDescListAdapter(this, null, this);
		adapter.setBtnShow(true);
		list.setAdapter(adapter);
		// Scroll events drive paging through onScrollStateChanged.
		list.setOnScrollListener(this);

		searchTextView = (AutoCompleteTextView) findViewById(R.id.findenforcer_search);
		searchTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String invitor_search_history = SharePre.getSearchHistory("InvitorSearchHistory");
				// History is stored as one string with entries joined by "^|^". An empty history
				// splits into a single empty element, so the check below opens the drop-down only
				// when the first entry has text.
				String[] invitor_search_history_array = invitor_search_history.split("\\^\\|\\^");
				int length = invitor_search_history_array.length;
				if(length>0 && (!"".equals(invitor_search_history_array[0]))){
					searchTextView.showDropDown();
				}
			}
		});
		initSeachHistoryData();

		findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		findViewById(R.id.psop_nav_btn5).setOnClickListener(this);

		//导航按钮4设为选中状态
		RadioButton rb = (RadioButton) findViewById(R.id.psop_nav_btn4);
		rb.setChecked(true);
		findViewById(R.id.findenforcer_search_btn).setOnClickListener(this);
	}

	/**
	 * Requests the next page. The offset is the number of rows already in the adapter, so the
	 * first call asks from 0 and each later call continues after the last row shown.
	 */
	private void initData() {
		String nick_name = searchTextView.getText().toString();
		FindEnforcerAction action = new FindEnforcerAction(this, this, nick_name,
				rows, adapter.getCount(),
				task_complete_count,
				task_positive_count,
				filter_user_types);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	/**
	 * Rebuilds the drop-down adapter from stored history on each call, so a search just saved
	 * shows up.
	 */
	private void initSeachHistoryData() {
		String invitor_search_history = SharePre.getSearchHistory("InvitorSearchHistory");
		String[] invitor_search_history_array = invitor_search_history.split("\\^\\|\\^");
		arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, invitor_search_history_array);
		searchTextView.setAdapter(arrayAdapter);
	}

	//搜索的方法
	private void serachData() {
		// The typed name is saved to history first, and the drop-down is then reloaded so that it
		// includes the new entry.
		String nick_name = searchTextView.getText().toString();
		SharePre.saveSearchHistory("InvitorSearchHistory", nick_name);
		initSeachHistoryData();

		// Offset 0 starts a new listing instead of continuing the current one.
		FindEnforcerAction action = new FindEnforcerAction(this, this, nick_name,
				rows, 0,
				task_complete_count,
				task_positive_count,
				filter_user_types);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
		// Clears the old rows and resets dataEnd, so the new result starts the list and scrolling
		// can page again.
		adapter.clear();
		adapter.notifyDataSetChanged();
		dataEnd = false;
	}

	@Override
	protected void onResume() {
		ActivityManager.finishOtherActivity(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 搜索按钮和筛选按钮
		switch (v.getId()) {
		case R.id.findenforcer_search_btn:
			serachData();
			break;
		// The title bar's left button opens the filter popup, anchored beneath it.
		case R.id.ttitlebat_left_btn:
			showFilterLayout(v);
			break;
		default:
			break;
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		//找人列表页面数据填充
		if(action instanceof FindEnforcerAction) {
			FindEnforcerMsg findEnforcerMsg = (FindEnforcerMsg) action.getCrmMessage();
			//服务端最多返回请求的长度，如果返回的长度小于请求的长度说明数据都加载完全了
			if(findEnforcerMsg.result.size()<rows){
				dataEnd = true;
			}else{
				dataEnd = false;
			}
			adapter.add(findEnforcerMsg.result);
			adapter.notifyDataSetChanged();
		} else if (action instanceof NeedHelpAction) {
			// For a need-help reply, the server's description is shown as a toast.
			String res_desc = action.getCrmMessage().getResDesc();
			showToast(res_desc);
		}
		// Both branches close the wait dialog and the filter popup. After a confirm, the popup
		// stays open until the new list arrives.
		dismissDialog();
		closeFilterPopupWindow();
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		int resCode = action.getCrmMessage().getResCode();
		//错误码为400说明数据已全部加载完成
		if(resCode == 400){
			if(action instanceof FindEnforcerAction) {
				// Only list requests end paging this way. A 400 from another action only gets the
				// base error handling.
				dataEnd = true;
				adapter.notifyDataSetChanged();
			}
		}
		// The base error handling runs for every code, after dataEnd has been set.
		super.NoticeError(action, desc);
		closeFilterPopupWindow();
	}

	//退出程序
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flg = true;
		// The first Back press (not an auto-repeat) shows the exit prompt and consumes the key.
		// Other keys go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.showExit(null);
		} else {
			flg = super.onKeyDown(keyCode, event);
		}
		return flg;
	}


	@Override
	public void OnListItemClick(int position, int flg) {
		String invite_user_nickname = adapter.getItem(position).nick_name;
		//1 头像  2 邀请的按钮  4 求助按钮
		if (flg == 1) {
			Intent intent = new Intent(this, UserinfoActivity.class);
			intent.putExtra("userid", adapter.getUserId(position));
			startActivity(intent);
		} else if (flg == 2) {
			invite_user_id = adapter.getItem(position).user_id;
			String logined_user_id = SharePre.getUserId();
			// Inviting yourself is refused with a dialog whose button listener is empty.
			if(logined_user_id.equals(invite_user_id)){
				show1btnDialog("友情提示", "不可以邀请自己做任务", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
			}else{
				// Otherwise, the chosen person's id and nickname are passed to
				// InviteTaskListActivity.
				Intent i = new Intent(this, InviteTaskListActivity.class);
				i.putExtra("invite_user_id", invite_user_id);
				i.putExtra("invite_user_nickname", invite_user_nickname);
				startActivity(i);
			}
		} else if (flg == 0) {
			// flg 0 opens the profile, the same as flg 1.
			Intent intent = new Intent(this, UserinfoActivity.class);
			intent.putExtra("userid", adapter.getUserId(position));
			startActivity(intent);
		} else if(flg == IOnListItemClick.NEED_HELP_BTN) {
			String volunteer_user_id = adapter.getItem(position).user_id;
			String logined_user_id = SharePre.getUserId();
			if(logined_user_id.equals(volunteer_user_id))
				show1btnDialog("友情提示", "不可以向自己进行求助", null);
			else {
				// The sender is the logged-in user and the target is the row's user id. The reply
				// comes back through NoticeSuccess in its NeedHelpAction branch.
				String push_user_id = SharePre.getUserId();
				String push_executor_id = adapter.getUserId(position);
				sendNeedHelpSignal(push_user_id, push_executor_id);
			}
		}
	}

	public void sendNeedHelpSignal(String push_user_id, String push_executor_id) {
		// Shows the wait dialog tied to this action's task, then sends the request.
		NeedHelpAction action = new NeedHelpAction(this, this, push_user_id, push_executor_id);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE){//空闲状态
			// More rows are loaded only when scrolling stops with the last row visible and dataEnd
			// is false.
			if(dataEnd == false){
				//判断滚动到底部
				if(view.getLastVisiblePosition() == view.getCount()-1){
					// Example: with 20 rows loaded and row 19 as the last visible, this requests
					// offset 20.
					initData();
				}
			}
		}
	}

	///////////////////////////////////////筛选popupWindow////////////////////////////////////////////
	/**
	 * 显示筛选窗口
	 */
	private void showFilterLayout(View v) {
		// Creates the popup on first use, or dismisses it if it already exists, then shows it
		// below the anchor, shifted down by Util.Dp2Px(20).
		getFilterPopupWindow();
		filterPopupWindow.showAsDropDown(v,
				(int) Util.Dp2Px(0), (int) Util.Dp2Px(20));
	}

	/**
	 * 首次创建筛选窗口，否则先关闭已有窗口
	 */
	private void getFilterPopupWindow() {
		if (null == filterPopupWindow) {
			initPopuptWindow();
		} else {
			closeFilterPopupWindow();
		}
	}

	/**
	 * 创建filterPopupWindow筛选窗口
	 */
	private void initPopuptWindow() {
		LayoutInflater layoutInflater = getLayoutInflater();
		View filterView = layoutInflater.inflate(R.layout.filter_find_someone_popup, null, false);
		int width = WindowManager.LayoutParams.WRAP_CONTENT;
		int height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The last argument makes the popup focusable, so its buttons and checkboxes receive
		// input.
		filterPopupWindow = new PopupWindow(filterView, width, height, true);
		filterPopupWindow.setAnimationStyle(R.style.filterPopupWindow);
		// 触摸窗口时隐藏筛选窗口
		filterView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Any touch that reaches the popup's root view closes it. Returning false leaves
				// the event unconsumed.
				if(null!=filterPopupWindow && filterPopupWindow.isShowing())
				{
					closeFilterPopupWindow();
				}
				return false;
			}});
		// task_positive_count 排序图标
		filter_positive_count_ImgV = (ImageView) filterView.findViewById(R.id.filter_positive_count_ImgV);
		// task_complete_count 排序图标
		filter_complete_count_ImgV = (ImageView) filterView.findViewById(R.id.filter_complete_count_ImgV);
		// task_complete_count 排序（文字按钮）
		filter_complete_count_LnrLyt = (LinearLayout) filterView.findViewById(R.id.filter_complete_count_LnrLyt);
		// task_positive_count 排序（文字按钮）
		filter_positive_count_LnrLyt = (LinearLayout) filterView.findViewById(R.id.filter_positive_count_LnrLyt);

		//筛选按钮 等级4
		filter_user_type_4_ChkBx = (CheckBox) filterView.findViewById(R.id.filter_user_type_4_ChkBx);
		//筛选按钮 等级3
		filter_user_type_3_ChkBx = (CheckBox) filterView.findViewById(R.id.filter_user_type_3_ChkBx);
		//筛选按钮 等级1
		filter_user_type_1_ChkBx = (CheckBox) filterView.findViewById(R.id.filter_user_type_1_ChkBx);

		//恢复原来界面的选中状态
		switch(radioButtonIdCheched){
		// Each case highlights one icon in the saved direction and greys the other one. A value
		// outside 0 to 3 leaves the icons as the layout set them.
		case 0:
			filter_positive_count_ImgV.setImageResource(R.drawable.filter_asc);
			filter_complete_count_ImgV.setImageResource(R.drawable.filter_disable);
			break;
		case 1:
			filter_positive_count_ImgV.setImageResource(R.drawable.filter_desc);
			filter_complete_count_ImgV.setImageResource(R.drawable.filter_disable);
			break;
		case 2:
			filter_positive_count_ImgV.setImageResource(R.drawable.filter_disable);
			filter_complete_count_ImgV.setImageResource(R.drawable.filter_asc);
			break;
		case 3:
			filter_positive_count_ImgV.setImageResource(R.drawable.filter_disable);
			filter_complete_count_ImgV.setImageResource(R.drawable.filter_desc);
			break;
		}

		// Only ticks are restored here. A '0' leaves the checkbox in its layout state.
		if('1' == userTypeCheckBoxTagCheched.charAt(0)){
			filter_user_type_4_ChkBx.setChecked(true);
		}
		if('1' == userTypeCheckBoxTagCheched.charAt(1)){
			filter_user_type_3_ChkBx.setChecked(true);
		}
		if('1' == userTypeCheckBoxTagCheched.charAt(2)){
			filter_user_type_1_ChkBx.setChecked(true);
		}
		//文字区域的点击事件，与图标按钮效果相同
		//task_positive_count（文字按钮）
		filter_positive_count_LnrLyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text rows pass the matching icon to chooseOnlyOne, because it picks its
				// branch by view id.
				chooseOnlyOne(filter_positive_count_ImgV);

			}
		});
		//task_complete_count（文字按钮）
		filter_complete_count_LnrLyt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				chooseOnlyOne(filter_complete_count_ImgV);

			}
		});
		// task_positive_count（图标按钮）
		filter_positive_count_ImgV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				chooseOnlyOne(v);

			}
		});
		// task_complete_count（图标按钮）
		filter_complete_count_ImgV.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				chooseOnlyOne(v);

			}
		});
		//确认按钮
		filter_confirm_Btn = (Button) filterView.findViewById(R.id.filter_confirm_Btn);
		filter_cancel_Btn = (Button) filterView.findViewById(R.id.filter_cancel_Btn);
		//筛选确认按钮事件监听
		filter_confirm_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Maps the sort choice to the two request values. In every case, the count not
				// being sorted is sent as "-1".
				switch(radioButtonIdCheched){
				case 0:
					task_positive_count = "1";
					task_complete_count = "-1";
					break;
				case 1:
					task_positive_count = "0";
					task_complete_count = "-1";
					break;
				case 2:
					task_positive_count = "-1";
					task_complete_count = "1";
					break;
				case 3:
					task_positive_count = "-1";
					task_complete_count = "0";
					break;
				}
				// Rebuilds the type list from scratch. Type 4 has no leading comma, while types 3
				// and 1 do. Example: with only 3 and 1 ticked, this builds ",3,1", which is
				// trimmed below to "3,1".
				filter_user_types = "";
				//1) 选中了等级4
				if(filter_user_type_4_ChkBx.isChecked()){
					//加上等级4
					filter_user_types += "4";
					// Each branch rewrites one character of the tag and keeps the other two.
					userTypeCheckBoxTagCheched = "1"+ String.valueOf(userTypeCheckBoxTagCheched.charAt(1))+String.valueOf(userTypeCheckBoxTagCheched.charAt(2));
				}else{
					userTypeCheckBoxTagCheched = "0"+ String.valueOf(userTypeCheckBoxTagCheched.charAt(1))+String.valueOf(userTypeCheckBoxTagCheched.charAt(2));
				}
				//2) 选中了等级3
				if(filter_user_type_3_ChkBx.isChecked()){
					//加上等级3
					filter_user_types += ",3";
					userTypeCheckBoxTagCheched = String.valueOf(userTypeCheckBoxTagCheched.charAt(0)) + "1" + String.valueOf(userTypeCheckBoxTagCheched.charAt(2));
				}else{
					userTypeCheckBoxTagCheched = String.valueOf(userTypeCheckBoxTagCheched.charAt(0)) + "0" + String.valueOf(userTypeCheckBoxTagCheched.charAt(2));
				}
				//3) 选中了等级1
				if(filter_user_type_1_ChkBx.isChecked()){
					//加上等级1
					filter_user_types += ",1";
					userTypeCheckBoxTagCheched =String.valueOf(userTypeCheckBoxTagCheched.charAt(0)) +String.valueOf(userTypeCheckBoxTagCheched.charAt(1)) + "1";
				}else{
					userTypeCheckBoxTagCheched = String.valueOf(userTypeCheckBoxTagCheched.charAt(0)) +String.valueOf(userTypeCheckBoxTagCheched.charAt(1)) + "0";
				}
				//4) 如果什么级别都没有选中，默认选中所有等级
				if(filter_user_types.length()==0){
					filter_user_types = "-1";
				}else{
					//最左边的， 分割符要去掉
					if(filter_user_types.startsWith(",")){
						filter_user_types = filter_user_types.substring(1, filter_user_types.length());
					}
					//最右边的， 分割符要去掉
					if(filter_user_types.endsWith(",")){
						filter_user_types = filter_user_types.substring(0, filter_user_types.length()-1);
					}
				}
				Log.e("FilterTag", "checkBoxTagCheched="+userTypeCheckBoxTagCheched);
				Log.e("FilterTag", "filter_user_types="+filter_user_types);
				//更新数据
				initFilterData();
			}
		});

		//筛选取消按钮事件监听
		filter_cancel_Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeFilterPopupWindow();
			}
		});

		closeFilterPopupWindow();
	}

	/**
	 * 关闭筛选窗口
	 */
	private void closeFilterPopupWindow() {
		if (filterPopupWindow != null)
		{
			filterPopupWindow.dismiss();
		}
	}
	//radio 按钮只能单选手工实现
	private void chooseOnlyOne(View v){

		// Tapping the active icon flips its direction. Tapping the other icon selects it ascending
		// and greys the first. Example: from state 3, tapping positive gives 0, and tapping it
		// again gives 1.
		switch (v.getId()) {
		case R.id.filter_positive_count_ImgV:
			//1) 从升序到降序
			if(radioButtonIdCheched==0){
				filter_complete_count_ImgV.setImageResource(R.drawable.filter_disable);
				filter_positive_count_ImgV.setImageResource(R.drawable.filter_desc);
				radioButtonIdCheched = 1;
			}else{//2) 其他情况设为升序
				filter_complete_count_ImgV.setImageResource(R.drawable.filter_disable);
				filter_positive_count_ImgV.setImageResource(R.drawable.filter_asc);
				radioButtonIdCheched = 0;
			}
			break;
		case R.id.filter_complete_count_ImgV:
			//1)由升序到降序
			if(radioButtonIdCheched==2){
				filter_complete_count_ImgV.setImageResource(R.drawable.filter_desc);
				filter_positive_count_ImgV.setImageResource(R.drawable.filter_disable);
				radioButtonIdCheched = 3;
			}else{//2) 其他情况设为升序
				filter_complete_count_ImgV.setImageResource(R.drawable.filter_asc);
				filter_positive_count_ImgV.setImageResource(R.drawable.filter_disable);
				radioButtonIdCheched = 2;
			}
			break;
		}
	}
	//更新当前筛选下的数据
	private void initFilterData(){
		// Rows are cleared before sending, so the reply's rows start the list at offset 0. dataEnd
		// is not reset here; a successful reply sets it either way.
		String nick_name = searchTextView.getText().toString();
		adapter.clear();
		FindEnforcerAction action = new FindEnforcerAction(this, this,
				nick_name, rows, 0,
				task_complete_count,
				task_positive_count,
				filter_user_types);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

}
