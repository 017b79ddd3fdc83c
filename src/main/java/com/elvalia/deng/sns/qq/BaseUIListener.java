package com.elvalia.deng.sns.qq;

import android.content.Context;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ SDK callback with the common answers: an error or a cancel is shown as a toast, a
 * completion does nothing unless a subclass handles it.
 */
public class BaseUIListener implements IUiListener {

	private Context mContext;

	public BaseUIListener(Context context) {
		mContext = context;
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError e) {
		Toast.makeText(mContext, "出错: " + e.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		Toast.makeText(mContext, "操作已取消", Toast.LENGTH_SHORT).show();
	}
}
