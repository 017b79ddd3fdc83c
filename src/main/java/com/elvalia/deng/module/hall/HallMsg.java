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

/**
 * Message for command "101". It carries the hall list query, and the parsed rows go into result.
 */
public class HallMsg extends BaseMessage {

	public Vector<HallItem> result = new Vector<HallItem>();// 解析的结果数据。

	public String last_time; // 查询发布时间，查询该时间以后的任务
	public int offset; // 偏移值

	public HallMsg(int rows, int offset, String city, String last_time,
			String tag, String location_lo, String location_la,
			String task_time, String task_price, String task_type) {
		cmd = "101";
		this.last_time = last_time;
		this.offset = offset;
		try {
			// 有查询发布时间时，每次获取最多100条该时间以后的任务
			if (TextUtils.isEmpty(last_time)) {
				requestParameters.put("rows", rows); // 每次获取的数据数量
				requestParameters.put("offset", offset); // 获取起始数据的位置
			} else {

				// The rows argument is ignored here.
				requestParameters.put("offset", offset);
				requestParameters.put("rows", 100);
			}

			// 城市名字：北京、上海、天津
			requestParameters.put("city", city);
			// A null value leaves its key out of the request, because JSONObject.put removes the
			// key for null.
			requestParameters.put("last_time", last_time);
			requestParameters.put("tag", tag);
			requestParameters.put("location_lo", location_lo);

			requestParameters.put("location_la", location_la);
			requestParameters.put("task_time", task_time);
			requestParameters.put("task_price", task_price);
			requestParameters.put("task_type", task_type);
			// 标签8（关注）需要带上当前用户的id
			if ("8".equals(tag)) {
				requestParameters.put("user_id", SharePre.getUserId());
			}
		} catch (JSONException e) {
			// On a JSONException the remaining parameters are skipped, and the message is still
			// built.
			e.printStackTrace();
		}
	}

	@Override
	protected void parseJSON(JSONObject jsonObj) throws JSONException {
		HallMsg.parseJSON(jsonObj, result, false);

	}

	/**
	 * 用于解析服务器返回的数据。
	 * 
	 * @param jsonObj
	 */
	public static void parseJSONForOutside(JSONObject jsonObj,
			Vector<HallItem> result) throws JSONException {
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
		// With no "list" key nothing is added. Result is only ever appended to and never cleared
		// here.
		if (jsonObj.has("list")) {
			jsonArray = jsonObj.getJSONArray("list");
		} else {
			return;
		}
		for (int index = 0; index < jsonArray.length(); index++) {

			// getJSONObject throws if an element is not an object. That stops the loop, and items
			// added before it stay in result.
			JSONObject temp = jsonArray.getJSONObject(index);
			HallItem temp1 = new HallItem();

			temp1.nick_name = temp.optString("nick_name");
			temp1.price = temp.optString("price");
			temp1.task_time = temp.optString("task_time");
			temp1.create_date = temp.optString("create_date");
			temp1.description = temp.optString("description");
			temp1.head_img = temp.optString("head_img");
			temp1.task_status_txt = temp.optString("task_status_description");
			// Defaults to -1 when missing, so no case below matches and the server's description
			// text is kept.
			temp1.task_status = temp.optInt("task_status", -1);
			temp1.task_type = temp.optInt("task_type", 1);
			temp1.user_id = temp.optString("user_id");
			temp1.favorite_id = temp.optString("favorite_id");

			// Statuses 0 to 11 replace the server text with a local string, which needs
			// BaseActivity.mContext to be set. Other values keep task_status_description.
			switch (temp1.task_status) {
			case 0:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_0);
				break;

			case 1:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_1);
				break;

			case 2:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_2);
				break;

			case 3:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_3);
				break;

			case 4:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_4);
				break;

			case 5:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_5);
				break;

			case 6:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_6);
				break;

			case 7:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_7);
				break;

			case 8:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_8);
				break;

			case 9:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_9);
				break;

			case 10:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_10);
				break;

			case 11:
				temp1.task_status_txt = BaseActivity.mContext
						.getString(R.string.status_11);
				break;
			default:
				break;
			}
			
			temp1.task_id = temp.optString("task_id");
			temp1.join_count = temp.optString("join_count");
			temp1.city = temp.optString("city");
			temp1.executor_id = temp.optString("executor_id");
			temp1.lat = temp.optDouble("location_la", 38.880994); // 没有位置信息时使用默认纬度
			temp1.log = temp.optDouble("location_lo", 121.583075); // 没有位置信息时使用默认经度
			temp1.bail = temp.optDouble("bail", 0);
			temp1.bail_percent = temp.optInt("bail_percent");
			temp1.location = temp.optString("location");
			temp1.mobile_phone = temp.optString("mobile_phone");
			temp1.end_time = temp.optString("end_time");

			temp1.contacter = temp.optString("contacter");

			temp1.deal_type = temp.optString("deal_type");
			temp1.cancel_user_id = temp.optString("cancel_user_id");
			temp1.tag = temp.optString("tag");
			temp1.isOverdue = temp.optInt("isOverdue");

			temp1.quick_task = temp.optString("quick_task");
			temp1.partin_count = temp.optInt("partin_count");
			// isNull is checked first because optString returns the text "null" for a JSON null. A
			// null or empty parent_id both become "".
			if (temp.isNull("parent_id")
					|| TextUtils.isEmpty(temp.optString("parent_id"))) {
				temp1.parent_id = "";
			} else {
				temp1.parent_id = temp.optString("parent_id");
			}
			
			temp1.pictureCount = temp.optInt("pictureCount");

			// Both branches add the item the same way, so isFromFindEnforcer does not change the
			// result.
			if (isFromFindEnforcer) {
				result.add(temp1);
			} else {
				result.add(temp1);
			}
		}
	}

}
