/*
 * Binds task and service records (HallItem) to rows inflated from one shared item layout, both as
 * a ListView adapter over a Vector and, through static helpers, as single detail cards. Each row
 * inflated by getViews carries a HallViewHolder tag. setinfo fills the fields common to every
 * view, and getView then adds the list-only action button chosen by show_type. On the description,
 * follow and multi-people screens, setinfo also shows task pictures, contact details and
 * role-based operation buttons. Pictures missing on disk are fetched on background threads and
 * handed back through vHandler. The static fields isMultiPeople, picCount and hallListAdapter are
 * shared by every instance.
 */
package com.elvalia.deng.module.hall;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.account.IOnListItemBtnClick;
import com.elvalia.deng.module.baidumap.LocationOverlayDemo;
import com.elvalia.deng.module.hall.lottery.LotteryActivity;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.multipeople.MultiPeopleTaskOrServiceActivity;
import com.elvalia.deng.module.releasetask.ReleaseTaskActivity;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.sns.IShareDialogListener;
import com.elvalia.deng.sns.ShareDomain;
import com.elvalia.deng.sns.ShowShareDialog;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * @Description 提供大厅信息的适配器
 */
public class HallListAdapter extends BaseAdapter {
	/**
	 * Receives the row position and the current label of the left button. Each show_type branch in
	 * getView shows that button only when this listener is set, and wires it to this callback.
	 */
	private IOnListItemBtnClick listener;
	private boolean hidePhoto = false;
	private Context context;
	/**
	 * Never null after construction, because the public constructor replaces a null argument with
	 * an empty Vector. The caller's Vector is kept by reference, not copied.
	 */
	private Vector<HallItem> items;
	/**
	 * Static, so one value is shared by all adapters and by the static helpers. When true, setinfo
	 * skips the releaser and doer operation buttons on the description and follow screens. The
	 * public constructor resets it to false.
	 */
	public static boolean isMultiPeople = false;
	/**
	 * Starts at -1, which matches no case in getView's switch, so rows show only what setinfo
	 * binds until add(items, show_type) sets a type.
	 */
	private int show_type = -1;

	/**
	 * Construction has a side effect: it clears the shared isMultiPeople flag for every adapter.
	 * Any screen that needs the flag set must set it after creating its adapter.
	 */
	public HallListAdapter(Context context, Vector<HallItem> items) {
		isMultiPeople = false;
		if (items == null) {
			this.items = new Vector<HallItem>();
		} else {
			this.items = items;
		}
		this.context = context;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public HallItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move whenever rows are inserted or removed before
		// that position.
		return position;
	}

	/**
	 * Appends the elements one by one, in order, after the existing rows. A null argument is
	 * ignored. The caller must call notifyDataSetChanged for the list to redraw.
	 */
	public void add(Vector<HallItem> items) {
		if (items != null) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				this.items.add(items.get(i));
			}
		}
	}

	/**
	 * Same as add(items), but it also switches the row button mode. show_type changes only when
	 * items is non-null, so a null argument leaves the previous mode in place.
	 */
	public void add(Vector<HallItem> items, int show_type) {
		if (items != null) {
			int size = items.size();
			for (int i = 0; i < size; i++) {
				this.items.add(items.get(i));
			}

			this.show_type = show_type;
		}
	}

	/**
	 * Vector.insertElementAt throws ArrayIndexOutOfBoundsException when location is greater than
	 * the current size. A location equal to the size appends the item.
	 */
	public void inset(HallItem item, int location) {
		if (item != null) {
			items.insertElementAt(item, location);
		}
	}

	/**
	 * Vector.remove(int) throws when location is out of range. The null check does not guard
	 * against that.
	 */
	public void remove(int location) {
		if (items != null) {
			items.remove(location);
		}
	}

	public void removeall() {
		if (items != null) {
			items.removeAllElements();
		}
	}

	public void hidePhoto(boolean hide) {
		this.hidePhoto = hide;
	}
	/**
	 * Set on every getView.
	 */
	static HallListAdapter hallListAdapter;

	/** The pictures' own adapter on the screen of the card; it leaves isMultiPeople as it is. */
	private HallListAdapter(Context context) {
		this.items = new Vector<HallItem>();
		this.context = context;
	}
    
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		hallListAdapter =  this;
		// Rows are inflated only when the list has no view to recycle. A recycled view keeps its
		// holder tag and whatever visibility and listeners an earlier bind gave it.
		if (convertView == null) {
			convertView = getViews(context, null);
		}
		final HallViewHolder holder = (HallViewHolder) convertView.getTag();
		final HallItem item = items.get(position);
		// Binds the fields shared with detail cards first, so each branch below can then override
		// the reward text and the left button.
		setinfo(context, holder, item);

		// show_type selects which action button the list row offers
		switch (show_type) {
		// Mode 1 shows "revoke" for statuses below 3 and hides the button otherwise. The button is
		// touched only when a listener is set.
		case 1:

			if (listener != null) {
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setBackgroundResource(R.drawable.titlebar_btn_bg);
				if (item.task_status < 3) {
					holder.leftBtn.setText(R.string.revoke);
				} else {
					holder.leftBtn.setVisibility(View.GONE);
				}
				holder.leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The listener tells the actions apart by the button text, so the label
						// set in each branch is part of the contract with the listener.
						listener.OnListItemClick(position, holder.leftBtn.getText().toString());
					}
				});
			}

			break;
		case 2:
			// Replaces the reward text set by setinfo with the plain service price, so the offline
			// suffix setinfo may append is dropped in this mode.
			holder.reward.setText(context.getString(R.string.service_price, item.price));
			if (item.task_status < 3 && listener != null) {
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setText(R.string.revoke);
				holder.leftBtn.setBackgroundResource(R.drawable.titlebar_btn_bg);
				holder.leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						listener.OnListItemClick(position, holder.leftBtn.getText().toString());
					}
				});
			} else
				holder.leftBtn.setVisibility(View.GONE);

			break;

		case 3:
			// Mode 3 offers the complete button only for status 3 and task_type other than 1.
			// Example: task_type 2 with status 3 shows it, while task_type 1 with status 3 hides
			// it.
			if (listener != null && item.task_status == 3 && item.task_type != 1) {
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setText(R.string.str_complete);
				holder.leftBtn.setBackgroundResource(R.drawable.titlebar_btn_bg);
				holder.leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						listener.OnListItemClick(position, holder.leftBtn.getText().toString());
					}
				});
			} else
				holder.leftBtn.setVisibility(View.GONE);

			break;

		case 4:
			// Mode 4 offers the accept-invitation button only when the status is exactly 6.
			if (item.task_status == 6 && listener != null) {
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setText(R.string.accept_invitation);
				holder.leftBtn.setBackgroundResource(R.drawable.titlebar_btn_bg);
				holder.leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						listener.OnListItemClick(position, holder.leftBtn.getText().toString());
					}
				});
			} else
				holder.leftBtn.setVisibility(View.GONE);

			break;

		case 6:
			// Mode 6 mixes modes 1 and 2. The reward is rewritten as a service price only for
			// task_type 2, and revoke follows the same status-below-3 rule.
			if (item.task_type == 2) {
				holder.reward.setText(context.getString(R.string.service_price, item.price));
			}
			if (item.task_status < 3 && listener != null) {
				holder.leftBtn.setVisibility(View.VISIBLE);
				holder.leftBtn.setText(R.string.revoke);
				holder.leftBtn.setBackgroundResource(R.drawable.titlebar_btn_bg);
				holder.leftBtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						listener.OnListItemClick(position, holder.leftBtn.getText().toString());
					}
				});
			} else {
				holder.leftBtn.setVisibility(View.GONE);
			}
			break;
		}

		if (show_type != 1) {

		}
		return convertView;
	}
	/**
	 * Builds a standalone card outside any ListView, using the same layout and binding as a list
	 * row. The listener, when given, is attached to the owner area of the card. The title is shown
	 * only for a non-empty string; otherwise it keeps its layout default.
	 */
	@SuppressWarnings("static-access")
	public static  View setTaskInfo(Context context, HallItem item, String title,final OnClickListener listener) {
		View convertView = getViews(context, listener);
		final HallViewHolder holder = (HallViewHolder) convertView.getTag();
        setinfo(context, holder, item);
		
		if (!TextUtils.isEmpty(title)) {
			holder.title.setText(title);
			holder.title.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	/**
	 * Card variant without a click handler on the owner area.
	 */
	public static  View setTaskInfo(Context context, HallItem item, String title) {
		return setTaskInfo(context, item, title,null);
	}

    /**
     * Fills every holder field that does not depend on show_type. The context's activity class
     * selects how much is bound: list screens get the status stamp, and the description, follow
     * and multi-people screens get pictures, contact rows and operation buttons. The context is
     * cast to Activity for avatar loading and to BaseActivity for dialogs, so it must be an
     * activity of those kinds.
     */
    private static void setinfo(Context context, final HallViewHolder holder, final HallItem item){
    	
		int task_status = item.task_status;

		boolean isInDescOrFollowActivity;
		// The stamp is drawn only outside these three screens. The same three classes gate the
		// contact and picture block further down.
		if (context instanceof TaskDescActivity || context instanceof TaskFollowActivity
				|| context instanceof MultiPeopleTaskOrServiceActivity)
			isInDescOrFollowActivity = true;
		else
			isInDescOrFollowActivity = false;

		if (!isInDescOrFollowActivity ) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inInputShareable = true;
			opt.inPurgeable = true;
			int resId = 0;
			// Chooses the stamp drawable. Status 1 that is not overdue keeps resId at 0, as does
			// any status not listed. Example: status 1 with isOverdue 1 gets the timeout stamp,
			// and status 99 gets it too.
			if (!(task_status == 1 && item.isOverdue == 0)) {
				// 任务状态 3 的话 隐藏 过期标记
				if (task_status == 3)
					resId = R.drawable.state_3;
				else if (task_status == 4)
					resId = R.drawable.state_4;
				else if (task_status == 6)
					resId = R.drawable.state_6;
				else if (task_status == 9)
					resId = R.drawable.state_9;
				else if (task_status == 99)
					resId = R.drawable.state_timeout;
				else if (task_status == 1 && item.isOverdue == 1)
					resId = R.drawable.state_timeout;
			}

			// RGB_565 stores two bytes per pixel instead of four for ARGB_8888. The purgeable and
			// input-shareable flags are honoured only on older platform releases.
			Bitmap b = BitmapFactory.decodeResource(context.getResources(), resId, opt);
			holder.stamp.setImageBitmap(b);
		}

		holder.desc.setText(item.description);
		holder.time.setText(context.getString(R.string.releasetime, Util.timeLength(item.create_date)));

		holder.locale.setText(item.city);
		holder.peoplenum.setText(context.getString(R.string.join_count, item.join_count));
		holder.status.setText(context.getString(R.string.status, item.task_status_txt));

		// An overdue status 1 shows the timeout label in place of the server-supplied status text.
		if (item.task_status == 1 && item.isOverdue == 1)
			holder.status.setText(context.getString(R.string.status, context.getString(R.string.status_timeout)));

		// The pattern prints at most two decimals and drops trailing zeros. Example: 12.5 gives
		// "12.5", 3.0 gives "3", and 0.456 gives "0.46".
		holder.bail.setText(context.getString(R.string.str_bail, (new DecimalFormat("#0.##")).format(item.bail)));


		if (item.task_type == 1) {
			// task_type 1 binds the photo2 and username2 fields and uses a filled money background
			// with white text. Other types use photo and username with a bordered background. A
			// deal_type of "1" appends the offline suffix to the price.
			holder.reward.setText(context.getString(R.string.reward_price, item.price) + ("1".equals(item.deal_type) ? "(线下)" : ""));
			holder.photo2.setImageResource(R.drawable.photo_def);
			holder.username2.setText(item.nick_name);
			holder.reward.setBackgroundResource(R.drawable.hall_money_bg);
			holder.reward.setTextColor(context.getResources().getColor(R.color.white));
			// The avatar starts as the default image, and PicDownLoading then queues the head
			// image for that ImageView.
			PicDownLoading.getInstance().addMsg(new PicItem((Activity) context, item.head_img, item.head_img_path, holder.photo2));
		} else {
			holder.reward.setText(context.getString(R.string.service_price, item.price) + ("1".equals(item.deal_type) ? "(线下)" : ""));
			holder.photo.setImageResource(R.drawable.photo_def);
			holder.username.setText(item.nick_name);
			holder.reward.setBackgroundResource(R.drawable.hall_money_border);
			holder.reward.setTextColor(context.getResources().getColor(R.color.titlebat_btn_color));
			PicDownLoading.getInstance().addMsg(new PicItem((Activity) context, item.head_img, item.head_img_path, holder.photo));
		}
		
		// The picture and multi-user markers are set on both branches, so a recycled row never
		// keeps a marker from a previous item.
		if (item.pictureCount > 0)
			holder.has_pics_ImgV.setVisibility(View.VISIBLE);
		else holder.has_pics_ImgV.setVisibility(View.GONE);
		
		// At least two participants mark the task as multi-user. Example: partin_count 1 hides the
		// marker and 2 shows it.
		if(item.partin_count >= 2)
			holder.is_multi_users_ImgV.setVisibility(View.VISIBLE);
		else holder.is_multi_users_ImgV.setVisibility(View.GONE);
		

		// The detail block below runs only on these three screens. On plain list screens the
		// contact rows, buttons and pictures are left as the layout inflated them.
		if (context instanceof TaskDescActivity || context instanceof TaskFollowActivity
				|| context instanceof MultiPeopleTaskOrServiceActivity) {
			
			showTaskPics(holder, item, context);

			// The map button is wired only when both coordinates are positive. Otherwise it keeps
			// any earlier listener or none.
			if (item.lat > 0 && item.log > 0)

				holder.addbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, LocationOverlayDemo.class);

						intent.putExtra("type", 2);
						intent.putExtra("lat", item.lat);
						intent.putExtra("log", item.log);

						context.startActivity(intent);

					}

				});

			// The phone captured here is masked when no one is logged in. The click handlers read
			// it again at click time, so a login that happens after the bind shows the full
			// number.
			final String phone = getOppositePhone(context, item);
			if (!TextUtils.isEmpty(phone)) {
				holder.telbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Dialling needs a logged-in user. Otherwise a two-button dialog offers
						// login, and login then refreshes the phone line through loginToSee.
						if (hasLoginedOrNot()) {
							String phoneFinal = getOppositePhone(context, item);
							Intent DialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneFinal));
							context.startActivity(DialIntent);
						} else {
							BaseActivity sa = (BaseActivity) context;
							sa.show2btnDialog(sa.getString(R.string.str_prompt), sa.getString(R.string.must_login_to_see), sa.getString(R.string.login), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									loginToSee(context, item, phone, holder);
								}
							}, sa.getString(R.string.cancel), null);
						}
					}
				});

				holder.msgbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (hasLoginedOrNot()) {

							String taskOrServiceOwnerUid = item.user_id;
							String loginedUid = SharePre.getUserId();
							// If the owner of the task or service is the logged-in user, an
							// information dialog is shown in place of the SMS composer. An item
							// with a null user_id would throw here.
							if (taskOrServiceOwnerUid.equals(loginedUid)) {
								((BaseActivity) context).show1btnDialog(R.string.str_prompt, R.string.cannot_contact_yourself, null);
							} else {
								String phoneFinal = getOppositePhone(context, item);
								Uri uri = Uri.parse("smsto:" + phoneFinal);
								Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								context.startActivity(it);
							}

						} else {
							BaseActivity sa = (BaseActivity) context;
							sa.show2btnDialog(sa.getString(R.string.str_prompt), sa.getString(R.string.must_login_to_see), sa.getString(R.string.login), new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									loginToSee(context, item, phone, holder);
								}
							}, sa.getString(R.string.cancel), null);
						}
					}
				});
			}

			// Shows the contact button row. The tel and msg buttons, however, are wired only when
			// a phone number is present.
			holder.btnlay.setVisibility(View.VISIBLE);

			// 设置“联系截止”
			SpannableStringBuilder style1 = new SpannableStringBuilder(context.getString(R.string.contact_endtime, Util.formatDate(item.end_time)));
			// Colours only the first five characters of the formatted text, which is the label
			// prefix. The contact people and address lines below colour four and three characters
			// in the same way.
			style1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.nav_btn_color_n)), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.contact_endtime.setText(style1);
			// 设置联系人
			SpannableStringBuilder style11 = new SpannableStringBuilder(context.getString(R.string.contact_people, item.contacter));
			style11.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.nav_btn_color_n)), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.contact_people.setText(style11);
			// 设置联系电话
			refreshPhoneView(context, phone, style11, holder);

			// 设置联络地址
			SpannableStringBuilder style12 = new SpannableStringBuilder(context.getString(R.string.contact_address, item.location));
			style12.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.nav_btn_color_n)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.contact_address.setText(style12);

			// 显示放单弹窗、完成按钮
			if ((context instanceof TaskDescActivity || context instanceof TaskFollowActivity) && !isMultiPeople) {
				// The operation buttons need both a stored user id and the logged-in flag. Without
				// them, the description and follow screens show no operation buttons at all.
				String userId = SharePre.getUserId();

				if (!TextUtils.isEmpty(userId) && SharePre.getLogined()) {
					// Only statuses 3, 4, 7, 9 and 10 reach the role checks. For any other status
					// the operation layouts keep their inflated visibility.
					if (item.task_status == 3 || item.task_status == 4 || item.task_status == 7 || item.task_status == 9 || item.task_status == 10) {// "已接单"、"已完成"、"争议中"、
																																							// "客户放弃"、"投诉中"，显示执行按钮

						int task_type = item.task_type;
						
						// Role depends on task_type. For type 1 the owner (user_id) gets the
						// releaser buttons, and for type 2 the executor does. The opposite party
						// falls into the doer branch below, and anyone else gets neither.
						if ((task_type == 1 && userId.equals(item.user_id)) || (task_type == 2 && userId.equals(item.executor_id))) {// 当前登录的用户是放单或有偿接单的接单者 显示放弹级别所有功能
							holder.hall_list_item_releaser_operate_btnlay.setVisibility(View.VISIBLE);
							holder.hall_list_item_doer_operate_btnlay.setVisibility(View.GONE);

							// Status 3 shows all three releaser buttons. Statuses 4, 9 and 10 hide
							// the releaser layout instead.
							if (item.task_status == 3) { // 已确认 “完成、客户放弃、失败”按钮可点
								holder.releaser_complete_btn.setVisibility(View.VISIBLE);
								holder.releaser_terminate_btn.setVisibility(View.VISIBLE);
								holder.releaser_fail_btn.setVisibility(View.VISIBLE);
							} else if (item.task_status == 4) { // 已完成 “完成、客户放弃、失败”按钮不可点
								holder.hall_list_item_releaser_operate_btnlay.setVisibility(View.GONE);
								holder.hall_list_item_doer_operate_btnlay.setVisibility(View.GONE);
							} else if (item.task_status == 7) { // 争议中
								holder.releaser_complete_btn.setVisibility(View.VISIBLE);
								// The terminate button is hidden from the user recorded as
								// cancel_user_id. Example: if that user is the one viewing, only
								// complete and fail remain visible.
								holder.releaser_terminate_btn.setVisibility(userId.equals(item.cancel_user_id) ? View.GONE : View.VISIBLE);
								holder.releaser_fail_btn.setVisibility(View.VISIBLE);
							} else if (item.task_status == 9) { // 随时可放弃
								holder.hall_list_item_releaser_operate_btnlay.setVisibility(View.GONE);
							} else if (item.task_status == 10) { // 投诉中 被投诉方
															// 不显示按钮
								holder.hall_list_item_releaser_operate_btnlay.setVisibility(View.GONE);
							}

							// These actions run only when the screen is TaskFollowActivity. On
							// TaskDescActivity the buttons can show, but clicking them does
							// nothing.
							holder.releaser_complete_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context instanceof TaskFollowActivity)
										((TaskFollowActivity) context).complete();
								}
							});
							holder.releaser_terminate_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context instanceof TaskFollowActivity)
										((TaskFollowActivity) context).terminate();
								}
							});
							holder.releaser_fail_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context instanceof TaskFollowActivity)
										((TaskFollowActivity) context).fail();
								}
							});
							holder.after_complete_success_lottery_btn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, LotteryActivity.class);
									intent.putExtra("taskId", item.task_id);
									intent.putExtra("userId", SharePre.getUserId());
									context.startActivity(intent);
								}
							});

						} else if ((task_type == 1 && userId.equals(item.executor_id)) || (task_type == 2 && userId.equals(item.user_id))) {// 当前登录的用户是放弹的执行者或有偿接单的发布者没有发单权限
							// The doer side shows terminate for status 3, appeal and affirm-fail
							// for status 10, and nothing for statuses 9 and 4.
							holder.hall_list_item_releaser_operate_btnlay.setVisibility(View.GONE);
							holder.hall_list_item_doer_operate_btnlay.setVisibility(View.VISIBLE);

							if (item.task_status == 3) { // 已确认
								holder.doer_terminate_btn.setVisibility(View.VISIBLE);
								holder.doer_appeal_btn.setVisibility(View.GONE);
								holder.doer_affirm_fail_btn.setVisibility(View.GONE);
							} else if (item.task_status == 4) { // 已完成
								holder.hall_list_item_releaser_operate_btnlay.setVisibility(View.GONE);
								holder.hall_list_item_doer_operate_btnlay.setVisibility(View.GONE);
																							
								holder.doer_terminate_btn.setVisibility(View.GONE);
								holder.doer_appeal_btn.setVisibility(View.GONE);
								holder.doer_affirm_fail_btn.setVisibility(View.GONE);
								// Only the status 4 doer branch makes the lottery button visible.
								// Both roles wire its click, and the click opens LotteryActivity
								// with the task id and the current user id.
								holder.after_complete_success_lottery_btn.setVisibility(View.VISIBLE);
							} else if (item.task_status == 7) { // 争议中
								holder.doer_terminate_btn.setVisibility(userId.equals(item.cancel_user_id) ? View.GONE : View.VISIBLE);
								holder.doer_appeal_btn.setVisibility(View.GONE);
								holder.doer_affirm_fail_btn.setVisibility(View.GONE);
							} else if (item.task_status == 9) { // 随时可放弃 ...放弃
								holder.doer_terminate_btn.setVisibility(View.GONE);
								holder.doer_appeal_btn.setVisibility(View.GONE);
								holder.doer_affirm_fail_btn.setVisibility(View.GONE);
							} else if (item.task_status == 10) { // 投诉中
								holder.doer_terminate_btn.setVisibility(View.GONE);
								holder.doer_appeal_btn.setVisibility(View.VISIBLE);
								holder.doer_affirm_fail_btn.setVisibility(View.VISIBLE);
							}

							// As on the releaser side, the doer actions take effect only on
							// TaskFollowActivity.
							holder.doer_terminate_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context instanceof TaskFollowActivity)
										((TaskFollowActivity) context).terminate();
								}
							});
							holder.doer_appeal_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context instanceof TaskFollowActivity)
										((TaskFollowActivity) context).appeal();
								}
							});
							holder.doer_affirm_fail_btn.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (context instanceof TaskFollowActivity)
										((TaskFollowActivity) context).affirmFail();
								}
							});
							holder.after_complete_success_lottery_btn.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(context, LotteryActivity.class);
									intent.putExtra("taskId", item.task_id);
									intent.putExtra("userId", SharePre.getUserId());
									context.startActivity(intent);
								}
							});
						}
					}
				}
			}
		}

		// The leaflets line appears only on the task description screen, with its first seven
		// characters coloured.
		if (context instanceof TaskDescActivity) {
			holder.leaflets.setVisibility(View.VISIBLE);
			SpannableStringBuilder style = new SpannableStringBuilder(context.getString(R.string.leaflets));
			style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.titlebat_btn_color)), 0, 7, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.leaflets.setText(style);
		}
	}

	
	
	/**
	 * Shows one ImageView per task picture, taking the views in order from the children of the
	 * pictures layout. The layout must therefore have at least pictureCount children, or
	 * getChildAt returns null. Images already cached on disk are decoded at once; the others are
	 * downloaded.
	 */
	private static void showTaskPics(final HallViewHolder holder, HallItem item, Context context) {
		 // Writes the shared static picCount, so every call overwrites the value seen by any other
		 // reader.
		 picCount = item.pictureCount;
		 String task_id = item.task_id;
		 String dirPath = Util.getTaskPicturePath();
		 // A throwaway adapter gives the inner classes an outer instance. Their context, and the
		 // vHandler that receives downloads, come from this instance.
		 HallListAdapter owner = new HallListAdapter(context);
		
		if(picCount > 0){
			holder.hall_list_item_task_pics.setVisibility(View.VISIBLE);
			holder.hall_list_item_task_pics_last_line.setVisibility(View.VISIBLE);
		}
		
		// Children beyond pictureCount are not touched here, so a recycled view keeps whatever
		// visibility they had.
		for(int i = 0;i < picCount; ++i){
			
			
			TaskPicClick click = owner.new TaskPicClick();
    		click.item = item;
    		click.i = i;
			
			// Example: task_id "T9" with i = 0 gives file "T9_h_1.jpg" and URL host +
			// "/task_img/T9/T9_h_1.jpg". Numbering starts at 1.
			String picFileName = task_id + "_h_" + (i+1) + ".jpg";
		    String picUrl = BaseMessage.TASK_PICTURE_DOWNLOAD_HOST + "/task_img/" + task_id + "/" + picFileName;
		    
		    // Each click handler remembers its index, so the picture viewer opens at the picture
		    // that was tapped.
		    ImageView imgV = (ImageView)holder.hall_list_item_task_pics.getChildAt(i);
		    imgV.setVisibility(View.VISIBLE);
		    imgV.setOnClickListener(click);
		    
		    
		    
			// The download saves under the same directory and file name, so a later bind finds the
			// file and decodes it from disk instead of fetching it again.
			File file = new File(dirPath + picFileName);
			if (!file.exists()) {

				DLPicThread thread_dl = owner.new DLPicThread();
				thread_dl.url = picUrl;
				thread_dl.fileName = picFileName;
				thread_dl.imgV = imgV;
				// DLPicThread is itself a Thread, but here it runs as the Runnable of a new
				// Thread.
				Thread thread = new Thread(thread_dl);
				thread.start();

			} else {
				// Decode options come from ReleaseTaskActivity.getOptions for that file path.
				Bitmap bitmap = BitmapFactory.decodeFile(dirPath+picFileName,
		                                                 (new ReleaseTaskActivity()).getOptions(dirPath+picFileName));
				imgV.setImageBitmap(bitmap);
			}
			
			
		}

	}


		       
	/**
	 * Returns the number unchanged for a logged-in user, and the masked form otherwise.
	 */
	static public String getOppositePhone(Context context, String phone) {
		return hasLoginedOrNot() ? phone : getMosaicMarksPhone(context, phone);
	}

	/**
	 * Reads mobile_phone from the item and masks it unless the user is logged in. The item itself
	 * is not changed.
	 */
	static public String getOppositePhone(Context context, HallItem item) {
		String phone = item.mobile_phone;

		if (!hasLoginedOrNot()) {
			phone = getMosaicMarksPhone(context, phone);
		}

		return phone;
	}

	/**
	 * Overwrites the tail of the number with the mask string, keeping the length. Example: an
	 * 11-digit number with a 4-character mask keeps 7 digits and then the mask. Empty or null
	 * input is returned as is, and the number must be at least as long as the mask or substring
	 * throws.
	 */
	static private String getMosaicMarksPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return phone;
		}
		String mosaicMarks = context.getString(R.string.phone_mosaic_marks);
		return phone.substring(0, phone.length() - mosaicMarks.length()) + mosaicMarks;
	}

	/**
	 * Both a non-empty stored user id and the stored logged-in flag are required. Either one alone
	 * counts as logged out.
	 */
	static public boolean hasLoginedOrNot() {
		String user_id = SharePre.getUserId();
		boolean logined = SharePre.getLogined();

		return !TextUtils.isEmpty(user_id) && logined;
	}

	/**
	 * Rebuilds only the cellphone line and colours its first three characters. The builder passed
	 * in is not read.
	 */
	static public void refreshPhoneView(Context context, String phone, SpannableStringBuilder style1, HallViewHolder holder) {
		// 设置联系电话
		SpannableStringBuilder style11 = new SpannableStringBuilder(context.getString(R.string.contact_cellphone, phone));
		style11.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.nav_btn_color_n)), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.contact_cellphone.setText(style11);
	}

	/**
	 * Opens the login flow. On success it stores the now unmasked number back into the item, so
	 * later binds of the same item show it, and redraws the phone line in the holder captured when
	 * the dialog was shown.
	 */
	static void loginToSee(final Context context, final HallItem item, final String phone, final HallViewHolder holder) {
		LoginActivity.needLogined(context, new ILoginSuccess() {
			@Override
			public void onLoginSuccess(String user_id, String sid, int actionId, boolean isLogined) {
				// By this point login has succeeded, so getOppositePhone returns mobile_phone
				// unmasked.
				String phoneAfterLogin = getOppositePhone(context, item);
				item.mobile_phone = phoneAfterLogin;
				refreshPhoneView(context, phoneAfterLogin, new SpannableStringBuilder(), holder);
			}
		}, 0);
	}

	/**
	 * Builds share text from task type, status and the viewer's role. Combinations not listed
	 * leave the text empty. Context must be a BaseActivity, and a user id must be stored for the
	 * status 4 comparisons.
	 */
	public static void recommend(Context context, HallItem item) {

		String nick_name = item.nick_name;
		String tag = item.tag;
		int task_type = item.task_type;
		int task_status = item.task_status;

		ShareDomain shareDomain = new ShareDomain((BaseActivity) context, context, null);

		String currentName = HallUtil.getCurrentNameByTagFigure(tag);
		// The category name "其他" is left out of the share text, so that category contributes an
		// empty tag.
		String tagName = currentName.equals("其他") ? "" : currentName;

		String what = "";

		String logined_uid = SharePre.getUserId();
		String task_id = item.task_id;
		String user_id = item.user_id;
		// An executor id that is empty or the literal string "null" becomes "" before it is put
		// into the query string.
		String executor_id = (TextUtils.isEmpty(item.executor_id) || "null".equals(item.executor_id)) ? "" : item.executor_id;

		// Branches are checked in order, and the first match wins. Example: a type 1 task in
		// status 4 viewed by its owner uses the problem-resolved text, and the same task viewed by
		// its executor uses the get-some-change text. Type 2 swaps these two texts between owner
		// and executor.
		if (task_type == 1 && (task_status == 1 || task_status == 6)) {
			what = context.getString(R.string.dengdeng_nice_release_a_task, nick_name, tagName);

		} else if (task_type == 2 && (task_status == 1 || task_status == 6)) {
			what = context.getString(R.string.dengdeng_nice_what_can_i_do);

		} else if (task_type == 1 && task_status == 4 && logined_uid.equals(item.user_id)) {
			what = context.getString(R.string.dengdeng_nice_problem_resovled);

		} else if (task_type == 1 && task_status == 4 && logined_uid.equals(item.executor_id)) {
			what = context.getString(R.string.dengdeng_nice_get_some_change);

		} else if (task_type == 2 && task_status == 4 && logined_uid.equals(item.user_id)) {
			what = context.getString(R.string.dengdeng_nice_get_some_change);

		} else if (task_type == 2 && task_status == 4 && logined_uid.equals(item.executor_id)) {
			what = context.getString(R.string.dengdeng_nice_problem_resovled);
		}

		String title = what;
		String desc = what;
		String params = "?task_id=" + task_id + "&user_id=" + user_id + "&executor_id=" + executor_id;

		// Every share channel gets the same text as both title and description, plus the same
		// download link from resources.
		shareDomain.qqweibo_targetUrl = context.getString(R.string.yingyongbao_download);
		shareDomain.qqweibo_filePath = Util.getSavePath() + "/dengdeng/photo/ic_launcher.png";
		shareDomain.qqweibo_content = desc;

		shareDomain.qqzone_targetUrl = context.getString(R.string.yingyongbao_download);
		shareDomain.qqzone_title = title;
		shareDomain.qqzone_summary = desc;

		shareDomain.weixin_description = desc;
		shareDomain.weixin_imgPathName = Util.getPhotoPath() + "ic_launcher.png";
		shareDomain.weixin_title = title;
		shareDomain.weixin_description = desc;

		shareDomain.weixin_goods_url = context.getString(R.string.yingyongbao_download);
		shareDomain.qqzone_summary = desc;

		shareDomain.weibo_text = desc;
		shareDomain.weibo_title = title;
		shareDomain.weibo_description = desc;
		shareDomain.weibo_actionUrl = context.getString(R.string.yingyongbao_download);
		shareDomain.weibo_defaultText = desc;

		// The dialog is handed the listener taken from shareDomain, and the task id is set on
		// shareDomain before the dialog is shown.
		IShareDialogListener iShareDialogListener = shareDomain.iShareDialogListener;

		shareDomain.setTaskId(item.task_id);
		// The dialog is pinned to the top of the window before it is shown.
		ShowShareDialog showShareDialog = new ShowShareDialog(context, (BaseActivity) context, iShareDialogListener);
		showShareDialog.getWindow().setGravity(Gravity.TOP);
		showShareDialog.show();
	}

	/**
	 * Inflates one row and caches every subview in a HallViewHolder, so getView and setinfo never
	 * search the view tree again. The holder fields are filled once per inflation, not once per
	 * bind.
	 */
	private static View getViews(Context context, OnClickListener listener) {
		// A null parent means the root's layout parameters from XML are not applied until the view
		// is attached.
		View convertView = LayoutInflater.from(context).inflate(R.layout.hall_list_item, null);
		HallViewHolder holder = new HallViewHolder();
		holder.lay = (LinearLayout) convertView.findViewById(R.id.hall_list_item_lay);
		holder.reward = (TextView) convertView.findViewById(R.id.hall_list_item_reward);
		holder.reward1 = (TextView) convertView.findViewById(R.id.hall_list_item_reward1);
		holder.desc = (TextView) convertView.findViewById(R.id.hall_list_item_desc);
		holder.photo = (ImageView) convertView.findViewById(R.id.hall_list_item_photo);
		holder.username = (TextView) convertView.findViewById(R.id.hall_list_item_username);
		holder.photo2 = (ImageView) convertView.findViewById(R.id.hall_list_item_photo);
		holder.username2 = (TextView) convertView.findViewById(R.id.hall_list_item_username);
		
		holder.time = (TextView) convertView.findViewById(R.id.hall_list_item_time);
		holder.locale = (TextView) convertView.findViewById(R.id.hall_list_item_locale);
		holder.peoplenum = (TextView) convertView.findViewById(R.id.hall_list_item_peoplenum);
		holder.status = (TextView) convertView.findViewById(R.id.hall_list_item_status);
		holder.title = (TextView) convertView.findViewById(R.id.hall_list_item_title);
		holder.bail = (TextView) convertView.findViewById(R.id.hall_list_item_bail);
		holder.photo_lay1 = convertView.findViewById(R.id.hall_list_item_photo_lay1);
		holder.lay1 = (LinearLayout) convertView.findViewById(R.id.hall_list_item_lay);
		holder.lay2 = (LinearLayout) convertView.findViewById(R.id.hall_list_item_lay);

		holder.leftBtn = (Button) convertView.findViewById(R.id.hall_list_item_del);

		holder.contact_endtime = (TextView) convertView.findViewById(R.id.hall_list_item_contact_endtime);
		holder.contact_people = (TextView) convertView.findViewById(R.id.hall_list_item_contact_people);
		holder.contact_cellphone = (TextView) convertView.findViewById(R.id.hall_list_item_contact_cellphone);
		holder.contact_address = (TextView) convertView.findViewById(R.id.hall_list_item_contact_address);
		holder.leaflets = (TextView) convertView.findViewById(R.id.hall_list_item_leaflets);

		holder.btnlay = (LinearLayout) convertView.findViewById(R.id.hall_list_item_contact);
		holder.addbtn = (ImageButton) convertView.findViewById(R.id.hall_list_item_addbtn);
		holder.telbtn = (ImageButton) convertView.findViewById(R.id.hall_list_item_telbtn);
		holder.msgbtn = (ImageButton) convertView.findViewById(R.id.hall_list_item_msgbtn);

		holder.hall_list_item_releaser_operate_btnlay = (LinearLayout) convertView.findViewById(R.id.hall_list_item_releaser_operate_btnlay);
		holder.releaser_complete_btn = (Button) convertView.findViewById(R.id.releaser_complete_btn);
		holder.releaser_terminate_btn = (Button) convertView.findViewById(R.id.releaser_terminate_btn);
		holder.releaser_fail_btn = (Button) convertView.findViewById(R.id.releaser_fail_btn);

		holder.hall_list_item_doer_operate_btnlay = (LinearLayout) convertView.findViewById(R.id.hall_list_item_doer_operate_btnlay);
		holder.doer_terminate_btn = (Button) convertView.findViewById(R.id.doer_terminate_btn);
		holder.doer_appeal_btn = (Button) convertView.findViewById(R.id.doer_appeal_btn);
		holder.doer_affirm_fail_btn = (Button) convertView.findViewById(R.id.doer_affirm_fail_btn);

		holder.hall_list_item_share_btnlay = (LinearLayout) convertView.findViewById(R.id.hall_list_item_share_btnlay);
		holder.after_complete_success_lottery_btn = (Button) convertView.findViewById(R.id.after_complete_success_lottery_btn);

		holder.stamp = (ImageView) convertView.findViewById(R.id.stamp_ImgV);
		
		holder.hall_list_item_task_pics = (LinearLayout) convertView.findViewById(R.id.hall_list_item_task_pics);
		holder.hall_list_item_task_pics_last_line = (ImageView) convertView.findViewById(R.id.hall_list_item_task_pics_last_line);
		holder.has_pics_ImgV = (ImageView) convertView.findViewById(R.id.has_pics_ImgV);
		holder.is_multi_users_ImgV = (ImageView) convertView.findViewById(R.id.is_multi_users_ImgV);
		

		// Only cards built through setTaskInfo pass a listener. Rows inflated by getView leave the
		// owner area without a click handler.
		if (listener != null) {
			convertView.findViewById(R.id.hall_list_item_ownerlay).setOnClickListener(listener);
		}

		// The holder is stored as the tag. getView and setTaskInfo read it back and cast it, so
		// every row must be inflated here.
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Set it before the list binds rows. Rows bound earlier keep the button state they had when
	 * the listener was null.
	 */
	public void setListener(IOnListItemBtnClick listener) {
		this.listener = listener;
	}
	
	
	
	
	
	/**
	 * Static and overwritten by every showTaskPics call, so it holds the picture count of the item
	 * bound most recently by any adapter.
	 */
	static public  int picCount = 0;
	 
	/**
	 * Inner class, so it uses the context of the adapter that created it. In showTaskPics that
	 * adapter is built from the screen's context.
	 */
	class TaskPicClick implements View.OnClickListener{
		public HallItem item; 
		public int i;
		  
		
		/**
		 * Passes the tapped index, the task id and the picture count so the viewer can rebuild the
		 * same picture URLs. The context must be an Activity, because of the cast.
		 */
		public void onClick(View v){
			
			    Intent intent = new Intent(context, TaskPicsViewActivity.class);
			    intent.putExtra("i", i);
			    intent.putExtra("task_id",item.task_id);
			    intent.putExtra("picCount",item.pictureCount);
			    ((Activity) context).startActivity(intent);
			        
		  	
		}
	
	}



	     
	 /**
	  * Downloads one picture, saves it to the task picture directory under fileName, and posts the
	  * bitmap to vHandler. All three public fields must be set before the thread starts.
	  */
	 class DLPicThread extends Thread{
	    public String url;
	    public String fileName;
	    public ImageView imgV;
	    
	 	public void run() {
	 		
	 		HttpURLConnection conn = null;
	 		try {                   
	 			URL urlDownload = new URL(url);                
	 			conn = (HttpURLConnection)urlDownload.openConnection();
	 			
	 			conn.setDoInput(true);
	 			conn.connect();//获取网络返回值
	 			InputStream is = conn.getInputStream();
	 			Bitmap bitmap = BitmapFactory.decodeStream(is);
	 			is.close();
	 	        String path = Util.getTaskPicturePath();
	 	         
	 			// The file is written before the UI update is posted, so a bind that runs
	 			// afterwards can load it from disk.
	 			Util.saveUnzippedFile(bitmap, path, fileName);
	 			
	 		    // The handler reads index 0 as the Bitmap and index 1 as the ImageView, so the
	 		    // order of these adds must match it.
	 		    List<Object> obj = new ArrayList<Object>();
			    obj.add(bitmap);
			    obj.add(imgV);
			    // The ImageView may be set only from the thread that owns the handler, so the
			    // bitmap is posted there instead of being set here.
			    vHandler.obtainMessage(1, obj).sendToTarget();
	 			
	 		} catch (Exception e) {
	 			// Any failure, whether network, decode or save, is only printed, and the ImageView
	 			// keeps its current image.
	 			e.printStackTrace();
	 		} finally {
	 			// Disconnects whether the download succeeded or threw.
	 			if (conn != null) {
	 				conn.disconnect();
	 			}
	 		}
	 		
	 		
	 	}
	 }
	 
	 
	 
	    /**
	     * Created with the no-argument constructor, so it is bound to the Looper of the thread
	     * that built the adapter. Overriding dispatchMessage means messages are handled here
	     * directly, instead of going through the usual callback chain.
	     */
	    private Handler vHandler= new Handler(){
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
				
				 // Only message 1, which carries a bitmap and its target view from DLPicThread, is
				 // handled. Other codes are ignored.
				 case 1:{
					    List<Object> objs = (List<Object>)msg.obj;
					    Bitmap bitmap = (Bitmap)objs.get(0);
					    ImageView imgV = (ImageView)objs.get(1);
					    imgV.setImageBitmap(bitmap);
				    
				 }
				    break;
				    
				}
			}
		};
		
		
	      
	      
	      
}
