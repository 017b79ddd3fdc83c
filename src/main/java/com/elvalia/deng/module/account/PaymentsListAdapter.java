/*
 * Backs the payments ListView with the list of string maps that PaymentsMessage builds. add
 * appends a page and records its type; getView formats income or outlay fields by that type, so
 * every row is shown with the type of the last page added. Each row view is inflated once and
 * keeps its four TextViews in a map stored as the view's tag.
 */
package com.elvalia.deng.module.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvalia.deng.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收入及支出列表
 * 
 */
public class PaymentsListAdapter extends BaseAdapter {
	
	private List<Map<String,Object>> list_payments = null;
	private Context context = null;
	private int payments_type = 0 ;
	
	
	public PaymentsListAdapter(Context con) {
		context = con;
		list_payments = new ArrayList<Map<String, Object>>();
	}
	
	/**
	 * Keeps the caller's list by reference, so the caller's later changes show up here; a null
	 * list makes getCount throw.
	 */
	public void setListPayments(List<Map<String, Object>> list_payments,int payments_type) {
		this.list_payments = list_payments;
		this.payments_type = payments_type;
	}
	
	public void add(List<Map<String, Object>> list_payments,int payments_type) {
		// A null page is ignored and leaves the stored type unchanged.
		if (list_payments != null) {
			this.payments_type = payments_type;
			this.list_payments.addAll(list_payments);
		}
	}
	
	public void removeall(){
		if (list_payments != null) {
			list_payments.clear();
		}
	}
	
	@Override
	public int getCount() {
		return list_payments.size();
	}

	@Override
	public Object getItem(int position) {
		return list_payments.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already carries the TextView map from getViews, so only new rows are
		// inflated.
		if (null == convertView){
			convertView = getViews(context);
		}
		@SuppressWarnings("unchecked")
		Map<String, TextView> layout_items = (Map<String, TextView>) convertView.getTag();
		setValue(context, layout_items, list_payments.get(position));
		return convertView;
	}
	
	private View getViews(Context context){
		View convertView = LayoutInflater.from(context).inflate(R.layout.payments_list_item, null);
		Map<String, TextView> layout_items = new HashMap<String, TextView>();
		TextView tmpView = (TextView) convertView.findViewById(R.id.create_date);
		layout_items.put("create_date",tmpView);
		tmpView = (TextView) convertView.findViewById(R.id.payments_amount);
		layout_items.put("payments_amount",tmpView);
		tmpView = (TextView) convertView.findViewById(R.id.payments_hongbao_amount);
		layout_items.put("payments_hongbao_amount",tmpView);
		tmpView = (TextView) convertView.findViewById(R.id.payments_desc);
		layout_items.put("payments_desc",tmpView);
		// The tag lets getView reach the TextViews without calling findViewById again for recycled
		// rows.
		convertView.setTag(layout_items);
		return convertView;
	}
	
	private void setValue(Context context,Map<String, TextView> layout_items, Map<String, Object> value) {
		// Every ".0" in the string is removed, not just a trailing one; for example, a time ending
		// ":45.0" becomes ":45".
		layout_items.get("create_date").setText(value.get("create_date").toString().replace(".0", ""));
		// Type 1 reads the income keys; any other value reads the outlay keys. Each key is always
		// present as a string, so toString does not meet a missing value.
		if (payments_type == 1) {
			layout_items.get("payments_amount").setText("账户: ￥"+value.get("income").toString());
			layout_items.get("payments_hongbao_amount").setText("红包: ￥"+value.get("income_hongbao").toString());
		} else {
			layout_items.get("payments_amount").setText("账户: ￥"+value.get("outlay").toString());
			layout_items.get("payments_hongbao_amount").setText("红包: ￥"+value.get("outlay_hongbao").toString());
		}
		layout_items.get("payments_desc").setText(value.get("remark").toString());
	}

}
