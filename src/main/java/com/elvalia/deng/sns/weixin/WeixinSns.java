/*
 * Shares a web link to WeChat with a title, description and 150 by 150 thumbnail. shareToWeixin
 * makes and registers an API instance, returns silently unless WeChat is installed and
 * registration succeeds, builds the page message, and picks the timeline when the installed API
 * level reaches TIMELINE_SUPPORTED_VERSION, else the chat session. The thumbnail comes from the
 * given image file or falls back to the launcher icon. After sending it saves the id from
 * setTaskId to SharePre, so setTaskId must come first.
 */
package com.elvalia.deng.sns.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public class WeixinSns {
	private Context mContext;
	private BaseActivity mActivity;

	public IWXAPI api;

	public static final String AppID = "YOUR_WEIXIN_APP_ID";
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	private static final int THUMB_SIZE = 150;

	private String task_id;

	public WeixinSns(BaseActivity activity, Context context) {
		mActivity = activity;
		mContext = context;
	}

	/**
	 * 设置任务的id, 用于分享完成后的回调
	 * 
	 * @param task_id
	 */
	public void setTaskId(String task_id) {

		this.task_id = task_id;
	}

	public void shareToWeixin(String imgPathName, String title,
			String description, String goods_url) {
		// The public api field is replaced on every call.
		api = WXAPIFactory.createWXAPI(mContext, AppID, true);
		api.registerApp(AppID);
		boolean canShare = api.isWXAppInstalled()
				&& api.registerApp(AppID);

		if (canShare == false) {
			return;
		}

		final WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(goods_url));
		msg.title = title;
		msg.description = description;
		Bitmap bmp = null;
		try {

			bmp = BitmapFactory.decodeFile(imgPathName);

		} catch (Exception e) {

			e.printStackTrace();
		}

		// decodeFile returns null for a missing or undecodable file, so the launcher icon is used
		// instead.
		if (bmp == null)
			bmp = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.ic_launcher);

		// 缩放为分享用的缩略图
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		// createScaledBitmap may hand back the same bitmap when no scaling is needed, so the
		// source is recycled only when a new one was made.
		if (thumbBmp != bmp)
			bmp.recycle();
		msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

		// 构造一个Req
		final SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		// Saved right after sendReq whatever the outcome, and null if setTaskId was never called.
		SharePre.saveTaskIdForWeixinShare(task_id);

	}

	private String buildTransaction(final String type) {
		// Gives a per-call tag, "webpage" followed by the current milliseconds; a null type yields
		// the milliseconds alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}
}
