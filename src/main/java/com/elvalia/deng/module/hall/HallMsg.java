/*
 * Builds the request for command "101" and turns the reply's "list" array into HallItem rows. The
 * constructor fills requestParameters, and parseJSON appends one HallItem per list element to
 * result. The static parser is shared: SearchTaskMsg reaches it through parseJSONForOutside, so
 * both messages produce rows in the same form. Status codes 0 to 11 are turned into local strings
 * through BaseActivity.mContext.
 */
package com.elvalia.deng.module.hall;

import android.text.TextUtils;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HallMsg extends BaseMessage {

	/**
	 * Parsing only appends to this vector and never clears it.
	 */
	public Vector<HallItem> result = new Vector<HallItem>();// 解析的结果数据。

	/**
	 * Kept from the constructor argument; this class only stores it.
	 */
	public String last_time; // 查询发布时间，查询该时间以后的任务
	public int offset; // 偏移值

	public HallMsg(int rows, int offset, String city, String last_time,
			String tag, String location_lo, String location_la,
			String task_time, String task_price, String task_type) {
		// Command code for this message; SearchTaskMsg sends "133" instead.
		cmd = "101";
		this.last_time = last_time;
		this.offset = offset;
		// A JSONException from any put is printed and swallowed, so the parameters after the
		// failing one are left unset while the message is still created.
		try {
			// 有查询发布时间时，每次获取最多100条该时间以后的任务
			if (TextUtils.isEmpty(last_time)) {
				requestParameters.put("rows", rows); // 每次获取的数据数量
				requestParameters.put("offset", offset); // 获取起始数据的位置
			} else {

				// The rows argument is ignored here.
				requestParameters.put("offset", offset);
				// Rows is fixed at 100 whenever last_time is given; for example, rows=20 with
				// last_time set still sends rows=100.
				requestParameters.put("rows", 100);
			}

			// 城市名字：北京、上海、天津
			requestParameters.put("city", city);
			// With org.json, putting a null value removes the key, so a null city, last_time or
			// tag is simply absent from the request.
			requestParameters.put("last_time", last_time);
			requestParameters.put("tag", tag);
			requestParameters.put("location_lo", location_lo);

			requestParameters.put("location_la", location_la);
			requestParameters.put("task_time", task_time);
			requestParameters.put("task_price", task_price);
			requestParameters.put("task_type", task_type);
			// 标签8（关注）需要带上当前用户的id
			if ("8".equals(tag)) {
				// Only tag "8" adds user_id; every other tag is sent without it.
				requestParameters.put("user_id", SharePre.getUserId());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		// Instance parsing uses the shared static parser with isFromFindEnforcer false.
		HallMsg.parseJSON(jsonObj, result, false);

	}

	/**
	 * 用于解析服务器返回的数据。
	 * 
	 * @param jsonObj
	 */
	public static void parseJSONForOutside(JSONObject jsonObj,
			Vector<HallItem> result) throws JSONException {
		// Public entry for other message classes, so they fill their own vector with the same row
		// layout.
		HallMsg.parseJSON(jsonObj, result, false);
	}

	/**
	 * 用于解析服务器返回的数据。
	 * 
	 * @param jsonObj
	 * @param isFromFindEnforcer
	 *            标示是否是我要找跑腿中获取的。
	 */
	public static void parseJSON(JSONObject jsonObj, Vector<HallItem> result,
			boolean isFromFindEnforcer) throws JSONException {

		JSONArray jsonArray = null;
		// A reply without "list" returns at once and leaves result unchanged; an empty list adds
		// nothing.
		if (jsonObj.has("list")) {
			jsonArray = jsonObj.getJSONArray("list");
		} else {
			return;
		}
		for (int index = 0; index < jsonArray.length(); index++) {

			// A non-object element throws here and stops the loop, while rows already added stay
			// in result.
			JSONObject temp = jsonArray.getJSONObject(index);
			HallItem hallItem = new HallItem();

			// optString returns "" for a missing key, so the string fields are never null.
			hallItem.nick_name = temp.optString("nick_name");
			hallItem.price = temp.optString("price");
			hallItem.task_time = temp.optString("task_time");
			hallItem.create_date = temp.optString("create_date");
			hallItem.description = temp.optString("description");
			hallItem.head_img = temp.optString("head_img");
			hallItem.task_status_txt = temp.optString("task_status_description");
			// A missing status gives -1, which falls to the default branch and keeps the server's
			// description text.
			hallItem.task_status = temp.optInt("task_status", -1);
			hallItem.task_type = temp.optInt("task_type", 1);
			hallItem.user_id = temp.optString("user_id");
			hallItem.favorite_id = temp.optString("favorite_id");

			// Statuses 0 to 11 replace the server text with a local string, which needs
			// BaseActivity.mContext to be set. Other values keep task_status_description.
			switch (hallItem.task_status) {
			case 0:
				// If BaseActivity.mContext is null this throws.
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_0);
				break;

			case 1:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_1);
				break;

			case 2:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_2);
				break;

			case 3:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_3);
				break;

			case 4:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_4);
				break;

			case 5:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_5);
				break;

			case 6:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_6);
				break;

			case 7:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_7);
				break;

			case 8:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_8);
				break;

			case 9:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_9);
				break;

			case 10:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_10);
				break;

			case 11:
				hallItem.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_11);
				break;
			default:
				break;
			}
			
			hallItem.task_id = temp.optString("task_id");
			hallItem.join_count = temp.optString("join_count");
			hallItem.city = temp.optString("city");
			hallItem.executor_id = temp.optString("executor_id");
			// These fallback coordinates differ from the HallItem field defaults, and they
			// overwrite those defaults whenever the key is missing.
			hallItem.lat = temp.optDouble("location_la", 38.880994); // 没有位置信息时使用默认纬度
			hallItem.log = temp.optDouble("location_lo", 121.583075); // 没有位置信息时使用默认经度
			hallItem.bail = temp.optDouble("bail", 0);
			hallItem.bail_percent = temp.optInt("bail_percent");
			hallItem.location = temp.optString("location");
			hallItem.mobile_phone = temp.optString("mobile_phone");
			hallItem.end_time = temp.optString("end_time");

			hallItem.contacter = temp.optString("contacter");

			hallItem.deal_type = temp.optString("deal_type");
			hallItem.cancel_user_id = temp.optString("cancel_user_id");
			hallItem.tag = temp.optString("tag");
			hallItem.isOverdue = temp.optInt("isOverdue");

			hallItem.quick_task = temp.optString("quick_task");
			// A missing count becomes 0 here, replacing the field's initial value of 1.
			hallItem.partin_count = temp.optInt("partin_count");
			// isNull is checked first because optString on a JSON null returns the text "null",
			// which is not empty; both cases end up as "".
			if (temp.isNull("parent_id")
					|| TextUtils.isEmpty(temp.optString("parent_id"))) {
				hallItem.parent_id = "";
			} else {
				hallItem.parent_id = temp.optString("parent_id");
			}
			
			hallItem.pictureCount = temp.optInt("pictureCount");

			if (isFromFindEnforcer) {
				result.add(hallItem);
			} else {
				result.add(hallItem);
			}
		}
	}

}
