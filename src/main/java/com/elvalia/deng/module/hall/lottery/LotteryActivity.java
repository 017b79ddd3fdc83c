/*
 * Runs a lottery wheel screen in two steps, with the button's label deciding which request a click
 * sends. While the label reads "开始抽奖", a click sends HasLotteryAction. When that succeeds, resCode
 * "981" shows the server's description as a toast; any other code calls setStopRoter(false) on the
 * wheel and changes the label to "结束抽奖". The next click sends LotteryAction, whose result becomes
 * the wheel's stop place, and then the button is disabled. A failed draw stops the wheel at place
 * 0 and restores the first label.
 */
package com.elvalia.deng.module.hall.lottery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.network.BaseAction;

public class LotteryActivity extends BaseActivity implements View.OnClickListener {

	private Circleview circleview;
	private HallItem hallItem;
	private int lottery; // 获得的抽奖结果值
	private Button turnBtn;
	Circleview view;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setContentView(R.layout.lottery);
		setTitleBar(R.string.back, R.string.str_lottery, false, 0);
		FrameLayout layout = (FrameLayout) findViewById(R.id.Lottery);
		turnBtn = (Button) findViewById(R.id.begin_btn);
		turnBtn.setOnClickListener(this);
		turnBtn.setEnabled(true);
		// 获取屏幕尺寸
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		// The wheel gets the screen width and is added full width, with its height set to 300 dp
		// converted to pixels.
		circleview = new Circleview(this, screenWidth);
		layout.addView(circleview, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, DensityUtil.dip2px(this,
						300)));

		setTitleBar(R.string.back, R.string.str_lottery, false, 0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.begin_btn:// 抽奖执行
			// The label stands for the screen's state, so changing either label string here or in
			// the result callbacks changes which request is sent.
			if (turnBtn.getText().equals("开始抽奖")) {
				String taskId = getIntent().getStringExtra("taskId");
				String userId = getIntent().getStringExtra("userId"); // 登录的UserId

				HasLotteryAction action = new HasLotteryAction(this, this,
						taskId, userId);
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}else{
				String taskId = getIntent().getStringExtra("taskId");
				String userId = getIntent().getStringExtra("userId"); // 登录的UserId

				LotteryAction action = new LotteryAction(this, this, taskId,
						userId);
				showWait(R.string.tips_waiting, action.getTask());
				action.sendMessage();
			}
			
			break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		}
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
		if (action instanceof LotteryAction) {
			LotteryMsg msg = (LotteryMsg) action.getCrmMessage();
			// Integer.parseInt throws on an empty or non-numeric result, so a "result" of "3"
			// becomes stop place 3, but an absent key ends in a NumberFormatException.
			lottery = Integer.parseInt(msg.result);
			Log.e("当前的位置", lottery + "");
			circleview.setStopPlace(lottery);
			circleview.setStopRoter(false);
			turnBtn.setEnabled(false);
		} else if (action instanceof HasLotteryAction) {
			HasLotteryMsg msg = (HasLotteryMsg) action.getCrmMessage();
			String resCode = msg.result; // 返回的响应码
			// The label changes only when the code is not "981", so the button keeps sending
			// permission checks until one passes.
			if ("981".equals(resCode)) {
				showToast(msg.resDesc);
			} else {
				circleview.setStopRoter(false);
				turnBtn.setText("结束抽奖");
			}
		}
	}

	@Override
	public void NoticeError(BaseAction action, String desc) {
		if (action instanceof LotteryAction) {
			dismissDialog();
			// A failed draw uses place 0 and resets the label, so the next click starts again with
			// a permission check.
			lottery = 0;
			Log.e("当前的位置", lottery + "");
			circleview.setStopPlace(lottery);
			circleview.setStopRoter(false);
			turnBtn.setText("开始抽奖");
		} else if (action instanceof HasLotteryAction) {
			super.NoticeError(action, desc);
		}
	}
}
