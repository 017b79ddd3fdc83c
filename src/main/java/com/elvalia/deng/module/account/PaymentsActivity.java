/*
 * Shows a paged list of income or outlay records, chosen by the payments_type extra (1 gives
 * income, any other value gives outlay). Each page is fetched with PaymentsAction, using the
 * adapter's current row count as the offset. NoticeSuccess appends the page, shows the totals that
 * PaymentsMessage saved in SharePre, and sets the end flag when a page is shorter than rows.
 * Scrolling idle onto the last row requests the next page until that flag is set.
 */
package com.elvalia.deng.module.account;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

public class PaymentsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
AbsListView.OnScrollListener{
	
	/**payments_type = 1 --> 收益详情   其他 --> 支出详情 **/
	private int payments_type = 0;
	
	private ListView list;
	//分页加载
	private int rows = 20;//每次加载20条
	private int offset = 0;//加载的偏移量
	private PaymentsListAdapter adapter = null;
	/**
	 * Set when a page returns fewer than rows records or the server answers with code 400; it is
	 * never reset here, so paging stops for the life of this screen.
	 */
	private boolean dataEnd = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParams();
		initView();
		initData();
	}
	
	private void initParams() {
		// The cast unboxes the extra, so a missing payments_type extra throws instead of leaving
		// the value 0.
		payments_type = (Integer)this.getIntent().getSerializableExtra("payments_type");
	}

	private void initView() {
		setContentView(R.layout.payments_activity);
		// These buttons report to this activity; after super.onClick, this class itself handles
		// only the title bar's left button.
		this.findViewById(R.id.psop_nav_btn2).setOnClickListener(this);
		this.findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
		this.findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
		this.findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
		((RadioButton)this.findViewById(R.id.psop_nav_btn5)).setChecked(true);
		TextView total_amount = ((TextView)findViewById(R.id.total_amount));
		TextView total_hongbao_amount = ((TextView)findViewById(R.id.total_hongbao_amount));
		if(payments_type == 1){
			setTitleBar(R.string.back, R.string.str_income_log, false, 0);
			total_amount.setText(R.string.str_total_income);
			total_hongbao_amount.setText(R.string.str_total_hongbao_income);
		}else{
			setTitleBar(R.string.back, R.string.str_outlay_log, false, 0);
			total_amount.setText(R.string.str_total_outlay);
			total_hongbao_amount.setText(R.string.str_total_hongbao_outlay);
		}
		list = (ListView)this.findViewById(R.id.hall_activity_list);
		adapter = new PaymentsListAdapter(this);
		list.setAdapter(adapter);
		list.setOnScrollListener(this);
		adapter.removeall();
	}
	
	private void initData() {
		// The offset comes from rows already shown; for example, after two full pages of 20 the
		// count is 40, so the next request asks from offset 40.
		PaymentsAction action = new PaymentsAction(this,this,SharePre.getUserId(),payments_type,rows,adapter.getCount());
		// The wait dialog is tied to this action's task and is dismissed in NoticeSuccess.
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ttitlebat_left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
		PaymentsMessage message = (PaymentsMessage)action.getCrmMessage();
		// Example: 20 requested and 7 returned sets dataEnd; exactly 20 returned allows one more
		// request, and that request may come back empty and then set the flag.
		if(message.getListPayments().size() < rows){
			dataEnd = true;
		}
		// The totals are read from SharePre, which PaymentsMessage.parseJSON writes from the reply
		// when req_type is 1 or 2.
		setTotalAmount();
		adapter.add(message.getListPayments(),payments_type);
		adapter.notifyDataSetChanged();
		findViewById(R.id.hall_activity_listline1).setVisibility(View.VISIBLE);
		findViewById(R.id.hall_activity_listline2).setVisibility(View.VISIBLE);
	}
	
	
	@Override
	public void NoticeError(BaseAction action, String description) {
		// Code 400 counts as the end of the data, and it is set before super runs so that later
		// scrolls stop requesting.
		if(action.getCrmMessage().getResCode() == 400){
			dataEnd = true;
		}
		super.NoticeError(action, description);
	}
	
	private void setTotalAmount() {
		TextView total_amount_value = ((TextView)findViewById(R.id.total_amount_value));
		TextView total_hongbao_amount_value = ((TextView)findViewById(R.id.total_hongbao_amount_value));
		if (payments_type == 1) {
			total_amount_value.setText("￥"+SharePre.getTotalIncome());
			total_hongbao_amount_value.setText("￥"+SharePre.getTotalHongbaoIncome());
		} else {
			total_amount_value.setText("￥"+SharePre.getTotalOutlay());
			total_hongbao_amount_value.setText("￥"+SharePre.getTotalHongbaoOutlay());
		}
		
	}
	
	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case SCROLL_STATE_IDLE://无滚动
			// 当滚动到最后一行
			if (!dataEnd && view.getLastVisiblePosition() == view.getCount() - 1) {
				initData();
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL://触摸滚动
			break;
		case SCROLL_STATE_FLING://手指当前正在抛动
			break;

		default:
			break;
		}
	}
	
}
