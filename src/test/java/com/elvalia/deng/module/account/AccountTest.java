/*
 * End-to-end tests of the account screen against the test server. Each test registers a fresh user
 * with its own phone number, reaches AccountActivity through the login gate, and checks what the
 * screen shows or starts. Shown values come from server replies, so checks after a tap wait on a
 * toast, a reply or a condition before reading the screen. command reads the server's state
 * directly where the screen alone can't prove it.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.address.SetAddressActivity;
import com.elvalia.deng.module.account.exp2hongbao.Exp2HongbaoActivity;
import com.elvalia.deng.module.account.myinterest.MyInterestActivity2;
import com.elvalia.deng.module.account.recharge.RechargeActivity;
import com.elvalia.deng.module.account.settings.SettingsActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.update.UpdateActivity;
import com.elvalia.deng.sns.ShowShareDialog;
import com.elvalia.deng.util.SharePre;

import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AccountSteps {

	@Test
	public void signInOnceADayEarnsExperience() throws Exception {
		newUser("13500000001", "secret1", "小陈");
		final AccountActivity account = account("13500000001", "secret1");
		View signIn = account.findViewById(R.id.signIn_Btn);
		// A new user starts at 0 experience and 0 balance.
		assertEquals("0", text(account, R.id.account_experience_value));
		assertEquals("0", text(account, R.id.account_balance_value));
		assertTrue(signIn.isEnabled());
		click(account, R.id.signIn_Btn);
		waitForToast("签到成功，获得10点经验");
		// The experience field changes only after a later reply, so it is polled rather than read
		// right after the toast.
		waitUntil(() -> "10".equals(text(account, R.id.account_experience_value)));
		assertFalse(signIn.isEnabled());

		// A second sign-in the same day, e.g. a double tap before the refresh, is refused.
		click(account, R.id.signIn_Btn);
		waitForReply();
		// The server profile still shows 10 experience and one sign-in, so the second tap added
		// nothing.
		JSONObject profile = command("137", new JSONObject().put("account", "13500000001"));
		assertEquals("10", profile.getString("experiences"));
		assertEquals("1", profile.getString("sign"));
	}

	@Test
	public void pullingDownShowsWhatChangedElsewhere() throws Exception {
		newUser("13500000002", "secret2", "小林");
		final AccountActivity account = account("13500000002", "secret2");
		// Changes the user on the server behind the screen's back. The screen keeps showing 0
		// until it is pulled, and then shows 10 experience and a used sign-in.
		command("995", new JSONObject().put("account", "13500000002"));
		assertEquals("0", text(account, R.id.account_experience_value));
		pullDown(account.findViewById(R.id.pull_container1));
		waitUntil(() -> "10".equals(text(account, R.id.account_experience_value)));
		assertFalse(account.findViewById(R.id.signIn_Btn).isEnabled());
	}

	@Test
	public void accountOpensItsScreensSetsTheCityShowsTheAnnouncementAndLogsOut() throws Exception {
		newUser("13500000003", "secret3", "小何");
		AccountActivity account = account("13500000003", "secret3");
		click(account, R.id.account_arrow_down);
		// Each row holds a view id and a screen class. Screens that are shared also carry an extra
		// key and the int that tells them apart, such as payments_type 1 for income and 2 for
		// outlay.
		Object[][] links = { { R.id.income_log, PaymentsActivity.class, "payments_type", 1 },
				{ R.id.outlay_log, PaymentsActivity.class, "payments_type", 2 },
				{ R.id.publish_task, UserTaskActivity.class, "task_type", 1 },
				{ R.id.publish_service, UserTaskActivity.class, "task_type", 6 },
				{ R.id.join_task, UserTaskActivity.class, "task_type", 3 },
				{ R.id.invite_task, UserTaskActivity.class, "task_type", 4 },
				{ R.id.my_fav, UserTaskActivity.class, "task_type", 5 }, { R.id.alipay_recharge, RechargeActivity.class },
				{ R.id.exp2hongbao_TxtV, Exp2HongbaoActivity.class }, { R.id.my_info, UserDetailActivity.class },
				{ R.id.change_pass, PasswordActivity.class }, { R.id.my_interest, MyInterestActivity2.class },
				{ R.id.my_assess, UserAssessActivity.class }, { R.id.my_lottery, UserLotteryActivity.class },
				{ R.id.suggestion, SuggestionActivity.class }, { R.id.settings, SettingsActivity.class },
				{ R.id.about, AboutActivity.class }, { R.id.agreement, AgreementActivity.class } };
		for (Object[] link : links) {
			click(account, (Integer) link[0]);
			// Each tap starts one screen, taken off here so that the next row checks its own
			// intent.
			Intent intent = nextStarted();
			assertEquals(((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
			if (link.length > 2) {
				// getIntExtra falls back to 0, which no row expects, so a missing extra fails.
				assertEquals(link[3], intent.getIntExtra((String) link[2], 0));
			}
		}
		click(account, R.id.recommend);
		// The recommend row opens a share dialog instead of a screen, found by its weixin view.
		assertTrue(dialogWith(R.id.sharedialog_weixin) instanceof ShowShareDialog);

		click(account, R.id.my_city_location);
		Intent pick = nextStarted();
		assertEquals(SetAddressActivity.class.getName(), pick.getComponent().getClassName());
		// The result is handed back by hand as if the picker had returned 杭州, and the saved city
		// gains the 市 suffix: 杭州 becomes 杭州市.
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("city", "杭州"));
		assertEquals("杭州市", SharePre.getLocationCity());

		server.setAnnouncement("<p>国庆活动开始了</p>");
		click(account, R.id.announcement);
		waitForReply();
		// The announcement is fetched on the tap, so the popup is looked for only after the reply.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		WebView page = (WebView) popup.getContentView().findViewById(R.id.announcement_content_wbv);
		// The HTML is loaded as data with a base URL rather than from a URL, so the data string is
		// what gets checked.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("国庆活动开始了"));

		// The right title button logs out: the hall starts, the login and account are cleared, and
		// the account screen finishes.
		click(account, R.id.ttitlebat_rgiht_btn);
		assertEquals(HallActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(SharePre.getLogined());
		assertEquals("", SharePre.getAccount());
		assertTrue(account.isFinishing());
	}

	@Test
	public void versionCheckOpensTheUpdateScreenWithItsDownload() throws Exception {
		newUser("13500000004", "secret4", "小罗");
		AccountActivity account = account("13500000004", "secret4");
		// Offers version 1.1 with a download link and notes, which the update screen must show.
		server.setVersion("1.1", "1.0", "http://127.0.0.1/deng-1.1.apk", "修复了已知问题");
		click(account, R.id.check_version);
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The wait dialog must be closed once the update screen starts, or the account screen
		// would stay blocked behind it.
		assertFalse("the account screen stays blocked", ShadowDialog.getLatestDialog().isShowing());
		UpdateActivity update = open(UpdateActivity.class);
		assertEquals("发现新版本1.1", text(update, R.id.tip));
		assertEquals("修复了已知问题", text(update, R.id.content));
		click(update, R.id.open);
		Intent download = nextStarted();
		// The download goes to a viewer as ACTION_VIEW on the link the server offered.
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://127.0.0.1/deng-1.1.apk", download.getDataString());
	}

	@Test
	public void aboutAndAgreementShowTheirPages() throws Exception {
		newUser("13500000005", "secret5", "小梁");
		AccountActivity account = account("13500000005", "secret5");
		click(account, R.id.about);
		AboutActivity about = open(AboutActivity.class);
		// The about screen shows the app's version, 1.0 here.
		assertEquals("版本：1.0", text(about, R.id.current_app_version_TxtV));
		assertPage("about.html", (WebView) about.findViewById(R.id.webVew_about), "等等");
		click(account, R.id.agreement);
		AgreementActivity agreement = open(AgreementActivity.class);
		assertPage("dengdeng_user_agreement_20130828(1).html", (WebView) agreement.findViewById(R.id.show_agreement_wbv),
				"等等网使用协议");
	}

	private static void assertPage(String asset, WebView view, String text) throws Exception {
		// The page must be loaded by URL from the app's assets.
		assertEquals("file:///android_asset/" + asset, shadowOf(view).getLastLoadedUrl());
		// The \A delimiter matches only the start of input, so next() returns the whole asset as
		// one token.
		Scanner page = new Scanner(view.getContext().getAssets().open(asset), "UTF-8").useDelimiter("\\A");
		assertTrue(page.next().contains(text));
	}
}
