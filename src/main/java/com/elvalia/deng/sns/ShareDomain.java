package com.elvalia.deng.sns;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.sns.qq.MyQQ;
import com.elvalia.deng.sns.qq.MyTencentWeibo;
import com.elvalia.deng.sns.weibo.unused.WeiboSns;
import com.elvalia.deng.sns.weibo.unused.onLoginComplete;
import com.elvalia.deng.sns.weixin.WeixinSns;
import com.elvalia.deng.util.SharePre;

import org.json.JSONObject;

/**
 * What to share on each platform, filled in by the caller. iShareDialogListener sends it to the
 * platform picked in ShowShareDialog.
 */
public class ShareDomain {

	public String qqweibo_targetUrl;
	public String qqweibo_filePath;
	public String qqweibo_content;

	public String qqzone_targetUrl;
	public String qqzone_title;
	public String qqzone_summary;

	public String weixin_imgPathName;
	public String weixin_title;
	public String weixin_description;
	public String weixin_goods_url;

	public String weibo_text;
	public String weibo_title;
	public String weibo_description;
	public String weibo_actionUrl;
	public String weibo_defaultText;

	private BaseActivity mActivity;
	private Context mContext;
	private ProgressDialog progressDialog;
	private String task_id;

	public ShareDomain(BaseActivity activity, Context context, ProgressDialog progressDialog) {
		mActivity = activity;
		mContext = context;
		this.progressDialog = progressDialog;
	}

	/**
	 * 设置任务的id, 用于分享完成后的回调
	 */
	public void setTaskId(String task_id) {
		this.task_id = task_id;
	}

	public IShareDialogListener iShareDialogListener = new IShareDialogListener() {
		@Override
		public void onConfirm(boolean isBind, int shareTo) {
			if (shareTo == R.id.sharedialog_sinaweibo) {
				shareToSinaWeibo();
			} else if (shareTo == R.id.sharedialog_qqweibo) {
				MyTencentWeibo myTencentWeibo = new MyTencentWeibo(mActivity, mContext, progressDialog);
				myTencentWeibo.setTaskId(task_id);
				myTencentWeibo.shareToTencentWeibo(qqweibo_content + "  " + qqweibo_targetUrl, qqweibo_filePath);
			} else if (shareTo == R.id.sharedialog_qqzone) {
				new MyQQ(mActivity, mContext, progressDialog).shareToQzone(qqzone_title, qqzone_summary, qqzone_targetUrl);
			} else if (shareTo == R.id.sharedialog_weixin) {
				WeixinSns weixinSns = new WeixinSns(mActivity, mContext);
				weixinSns.setTaskId(task_id);
				weixinSns.shareToWeixin(weixin_imgPathName, weixin_title, weixin_description, weixin_goods_url);
			}
		}
	};

	/**
	 * Posts with the stored Sina token; when it has expired, logs in first and stores the new token
	 * under the current account.
	 */
	private void shareToSinaWeibo() {
		final WeiboSns weiboSns = new WeiboSns(mActivity, mContext);
		final String text = weibo_text + "  " + weibo_actionUrl;
		if (!WeiboSns.isExpires()) {
			weiboSns.share(text, "");
			return;
		}
		weiboSns.login(new onLoginComplete() {
			@Override
			public void onComplete(String json) {
				mActivity.dismissDialog();
				String account = SharePre.getAccount();
				SharePre.setSinaAccessToken(mContext, account, weiboSns.getToken());
				SharePre.setSinaexpires_in(mContext, account, weiboSns.getExpires_in());
				SharePre.setSinaUid(mContext, account, weiboSns.getUid());
				weiboSns.share(text, "");
			}

			@Override
			public void onError(String error) {
				mActivity.dismissDialog();
				Toast.makeText(mContext, error, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onComplete(JSONObject json, Object multi) {
			}
		});
	}
}
