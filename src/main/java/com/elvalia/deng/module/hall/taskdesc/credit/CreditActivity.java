/*
 * Shows a rating screen for one task. At startup it loads the task's details to draw the task
 * card, then lets the user drag across a star image to pick a rating from 0 to 5 and submit it
 * with a written description. Both requests, a TaskDescAction at startup and a CreditAction on
 * commit, report to this activity, and NoticeSuccess tells them apart by type. The rating is held
 * in assess, which starts at "5.0" and is rewritten by every touch on the stars.
 */
package com.elvalia.deng.module.hall.taskdesc.credit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescAction;
import com.elvalia.deng.module.hall.taskdesc.TaskDescItem;
import com.elvalia.deng.module.hall.taskdesc.TaskDescMsg;
import com.elvalia.deng.network.BaseAction;

import java.text.DecimalFormat;
import java.util.Vector;

public class CreditActivity extends BaseActivity implements View.OnTouchListener {
	private HallItem hallItem;
	private String user_id;
	private String task_id;
	
	private EditText description;
	private ImageView credit_satr_b;
	private ImageView credit_satr;
	private TextView value;
	private String assess = "5.0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.credit_activity);
		this.setTitleBar(R.string.back,R.string.credit, false, 0);
		
		this.findViewById(R.id.credit_activity_commit).setOnClickListener(this);
		description = (EditText) this.findViewById(R.id.credit_activity_description);
		credit_satr_b = (ImageView) this.findViewById(R.id.credit_activity_credit1);
		credit_satr = (ImageView) this.findViewById(R.id.credit_activity_credit2);
		credit_satr_b.setOnTouchListener(this);
		value = (TextView) this.findViewById(R.id.credit_activity_creditValue);
		value.setText(assess);
		
		// The intent must carry a HallItem under "hallItem", since initExecutor reads its task_id
		// straight away. The task_id and user_id extras are used only when committing.
		task_id = getIntent().getStringExtra("task_id");
		user_id = getIntent().getStringExtra("user_id");
		hallItem = (HallItem)getIntent().getSerializableExtra("hallItem");
		initExecutor();		
	}
	
	private void initExecutor() {
		// The details request is keyed on the hall item's task id, not on the task_id extra.
		TaskDescAction action = new TaskDescAction(this,this, hallItem.task_id,10000,0);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}
	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
		switch (arg0.getId()) {
		case R.id.credit_activity_commit:
			commit();
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		default:
			break;
		}
	}
	
	private void commit() {
		String assess_description = description.getText().toString();
		// A blank description stops the submission with a prompt dialog. The star rating itself is
		// not checked.
		if(TextUtils.isEmpty(assess_description)){
			show1btnDialog(R.string.str_prompt,R.string.str_credit_err,null);
			return;
		}
		// Sends the last rating shown, or "5.0" if the stars were never touched, with type "1".
		CreditAction action = new CreditAction(this,this, user_id, task_id,assess,assess_description,"1");
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void NoticeSuccess(BaseAction pAction) {
		super.NoticeSuccess(pAction);
		String resDesc = pAction.getCrmMessage().getResDesc();
		if(pAction instanceof TaskDescAction){
			Vector<TaskDescItem> result = ((TaskDescMsg)pAction.getCrmMessage()).result;
			// For task_type 1 the card shows the first result's nick name and head image instead
			// of the hall item's own; with no result it keeps the hall item's own.
			if(1== hallItem.task_type && !result.isEmpty()){
				TaskDescItem executor = result.get(0);
				hallItem.nick_name = executor.nick_name;
				hallItem.head_img = executor.head_img;
			}
			((LinearLayout)this.findViewById(R.id.credit_task)).addView(HallListAdapter.setTaskInfo(this,hallItem, null));
		}else{
			// Any other successful action here is the rating submission, so the screen closes and
			// shows the server's result text as a toast.
			ActivityManager.finishThisActivity(this);
			showToast(resDesc);
		}
		dismissDialog();
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Only the background star image registers this listener. Returning true consumes every
		// event, so the MOVE and UP events keep arriving after DOWN.
		if (arg0.getId() == R.id.credit_activity_credit1) {
			switch (arg1.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				pointMove(arg1, false);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				pointMove(arg1, false);
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_OUTSIDE: {
				pointMove(arg1, true);
				break;
			}
			}
		}
		return true;
	}
	
	// Sizes the filled star overlay to the touch position and derives the 0-5 rating from it
	private void pointMove(MotionEvent event,boolean end){
		int x = (int) event.getRawX();
		int w = 0;
		
		int[] location = new int[2];
		credit_satr_b.getLocationOnScreen(location);

		// Clamps the touch to the image's padded interior. Left of it gives a width of 0, right of
		// it gives the full inner width, and otherwise the width is the offset from the inner left
		// edge.
		if (x < location[0] + credit_satr_b.getPaddingLeft()) {
			w = 0;
		} else if (x > (location[0] + credit_satr_b.getWidth() - credit_satr_b.getPaddingLeft())) {
			w = credit_satr_b.getWidth() - credit_satr_b.getPaddingLeft() - credit_satr_b.getPaddingRight();
		} else {
			w = x - location[0] - credit_satr_b.getPaddingLeft();
		}
		
		ViewGroup.LayoutParams lp = credit_satr.getLayoutParams();
		lp.width = w;
		credit_satr.setLayoutParams(lp);
		credit_satr.setVisibility(View.VISIBLE);
		
		// Pattern "0" rounds to a whole number. With an inner width of 300 and w = 170, 5 × 170 /
		// 300 ≈ 2.83 becomes "3".
		DecimalFormat formatter = new DecimalFormat("0");
		assess = formatter.format((5.0f * w) / (credit_satr_b.getWidth() - credit_satr_b.getPaddingLeft() - credit_satr_b.getPaddingRight()));
		value.setText(assess);
		
		if(end){
			// Snap the overlay to a whole number of stars
			lp = credit_satr.getLayoutParams();
			// assess was just formatted with pattern "0", so it holds only digits. With a count of
			// 3 and an inner width of 300, the overlay ends 180 pixels wide.
			int count = Integer.parseInt(assess);
			lp.width = (credit_satr_b.getWidth() - credit_satr_b.getPaddingLeft() - credit_satr_b.getPaddingRight()) * count / 5;
			credit_satr.setLayoutParams(lp);
		}
	}
}
