/*
 * Exercises the province-then-city picker from two callers, the account screen and the user detail
 * screen. The picker's list first shows provinces; tapping one replaces its rows with that
 * province's cities, and tapping a city ends the picker, whose result is handed back to the
 * caller. From the account screen the pick changes the stored location city, which the hall then
 * uses to filter its tasks; from the detail screen it fills the area field and, once saved, the
 * profile's province and city.
 */
package com.elvalia.deng.module.account;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.account.address.SetAddressActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.util.SharePre;

import org.junit.Test;

public class SetAddressActivityTest extends AccountSteps {

	@Test
	public void provinceThenCityGoBackToTheAccountAndTheDetails() throws Exception {
		AccountActivity account = myAccount("13800000002", "小红");
		// The label embeds the current location city, so the expected text is built from SharePre
		// rather than written out.
		assertEquals("切换城市（当前：" + SharePre.getLocationCity() + "）", text(account, R.id.my_city_location));
		SetAddressActivity address = from(account, R.id.my_city_location, SetAddressActivity.class);
		ListView list = (ListView) address.findViewById(R.id.addresslist);
		assertEquals("北京", list.getAdapter().getItem(0));
		clickRow(list, "浙江");
		assertEquals("杭州", list.getAdapter().getItem(0));
		clickRow(list, "杭州");
		returnResult(account, address);
		// The city row was tapped without the 市 suffix, but the stored location city carries it.
		assertEquals("杭州市", SharePre.getLocationCity());
		assertEquals("切换城市（当前：杭州市）", text(account, R.id.my_city_location));

		UserDetailActivity detail = from(account, R.id.my_info, UserDetailActivity.class);
		address = from(detail, R.id.user_area_value, SetAddressActivity.class);
		list = (ListView) address.findViewById(R.id.addresslist);
		clickRow(list, "辽宁");
		clickRow(list, "大连");
		returnResult(detail, address);
		assertEquals("辽宁大连", text(detail, R.id.user_area_value));
		click(detail, R.id.ttitlebat_rgiht_btn);
		// Saving is asynchronous, so the test waits for the server profile to hold the new city
		// before checking the province.
		waitUntil(() -> "大连".equals(profile("13800000002").getString("city")));
		assertEquals("辽宁", profile("13800000002").getString("province"));
	}

	/** Picks the province and the city from the account screen, as a user does. */
	private static void pick(AccountActivity account, String province, String city) {
		SetAddressActivity address = from(account, R.id.my_city_location, SetAddressActivity.class);
		ListView list = (ListView) address.findViewById(R.id.addresslist);
		clickRow(list, province);
		clickRow(list, city);
		returnResult(account, address);
	}

	@Test
	public void everyProvinceIsListedAndThePickedCityIsTheHalls() throws Exception {
		String owner = newUser("13800000003", PWD, "小明");
		publish(owner, "苏州市", "10", "苏州的任务", 1, "9");
		publish(owner, "大连市", "10", "大连的任务", 1, "9");
		AccountActivity account = myAccount("13800000004", "小青");
		SetAddressActivity address = from(account, R.id.my_city_location, SetAddressActivity.class);
		// All 34 rows are listed; this picker is finished unused so that each later pick opens a
		// fresh one.
		assertEquals(34, ((ListView) address.findViewById(R.id.addresslist)).getAdapter().getCount());
		address.finish();

		pick(account, "四川", "成都");
		assertEquals("成都市", SharePre.getLocationCity());
		pick(account, "江苏", "苏州");
		assertEquals("苏州市", SharePre.getLocationCity());
		click(account, R.id.psop_nav_btn1);
		final HallActivity hall = opened(HallActivity.class);
		final ListView tasks = (ListView) hall.findViewById(R.id.hall_activity_list);
		// Header views count toward getCount, so tasks are counted past them; only the task
		// published in the picked city may appear.
		waitUntil(() -> tasks.getCount() > tasks.getHeaderViewsCount());
		assertEquals(1, tasks.getCount() - tasks.getHeaderViewsCount());
		assertEquals("苏州的任务", ((HallItem) tasks.getItemAtPosition(tasks.getHeaderViewsCount())).description);
	}
}
