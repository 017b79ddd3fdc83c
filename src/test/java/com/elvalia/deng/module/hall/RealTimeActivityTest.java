/*
 * Launches the app, then opens the recent tasks screen on its own with a plain intent, and expects
 * only the task of the stored city.
 */
package com.elvalia.deng.module.hall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.realtimetask.RealTimeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RealTimeActivityTest extends HallSteps {

	@Test
	public void recentTasksOfTheCityAreListed() throws Exception {
		String owner = newUser("13800000001", "123456", "小王");
		publish(owner, "大连市", "10", "刚发布的", 1, "9");
		publish(owner, "北京市", "10", "别的城市", 1, "9");
		launch();
		RealTimeActivity recent = Robolectric.buildActivity(RealTimeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RealTimeActivity.class)).setup().get();
		final ListView list = (ListView) recent.findViewById(R.id.realtimetask_list);
		// Only one row is listed, because the 北京市 task is left out.
		waitUntil(() -> list.getCount() == 1);
		assertEquals("刚发布的", ((HallItem) list.getAdapter().getItem(0)).description);
	}
}
