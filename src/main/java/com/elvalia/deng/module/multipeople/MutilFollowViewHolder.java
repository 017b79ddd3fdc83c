/*
 * Holds a row's child views, found once in getHolder and kept as the row's tag. The spender and
 * earner buttons each sit in their own layout, which setInfo shows or hides as one.
 */
package com.elvalia.deng.module.multipeople;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MutilFollowViewHolder {
	public ImageView photo;
	public TextView username;
	public TextView task_status;

	LinearLayout hall_list_item_spender_operate_btnlay;
	Button spender_complete_btn;
	Button spender_terminate_btn;
	Button spender_fail_btn;
	Button spender_evaluate_btn;
	LinearLayout hall_list_item_earner_operate_btnlay;
	Button earner_terminate_btn;
	Button earner_appeal_btn;
	Button earner_affirm_fail_btn;
}
