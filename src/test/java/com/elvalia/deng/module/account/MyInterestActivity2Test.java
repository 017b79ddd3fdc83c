/*
 * Tests the interests screen. A tag is picked from a popup list, then the tag and a keyword are
 * switched on and saved. A second opening of the screen must load them back.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.myinterest.MyInterestActivity2;
import com.elvalia.deng.module.account.settings.widget.Switch;

import org.junit.Test;

public class MyInterestActivity2Test extends AccountSteps {

	@Test
	public void interestsAreSavedAndShownAgain() throws Exception {
		AccountActivity account = myAccount("13800000015", "小钱");
		MyInterestActivity2 interests = from(account, R.id.my_interest, MyInterestActivity2.class);
		// Waits until the screen's first request is answered, so its fields are in place before
		// the taps.
		answered(interests);
		// Saving with no keyword is refused with a hint.
		click(interests, R.id.ttitlebat_rgiht_btn);
		waitForToast(interests.getString(R.string.add_my_interest_key_hint));

		click(interests, R.id.show_tags_Btn);
		ListView tags = (ListView) shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.popupwindow);
		// Picks position 1 of the popup, which the button then shows as 活动.
		tags.performItemClick(null, 1, 1);
		assertEquals("活动", text(interests, R.id.show_tags_Btn));
		click(interests, R.id.tag_switch);
		type(interests, R.id.one_interest_content_EdtTxt, "搬家");
		click(interests, R.id.keyword_switch);
		click(interests, R.id.ttitlebat_rgiht_btn);
		waitForToast("关注已保存");

		final MyInterestActivity2 again = from(account, R.id.my_interest, MyInterestActivity2.class);
		// Polled because the saved interests arrive by request after the screen opens.
		waitUntil(() -> "搬家".equals(text(again, R.id.one_interest_content_EdtTxt)));
		assertEquals("活动", text(again, R.id.show_tags_Btn));
		assertTrue(((Switch) again.findViewById(R.id.tag_switch)).isChecked());
		assertTrue(((Switch) again.findViewById(R.id.keyword_switch)).isChecked());
	}
}
