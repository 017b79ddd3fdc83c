/*
 * Lets the user keep up to three interest keywords as editable rows and syncs them with the
 * server. On start it requests the saved list, splits the reply on commas and turns each piece
 * into a locked row. The add button appends blank rows, and each row's own buttons confirm, edit
 * or remove it. The save button joins all rows with commas, rejects empty or duplicate entries and
 * sends them. The shared loadFromWeb flag decides whether a server reply builds rows, and the
 * shared rowIndex counter sets which index a row's listeners log.
 */
package com.elvalia.deng.module.account.myinterest;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

/**
 * @Description: 我的兴趣.
 * @FileName: MyInterestActivity.java
 * @Packcage com.elvalia.deng.module.account.myinterest
 * 
 */
@Deprecated
public class MyInterestActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Upper bound on rows. It is checked when the screen starts, when a row is added and after the
	 * server list is loaded.
	 */
	private final int MAX_INTEREST_COUNT = 3;

	private Button add_levels_Btn;
	private LinearLayout show_levels_LnrLyt;
	/**
	 * Child count sampled in addOneInterestRowFirst before a row is appended.
	 * addOneInterestRowFinally and removeOneInterestRow compare it with the maximum without
	 * sampling it again.
	 */
	private int interestCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.my_interests);

		setTitleBar(R.string.back, R.string.str_my_interest, false,
				R.string.save);

		add_levels_Btn = (Button) findViewById(R.id.add_levels_Btn);
		add_levels_Btn.setOnClickListener(this);
		show_levels_LnrLyt = (LinearLayout) findViewById(R.id.show_levels_LnrLyt);

		/** 界面初始化时，需要判断Linear子View的个数，若是不小于标准数，那么，需要将按钮隐藏. */
		if (show_levels_LnrLyt.getChildCount() >= MAX_INTEREST_COUNT) {
			add_levels_Btn.setVisibility(View.GONE);
		}
	}

	private void initData() {
		// 初始化数据，从服务器获取数据.
		String uid = SharePre.getUserId();
		// Fetches the saved interests. loadFromWeb is still true from its initializer, so
		// NoticeSuccess will turn the reply into rows.
		MyInterestAction action = new MyInterestAction(this, this, uid);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.add_levels_Btn:
			// 添加行(从用户手动输入关键词).
			addOneInterestRowFirst();
			break;
		case R.id.ttitlebat_left_btn:
			// 退出界面.
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			// 保存所有的关键词.
			saveAllInterests();
			break;
		}
	}

	/**
	 * 为了区别是否是服务器加载.
	 */
	private boolean loadFromWeb = true;

	/**
	 * 加载一行输入框.
	 * 
	 * @param interest
	 */
	private void loadOneInterestRow(String interest) {
		// addCurrentInterest below clears the flag again, but the loop in NoticeSuccess has
		// already passed its check, so every piece still gets a row.
		loadFromWeb = true;
		// rowIndex is incremented inside this log call, so the listeners below capture the new
		// value. Removing the log line would give every row the same index.
		Log.i("InterestLog", "从服务器加载行 " + ++rowIndex);
		final InterestViewsHolder holder = new InterestViewsHolder();
		holder.linearLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.my_interests_one_item, null);
		holder.add_one_interest_Btn = (Button) holder.linearLayout
				.findViewById(R.id.add_one_interest_Btn);
		holder.remove_one_interest_Btn = (Button) holder.linearLayout
				.findViewById(R.id.remove_one_interest_Btn);
		holder.nodify_one_interest_Btn = (Button) holder.linearLayout
				.findViewById(R.id.nodify_one_interest_Btn);
		holder.one_interest_content_EdtTxt = (EditText) holder.linearLayout
				.findViewById(R.id.one_interest_content_EdtTxt);

		holder.add_one_interest_Btn.setOnClickListener(new View.OnClickListener() {

			int index = rowIndex;

			@Override
			public void onClick(View v) {
				addCurrentInterest(holder, index);
			}

		});

		holder.remove_one_interest_Btn.setOnClickListener(new View.OnClickListener() {

			int index = rowIndex;

			@Override
			public void onClick(View v) {
				removeOneInterestRow(holder, index);
			}

		});

		holder.one_interest_content_EdtTxt
				.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						final String text = holder.one_interest_content_EdtTxt
								.getText().toString();
						// Commas are stripped as they are typed because saveAllInterests uses the
						// comma as its separator. setText fires this watcher again, but the second
						// pass finds no comma and stops.
						if (text.contains(",")) {
							holder.one_interest_content_EdtTxt.setText(text
									.replaceAll(",", ""));
						}
					}
				});

		// 向EditText写数据.
		holder.one_interest_content_EdtTxt.setText(interest);
		// 确保在服务器加载的数据正常保存，直接调用方法模拟点击关键词保存按钮.
		addCurrentInterest(holder, rowIndex);
		// 最后隐藏添加按钮.
		addOneInterestRowFinally(holder);

	}

	/**
	 * Counter shared by both row builders. It is bumped once per call, including add-button calls
	 * that add no row because the limit is reached.
	 */
	private int rowIndex = 0;

	/**
	 * 添加一行输入框.
	 */
	private void addOneInterestRowFirst() {
		loadFromWeb = false;
		Log.i("InterestLog", "增加行按钮 " + ++rowIndex);
		// Example: with two rows shown, interestCount becomes 2 and the row is added. Since 2 + 1
		// equals 3, addOneInterestRowFinally then hides the add button.
		interestCount = show_levels_LnrLyt.getChildCount();
		if (interestCount < MAX_INTEREST_COUNT) {
			final InterestViewsHolder holder = new InterestViewsHolder();
			holder.linearLayout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.my_interests_one_item, null);
			holder.add_one_interest_Btn = (Button) holder.linearLayout
					.findViewById(R.id.add_one_interest_Btn);
			holder.remove_one_interest_Btn = (Button) holder.linearLayout
					.findViewById(R.id.remove_one_interest_Btn);
			holder.nodify_one_interest_Btn = (Button) holder.linearLayout
					.findViewById(R.id.nodify_one_interest_Btn);
			holder.one_interest_content_EdtTxt = (EditText) holder.linearLayout
					.findViewById(R.id.one_interest_content_EdtTxt);

			holder.add_one_interest_Btn
					.setOnClickListener(new View.OnClickListener() {

						int index = rowIndex;

						@Override
						public void onClick(View v) {
							addCurrentInterest(holder, index);
						}

					});

			holder.remove_one_interest_Btn
					.setOnClickListener(new View.OnClickListener() {

						int index = rowIndex;

						@Override
						public void onClick(View v) {
							removeOneInterestRow(holder, index);
						}

					});

			holder.one_interest_content_EdtTxt
					.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							final String text = holder.one_interest_content_EdtTxt
									.getText().toString();
							if (text.contains(",")) {
								holder.one_interest_content_EdtTxt
										.setText(text.replaceAll(",", ""));
							}
						}
					});

			// 最后隐藏添加按钮.
			addOneInterestRowFinally(holder);
		}
	}

	/**
	 * 加载一行输入框之后，统一处理收尾工作.
	 * 
	 * @param holder
	 */
	private void addOneInterestRowFinally(final InterestViewsHolder holder) {
		loadFromWeb = false;

		show_levels_LnrLyt.addView(holder.linearLayout);

		if (interestCount + 1 == MAX_INTEREST_COUNT) {
			add_levels_Btn.setVisibility(View.GONE);
		}
	}

	/**
	 * 移除某一行输入框.
	 * 
	 * @param holder
	 * @param index
	 */
	private void removeOneInterestRow(final InterestViewsHolder holder,
			int index) {
		loadFromWeb = false;
		Log.i("InterestLog", "移除按钮 " + index);
		show_levels_LnrLyt.removeView(holder.linearLayout);
		// Uses interestCount as last sampled in addOneInterestRowFirst; removal does not change
		// that value.
		if (interestCount < MAX_INTEREST_COUNT) {
			add_levels_Btn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 添加当前行关键词.
	 * 
	 * @param holder
	 * @param index
	 */
	private void addCurrentInterest(final InterestViewsHolder holder,
			final int index) {
		loadFromWeb = false;
		Log.i("InterestLog", "添加按钮 " + index);
		String s = holder.one_interest_content_EdtTxt.getText().toString()
				.trim();
		// A blank or whitespace-only keyword keeps the row editable and shows a hint. A row loaded
		// from the server with an empty piece, as from an empty reply string, stays editable the
		// same way.
		if ("".equals(s)) {
			Toast.makeText(this, getString(R.string.add_my_interest_key_hint),
					Toast.LENGTH_SHORT).show();
			return;
		} else {
			// Confirming locks the text box and swaps the add button for remove and edit. The edit
			// listener is created here so that it carries this row's index.
			holder.one_interest_content_EdtTxt.setEnabled(false);
			holder.one_interest_content_EdtTxt.setFocusable(false);

			holder.add_one_interest_Btn.setVisibility(View.GONE);
			holder.remove_one_interest_Btn.setVisibility(View.VISIBLE);
			holder.nodify_one_interest_Btn.setVisibility(View.VISIBLE);
			holder.nodify_one_interest_Btn
					.setOnClickListener(new View.OnClickListener() {

						int indexT = index;

						@Override
						public void onClick(View v) {
							editCurrentInterest(holder, indexT);
						}

					});
		}
	}

	/**
	 * 编辑当前行关键词.
	 * 
	 * @param holder
	 * @param index
	 */
	private void editCurrentInterest(InterestViewsHolder holder, int index) {
		loadFromWeb = false;
		Log.i("InterestLog", "编辑按钮 " + index);
		String text = holder.one_interest_content_EdtTxt.getText().toString();

		holder.one_interest_content_EdtTxt.setEnabled(true);
		holder.one_interest_content_EdtTxt.setFocusableInTouchMode(true);
		holder.one_interest_content_EdtTxt.requestFocus();
		holder.one_interest_content_EdtTxt.setSelection(text.length());

		holder.add_one_interest_Btn.setVisibility(View.VISIBLE);
		holder.remove_one_interest_Btn.setVisibility(View.VISIBLE);
		holder.nodify_one_interest_Btn.setVisibility(View.GONE);
	}

	/**
	 * 提交全部关键词.
	 */
	private void saveAllInterests() {
		loadFromWeb = false;
		String interests = "";
		String uid = SharePre.getUserId();
		int count = show_levels_LnrLyt.getChildCount();
		// Rows are joined in screen order with commas only between them; for example, rows "a" and
		// "b" give "a,b". The first empty row stops the save with a hint.
		for (int i = 0; i < count; i++) {
			LinearLayout linearLayout = (LinearLayout) show_levels_LnrLyt
					.getChildAt(i);
			EditText et = (EditText) linearLayout
					.findViewById(R.id.one_interest_content_EdtTxt);

			String s = et.getText().toString().trim();
			if ("".equals(s)) {
				Toast.makeText(this,
						getString(R.string.add_my_interest_key_hint),
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				interests += s;
				if (i < count - 1) {
					interests += ",";// 中间以逗号分隔
				}
			}

		}

		// 进一步验证，判断有没有重复的分类名称
		String[] interestArray = interests.split(",");
		// Commas were stripped on input, so splitting yields exactly count pieces. Each entry is
		// compared with all earlier ones; for example, "a,b,a" fails at i = 2, j = 0. With no
		// rows, both loops are skipped and an empty string is sent.
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < i; j++) {
				if (interestArray[i].equals(interestArray[j])) {
					Toast.makeText(
							this,
							getString(R.string.add_my_interest_key_repeat_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}

		// loadFromWeb is false here, so the reply to this save only shows its description and
		// builds no rows.
		MyInterestAction action = new MyInterestAction(this, this, uid,
				interests, -1, -1, -1);
		showWait(R.string.tips_waiting, action.getTask());
		action.sendMessage();
	}

	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);

		dismissDialog();

		action.getCrmMessage().getResCode();
		String resDesc = action.getCrmMessage().getResDesc();

		String cmd = action.getCrmMessage().cmd;

		if (action instanceof MyInterestAction) {
			final MyInterestMsg msg = (MyInterestMsg) action.getCrmMessage();

			// 加载关键词.
			if (loadFromWeb) {
				// Only the first load reply builds rows, because every user action clears
				// loadFromWeb before a save can be sent. Each comma-separated piece becomes one
				// locked row.
				String[] interestArray = msg.interests.split(",");
				for (String interest : interestArray) {
					loadOneInterestRow(interest);
				}
				// The container is looked up again, and the add button is hidden once the loaded
				// rows reach the maximum. This check uses the real child count, whereas
				// addOneInterestRowFinally checks interestCount.
				show_levels_LnrLyt = (LinearLayout) findViewById(R.id.show_levels_LnrLyt);
				if (show_levels_LnrLyt.getChildCount() >= MAX_INTEREST_COUNT) {
					add_levels_Btn.setVisibility(View.GONE);
				}
			}

			// 提示的信息.
			if (!"977".equals(cmd)) {
				showToast(resDesc);
			}
		}

	}

	@Override
	public void NoticeError(BaseAction action, String reportInfo) {
		super.NoticeError(action, reportInfo);
	}

	/**
	 * Groups the views of one inflated row, so the listeners created for that row act on its own
	 * buttons and text box.
	 */
	private class InterestViewsHolder {
		LinearLayout linearLayout;

		Button add_one_interest_Btn;
		Button remove_one_interest_Btn;
		Button nodify_one_interest_Btn;
		EditText one_interest_content_EdtTxt;
	}
}
