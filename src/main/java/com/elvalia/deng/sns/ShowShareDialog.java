package com.elvalia.deng.sns;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;

/**
 * 分享对话框: Sina Weibo, Tencent Weibo, QQ zone, WeChat and cancel. Picking a target closes the
 * dialog and hands the target's id to the listener.
 */
public class ShowShareDialog extends Dialog implements View.OnClickListener {

	private IShareDialogListener mListener;

	public ShowShareDialog(Context context, BaseActivity activity, IShareDialogListener listener) {
		super(context, R.style.adddialog);
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sharedialog);
		findViewById(R.id.sharedialog_sinaweibo).setOnClickListener(this);
		findViewById(R.id.sharedialog_qqweibo).setOnClickListener(this);
		findViewById(R.id.sharedialog_qqzone).setOnClickListener(this);
		findViewById(R.id.sharedialog_weixin).setOnClickListener(this);
		findViewById(R.id.sharedialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() != R.id.sharedialog_cancel) {
			mListener.onConfirm(false, v.getId());
		}
	}
}
