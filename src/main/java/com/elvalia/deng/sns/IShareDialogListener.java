package com.elvalia.deng.sns;

/**
 * Told which target was picked in the share dialog; shareTo is one of R.id.sharedialog_sinaweibo,
 * sharedialog_qqweibo, sharedialog_qqzone or sharedialog_weixin.
 */
public interface IShareDialogListener {

	public void onConfirm(boolean isBind, int shareTo);
}
