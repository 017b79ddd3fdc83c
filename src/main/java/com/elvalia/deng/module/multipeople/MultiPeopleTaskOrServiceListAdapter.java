/*
 * Feeds a list view with HallItem task rows. getView inflates a row through getHolder when none
 * can be reused. setInfo then fills in the name, status text and avatar, and uses the logged-in
 * user's id to choose the placer's buttons, the taker's buttons or neither. Button taps call back
 * into MultiPeopleTaskOrServiceActivity with the row position, so the adapter must be built with
 * that activity as its context. The methods that change the list edit the Vector directly and do
 * not notify the view, so callers must call notifyDataSetChanged themselves.
 */
package com.elvalia.deng.module.multipeople;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvalia.deng.R;
import com.elvalia.deng.module.findenforcer.IOnListItemClick;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;
import com.elvalia.deng.util.SharePre;

import java.util.Vector;

public class MultiPeopleTaskOrServiceListAdapter extends BaseAdapter {
    private Vector<HallItem> items;
    private Context context;
    private IOnListItemClick listener;

    /**
     * A null list becomes an empty Vector, so getCount never meets null. A non-null list is kept
     * by reference, so the caller's later changes to it appear here.
     */
    public MultiPeopleTaskOrServiceListAdapter(Context context, Vector<HallItem> items, IOnListItemClick itemListener) {
        super();
        this.context = context;
        if (items == null) {
            this.items = new Vector<HallItem>();
        } else {
            this.items = items;
        }
        this.listener = itemListener;
        // The inflater is taken once here and reused by getHolder for every new row.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HallItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever rows are inserted or removed.
        return position;
    }

    public String getUserId(int position) {
        // Vector.get throws when the position is outside 0 to size-1.
        return items.get(position).user_id;
    }

    public void add(Vector<HallItem> items) {
        // A null batch is ignored. Items are appended in order after the existing ones, and
        // duplicates are kept.
        if (items != null) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                this.items.add(items.get(i));
            }
        }
    }

    public void inset(final HallItem item, final int location) {
        if (item != null) {
            // Vector.insertElementAt accepts 0 to size. For example, with 3 items, location 3
            // appends and location 4 throws ArrayIndexOutOfBoundsException. A null item is skipped
            // without error.
            this.items.insertElementAt(item, location);
        }
    }

    public void remove(final int location) {
        if (this.items != null) {
            // Removing by index shifts the later rows up by one, and an index outside the list
            // throws.
            this.items.remove(location);
        }
    }

    /**
     * -1 matches no position, so no row counts as selected until setSelectItem is called.
     */
    private int selectItemPosition = -1;

    public void setSelectItem(int pos) {
        this.selectItemPosition = pos;
    }

    public void clear() {
        if (this.items != null) {
            this.items.clear();
        }
    }

    /**
     * Defaults to false. getView passes the current value on to setInfo each time a row is bound.
     */
    private boolean btnShow = false;

    public void setBtnShow(boolean btnShow) {
        this.btnShow = btnShow;
    }

    private LayoutInflater mInflater;

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Only a fresh row needs inflating. A recycled convertView already carries its
        // MutilFollowViewHolder as its tag, set in getHolder.
        if (convertView == null) {
            convertView = getHolder(context);
        }
        final MutilFollowViewHolder holder = (MutilFollowViewHolder) convertView.getTag();

        boolean isSelect = false;
        // Selection is kept by position, so after an insert or remove the mark stays on the same
        // index rather than on the same item.
        if (selectItemPosition == position) {
            isSelect = true;
        }
        setInfo(context, holder, items.get(position), isSelect, position, btnShow, listener);

        return convertView;
    }

    private void setInfo(final Context context, final MutilFollowViewHolder holder, HallItem item,
                         boolean isSelect, final int position, boolean btnShow, final IOnListItemClick listener) {
        // The default picture is set before the download is queued, so a recycled row does not
        // show the previous item's avatar while the new one loads.
        holder.photo.setImageResource(R.drawable.photo_def);
        holder.username.setText(item.nick_name);
        holder.task_status.setText(item.task_status_txt);
        // The cast to Activity fails unless the adapter was built with an Activity context.
        PicDownLoading.getInstance().addMsg(new PicItem((Activity) context, item.head_img, "", holder.photo));
        String userId = SharePre.getUserId();
        // The button layouts are changed only for a logged-in user with a non-empty id. Otherwise
        // their visibility is left as the recycled row had it.
        if (!TextUtils.isEmpty(userId) && SharePre.getLogined()) {
            // The placer's id depends on task_type: user_id for type 1 and executor_id for type 2.
            // For example, task_type 2 with executor_id equal to the current user id takes this
            // branch.
            if ((item.task_type == 1 && userId.equals(item.user_id)) || (item.task_type == 2 && userId.equals(item.executor_id) ) ) {
                // 我是下单人
                holder.hall_list_item_spender_operate_btnlay.setVisibility(View.VISIBLE);
                // Both layouts get an explicit state because a recycled row may come from the
                // other role. The spender layout made visible just above can still be hidden by
                // the status checks.
                holder.hall_list_item_earner_operate_btnlay.setVisibility(View.GONE);
                // Statuses 8 to 11, and every status not listed here, hide the whole layout.
                if (item.task_status == 3) {
                    // Status 3 offers complete, terminate and fail. Status 4 replaces them with
                    // evaluate alone.
                    holder.spender_complete_btn.setVisibility(View.VISIBLE);
                    holder.spender_terminate_btn.setVisibility(View.VISIBLE);
                    holder.spender_fail_btn.setVisibility(View.VISIBLE);
                    holder.spender_evaluate_btn.setVisibility(View.GONE);
                } else if (item.task_status == 4) {
                    holder.spender_complete_btn.setVisibility(View.GONE);
                    holder.spender_terminate_btn.setVisibility(View.GONE);
                    holder.spender_fail_btn.setVisibility(View.GONE);
                    holder.spender_evaluate_btn.setVisibility(View.VISIBLE);
                } else if (item.task_status == 7) {
                    holder.spender_complete_btn.setVisibility(View.VISIBLE);
                    // In status 7, terminate is hidden from the user whose id equals
                    // cancel_user_id and shown to everyone else. For example, a cancel_user_id of
                    // "42" with a current id of "42" hides it.
                    holder.spender_terminate_btn.setVisibility(userId.equals(item.cancel_user_id)?View.GONE:View.VISIBLE);
                    holder.spender_fail_btn.setVisibility(View.VISIBLE);
                    holder.spender_evaluate_btn.setVisibility(View.GONE);
                } else if (item.task_status == 8) {
                    holder.hall_list_item_spender_operate_btnlay.setVisibility(View.GONE);
                } else if (item.task_status == 9) {
                    holder.hall_list_item_spender_operate_btnlay.setVisibility(View.GONE);
                } else if (item.task_status == 10) {
                    holder.hall_list_item_spender_operate_btnlay.setVisibility(View.GONE);
                } else {
                    holder.hall_list_item_spender_operate_btnlay.setVisibility(View.GONE);
                }

                // Listeners are attached again on every bind, so a recycled row's buttons act on
                // its current position rather than the one it was first built for.
                holder.spender_complete_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MultiPeopleTaskOrServiceActivity)context).complete(position);
                    }
                });
                holder.spender_terminate_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MultiPeopleTaskOrServiceActivity)context).terminate(position);
                    }
                });
                holder.spender_fail_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MultiPeopleTaskOrServiceActivity)context).fail(position);
                    }
                });
                holder.spender_evaluate_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MultiPeopleTaskOrServiceActivity)context).evaluate(position);
                    }
                });
            } else if ((item.task_type == 1 && userId.equals(item.executor_id)) || (item.task_type == 2 && userId.equals(item.user_id)) ) {
                // 我是承接人
                holder.hall_list_item_spender_operate_btnlay.setVisibility(View.GONE);
                // The taker test mirrors the placer test: the taker is executor_id for task_type 1
                // and user_id for task_type 2. A user who matches both tests gets the placer
                // buttons, because that branch is checked first.
                holder.hall_list_item_earner_operate_btnlay.setVisibility(View.VISIBLE);
                // Earner: status 3 shows only terminate, and status 10 shows appeal and
                // affirm-fail instead. A status not listed here hides the whole layout.
                if (item.task_status == 3) {
                    holder.earner_terminate_btn.setVisibility(View.VISIBLE);
                    holder.earner_appeal_btn.setVisibility(View.GONE);
                    holder.earner_affirm_fail_btn.setVisibility(View.GONE);
                } else if (item.task_status == 4) {
                    holder.hall_list_item_earner_operate_btnlay.setVisibility(View.GONE);
                } else if (item.task_status == 7) {
                    // Status 7 uses the same cancel_user_id rule as the placer's case, while
                    // appeal and affirm-fail stay hidden.
                    holder.earner_terminate_btn.setVisibility(userId.equals(item.cancel_user_id)?View.GONE:View.VISIBLE);
                    holder.earner_appeal_btn.setVisibility(View.GONE);
                    holder.earner_affirm_fail_btn.setVisibility(View.GONE);
                } else if (item.task_status == 8) {
                    holder.hall_list_item_earner_operate_btnlay.setVisibility(View.GONE);
                } else if (item.task_status == 9) {
                    holder.hall_list_item_earner_operate_btnlay.setVisibility(View.GONE);
                } else if (item.task_status == 10) {
                    holder.earner_terminate_btn.setVisibility(View.GONE);
                    holder.earner_appeal_btn.setVisibility(View.VISIBLE);
                    holder.earner_affirm_fail_btn.setVisibility(View.VISIBLE);
                } else {
                    holder.hall_list_item_earner_operate_btnlay.setVisibility(View.GONE);
                }

                // The earner's terminate calls the same activity method as the spender's
                // terminate. Appeal and affirm-fail each call their own method.
                holder.earner_terminate_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MultiPeopleTaskOrServiceActivity)context).terminate(position);
                    }
                });
                holder.earner_appeal_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MultiPeopleTaskOrServiceActivity)context).appeal(position);
                    }
                });
                holder.earner_affirm_fail_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((MultiPeopleTaskOrServiceActivity)context).affirmFail(position);
                    }
                });
            } else {
                // A logged-in user who is neither placer nor taker of this item sees no buttons at
                // all.
                holder.hall_list_item_spender_operate_btnlay.setVisibility(View.GONE);
                holder.hall_list_item_earner_operate_btnlay.setVisibility(View.GONE);
            }
        }
    }

    private View getHolder(Context context) {
        // Inflating with a null parent means the row root's XML layout parameters are not resolved
        // against the list.
        View convertView = mInflater.inflate(R.layout.multi_people_executor_item, null);
        MutilFollowViewHolder holder = new MutilFollowViewHolder();
        holder.photo = (ImageView) convertView.findViewById(R.id.taskdesc_list_item_photo);
        holder.username = (TextView) convertView.findViewById(R.id.taskdesc_list_item_username);
        holder.task_status = (TextView) convertView.findViewById(R.id.taskdesc_list_item_task_status);
        holder.hall_list_item_spender_operate_btnlay = (LinearLayout) convertView.findViewById(R.id.hall_list_item_spender_operate_btnlay);
        holder.spender_complete_btn = (Button) convertView.findViewById(R.id.spender_complete_btn);
        holder.spender_terminate_btn = (Button) convertView.findViewById(R.id.spender_terminate_btn);
        holder.spender_fail_btn = (Button) convertView.findViewById(R.id.spender_fail_btn);
        holder.spender_evaluate_btn = (Button) convertView.findViewById(R.id.spender_evaluate_btn);
        holder.hall_list_item_earner_operate_btnlay = (LinearLayout) convertView.findViewById(R.id.hall_list_item_earner_operate_btnlay);
        holder.earner_terminate_btn = (Button) convertView.findViewById(R.id.earner_terminate_btn);
        holder.earner_appeal_btn = (Button) convertView.findViewById(R.id.earner_appeal_btn);
        holder.earner_affirm_fail_btn = (Button) convertView.findViewById(R.id.earner_affirm_fail_btn);
        // The holder is stored as the tag so that getView can reach a recycled row's child views
        // without another findViewById pass.
        convertView.setTag(holder);
        return convertView;
    }
}
