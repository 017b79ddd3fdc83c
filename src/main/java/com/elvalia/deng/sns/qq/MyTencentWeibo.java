/*
 * Posts a text-and-picture entry through the Tencent Weibo SDK and, once it succeeds, can report a
 * task as shared. Both constructors build a MyQQ helper, store a QQAuth made from its app id on
 * it, and bind mWeibo to that auth's token. shareToTencentWeibo either sends right away or, when
 * LoginActivity.ready fails, hands the content to MyQQ's login. TQQApiListener reads the reply's
 * "ret" code and passes success to mHandler, which shows a toast and, for a TaskDescActivity with
 * a task id set through setTaskId, sends an AfterShareAction. The progress dialog opened after
 * sending is closed at the end of the listener's onComplete.
 */
package com.elvalia.deng.sns.qq;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.aftershare.AfterShareAction;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;
import com.tencent.connect.auth.QQAuth;
import com.tencent.t.Weibo;

import org.json.JSONException;
import org.json.JSONObject;

public class MyTencentWeibo {

	public JSONObject response;

	private BaseActivity mActivity;
	private Context mContext;
	private ProgressDialog progressDialog;

	private Weibo mWeibo = null;
	private String task_id;
	private MyQQ myQQ;

	/**
	 * Context-only constructor: mActivity and progressDialog stay null here and are passed to MyQQ
	 * as such.
	 */
	public MyTencentWeibo(Context context) {
		mContext = context;
		myQQ = new MyQQ(mActivity, mContext, progressDialog);
		// The auth is kept on myQQ, so MyQQ's login and the reAuth call in TQQApiListener use the
		// same QQAuth whose token backs mWeibo.
		myQQ.mQQAuth = QQAuth.createInstance(myQQ.mAppid,
				context.getApplicationContext());
		mWeibo = new Weibo(context, myQQ.mQQAuth.getQQToken());
	}

	public MyTencentWeibo(BaseActivity activity, Context context,
			ProgressDialog progressDialog) {
		mActivity = activity;
		mContext = context;
		this.progressDialog = progressDialog;

		myQQ = new MyQQ(mActivity, mContext, progressDialog);
		myQQ.mQQAuth = QQAuth.createInstance(myQQ.mAppid,
				context.getApplicationContext());
		mWeibo = new Weibo(context, myQQ.mQQAuth.getQQToken());
	}

	/**
	 * 带图文微博
	 */
	private void onClickAddPicUrlTweet(String content, String pic_path) {

		// On the not-ready path nothing is sent here; content and pic_path go to MyQQ.onClickLogin
		// together with this instance.
		if (LoginActivity.ready(mActivity)) {
			doSendPicWeibo(content, pic_path);
		} else {
			Toast.makeText(mContext, "请先登录QQ", Toast.LENGTH_SHORT).show();
			myQQ.onClickLogin(this, content, pic_path);
		}
	}

	/**
	 * 微博接口调用区域
	 */
	private void doSendPicWeibo(String content, String pic_path) {
		/**
		 * 调用 add_t 接口发布一条带图片的微博
		 */

		mWeibo.sendPicText(content, pic_path, new TQQApiListener("add_t",
				false, mActivity));
		// The dialog opens after the async call is started; TQQApiListener.onComplete dismisses it
		// after each of its branches and after a JSONException.
		Util.showProgressDialog(mContext, null, null);
	}

	/**
	 * 腾讯微博分享回调, 分享成功后,调用任务分享完成接口
	 * 
	 */
	private Handler mHandler = new Handler() {
		// obj carries the listener's scope (add_t for picture posts) and the "response" extra
		// carries the raw JSON, both set in TQQApiListener.onComplete. The no-argument Handler
		// binds to the looper of the thread that builds this object, so this runs there.
		public void handleMessage(Message msg) {
			String scope = msg.obj.toString();
			String response = msg.getData().getString("response");
			Log.d("TQQInfoActivity", "resposne = " + response + " scope = "
					+ scope);
			Util.toastMessage(mActivity,
					mContext.getString(R.string.errcode_success));

			// The local task_id shadows the field with the same value; the platform code "2" is
			// passed to AfterShareAction as it stands.
			if (mActivity instanceof TaskDescActivity
					&& !TextUtils.isEmpty(task_id)) {
				String task_id = MyTencentWeibo.this.task_id;
				String user_id = SharePre.getUserId();
				String sharing_platform = "2";
				AfterShareAction afterShareAction = new AfterShareAction(
						mActivity, mActivity, task_id, user_id,
						sharing_platform);
				afterShareAction.sendMessage();
			}
		}
	};

	/** Listener 里加了一个 Activity 字段, 用于显示提示和在 UI 线程中重新授权 */
	private class TQQApiListener extends BaseUIListener {

		/**
		 * doSendPicWeibo builds this listener with scope add_t and reauth off, so for that call a
		 * 100030 result falls through to the failure toast.
		 */
		private String mScope = "all";
		private Boolean mNeedReAuth = false;
		private Activity mActivity = null;

		public TQQApiListener(String scope, boolean bNeedReAuth,
				Activity activity) {
			super(activity);
			mScope = scope;
			mNeedReAuth = bNeedReAuth;
			mActivity = activity;
		}

		@Override
		public void onComplete(Object response) {

			try {
				// A reply that lacks "ret" throws JSONException and is reported as a failed share.
				JSONObject jsonResponse = (JSONObject) response;
				int ret = -1;
				ret = jsonResponse.getInt("ret");
				if (jsonResponse.has("data")) {
					jsonResponse.getJSONObject("data").has("id");
				}

				if (ret == 0) {
					Message msg = mHandler.obtainMessage(0, mScope);
					Bundle data = new Bundle();
					data.putString("response", response.toString());
					msg.setData(data);
					mHandler.sendMessage(msg);

				} else if (ret == 100030 && mNeedReAuth) {
					// reAuth is posted to the UI thread through the activity and uses a plain
					// BaseUIListener on the outer context.
					Runnable r = new Runnable() {
						public void run() {
							myQQ.mQQAuth.reAuth(mActivity, mScope,
									new BaseUIListener(MyTencentWeibo.this.mContext));
						}
					};
					mActivity.runOnUiThread(r);
				} else {
					Util.toastMessage(mActivity, "分享失败, 请确保微博账号状态正常, 同时不要多次分享同一个内容");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Util.toastMessage(mActivity, "分享失败, 请确保微博账号状态正常, 同时不要多次分享同一个内容");
			}
			Util.dismissDialog();
		}
	}

	public void shareToTencentWeibo(final String content, final String pic_path) {

		onClickAddPicUrlTweet(content, pic_path);
	}

	/**
	 * 设置任务的id, 用于分享完成后的回调
	 * 
	 * @param task_id
	 */
	public void setTaskId(String task_id) {

		// mHandler reads this only when a success arrives, so it must be set before the share
		// completes for the task to be reported.
		this.task_id = task_id;
	}
}
