/*
 * Checks that turning the push switch off in settings is stored on the server and shown again the
 * next time settings opens. The settings activity is built by hand from the intent the account
 * screen started, so the test can take it through pause, stop and destroy itself before asking the
 * server through command 969.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertFalse;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.settings.SettingsActivity;
import com.elvalia.deng.module.account.settings.widget.Switch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsActivityTest extends AccountSteps {

	@Test
	public void pushSwitchIsKeptOnTheServerAcrossOpenings() throws Exception {
		AccountActivity account = myAccount("13800000017", "小周");
		final String id = profile("13800000017").getString("id");
		click(account, R.id.settings);
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, nextStarted()).setup();
		final Switch open = (Switch) settings.get().findViewById(R.id.open);
		// Waiting for the switch to show on first makes the single tap a change from on to off.
		waitUntil(() -> open.isChecked());
		click(settings.get(), R.id.open);
		click(settings.get(), R.id.ttitlebat_left_btn);
		settings.pause().stop().destroy();
		waitUntil(() -> command("969", new JSONObject().put("user_id", id)).getInt("push_message") == 1);

		SettingsActivity again = from(account, R.id.settings, SettingsActivity.class);
		answered(again);
		assertFalse(((Switch) again.findViewById(R.id.open)).isChecked());
	}
}
