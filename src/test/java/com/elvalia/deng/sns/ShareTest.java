/*
 * Shares one published task to each target of the task page's share dialog, then recommends the
 * app from the account page. Each target is checked by its own effect: WeChat sends are counted in
 * the static WXAPIFactory.SENT and confirmed by launching WXEntryActivity with an error code, and
 * server-side share records are read through FollowCommands.shares. The qqzone target ends in a
 * success toast, and the sinaweibo target ends in a success dialog. SENT is cleared first so that
 * its counts start at zero.
 */
package com.elvalia.deng.sns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.AccountActivity;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.mytask.MyTaskActivity;
import com.elvalia.deng.module.taskfollow.FollowSteps;
import com.elvalia.deng.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import dengserver.FollowCommands;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareTest extends FollowSteps {

	/** Picks a target in the share dialog that has just opened. */
	private static void shareTo(int target) {
		// Acts on the latest dialog, which is why every share in the test reopens the dialog from
		// the title menu first.
		ShadowDialog.getLatestDialog().findViewById(target).performClick();
		advance(10);
	}

	/** WeChat answers the share request. */
	private void weChatAnswers(int errCode) {
		// Launching WXEntryActivity with the error-code extra plays the reply that WeChat sends
		// back after a share.
		show(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode));
	}

	/**
	 * Concatenates each record in Arrays.toString form, so task t1 by owner u1 with a third field
	 * of 1 gives "[t1, u1, 1]", and a wait can compare the whole list as one string.
	 */
	private static String shares() {
		StringBuilder s = new StringBuilder();
		for (String[] share : FollowCommands.shares(server)) {
			s.append(Arrays.toString(share));
		}
		return s.toString();
	}

	@Test
	public void taskSharedToEachPlatformAndAppFromAccount() throws Exception {
		WXAPIFactory.SENT.clear();
		final String owner = newUser(OWNER, PASSWORD, "小王");
		final String task = publish(owner, "取快递");
		MyTaskActivity my = openMyTasks(OWNER);
		final ListView list = (ListView) my.findViewById(R.id.mytask_list);
		waitUntil(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		TaskDescActivity desc = show(TaskDescActivity.class, started(TaskDescActivity.class));

		pickFromTitleMenu(desc, 1);
		shareTo(R.id.sharedialog_weixin);
		assertEquals(1, WXAPIFactory.SENT.size());
		weChatAnswers(BaseResp.ErrCode.ERR_OK);
		// The first WeChat share must be the only record, so the string is matched whole.
		waitUntil(() -> shares().equals("[" + task + ", " + owner + ", 1]"));

		pickFromTitleMenu(desc, 1);
		shareTo(R.id.sharedialog_qqweibo);
		// endsWith is used because the qqweibo share adds a second record after the WeChat one.
		waitUntil(() -> shares().endsWith("[" + task + ", " + owner + ", 2]"));

		pickFromTitleMenu(desc, 1);
		shareTo(R.id.sharedialog_qqzone);
		assertEquals(desc.getString(R.string.errcode_success), ShadowToast.getTextOfLatestToast());

		pickFromTitleMenu(desc, 1);
		shareTo(R.id.sharedialog_sinaweibo);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& "分享成功！".equals(shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage()));

		my.findViewById(R.id.psop_nav_btn5).performClick();
		AccountActivity account = show(AccountActivity.class, started(AccountActivity.class));
		account.findViewById(R.id.recommend).performClick();
		shareTo(R.id.sharedialog_weixin);
		assertEquals(2, WXAPIFactory.SENT.size());
		weChatAnswers(BaseResp.ErrCode.ERR_OK);
		// The recommendation also goes through WeChat, but no record is added: the server still
		// holds only the two task shares.
		assertEquals(2, FollowCommands.shares(server).size());
	}
}
