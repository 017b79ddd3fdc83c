/*
 * Shows the user's tasks in one ListView with three tabs: ongoing tasks, completed tasks and push
 * messages. Each tab clears its adapter, resets dataEnd and calls an initData_* method. That
 * method recolours the tab headers, sets type and sends a paged request whose offset is the
 * adapter's current size. NoticeSuccess appends the page, fills the counters when the list was
 * empty and stops paging after a short page. Scrolling to the bottom asks for the next page of the
 * same type, and item clicks open a task screen or mark a message read.
 */
package com.elvalia.deng.module.mytask;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.multipeople.MultiPeopleTaskOrServiceActivity;
import com.elvalia.deng.module.mytask.pushmsg.PushMsgAction;
import com.elvalia.deng.module.mytask.pushmsg.PushMsgAdapter;
import com.elvalia.deng.module.mytask.pushmsg.PushMsgDomain;
import com.elvalia.deng.module.mytask.pushmsg.PushMsgMsg;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.module.userinfo.UserinfoActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.PicDownLoading;
import com.elvalia.deng.util.PicItem;
import com.elvalia.deng.util.SharePre;

import java.util.Vector;

/**
 * @Title:MyTaskActivity
 * @PackageName com.elvalia.deng.module.mytask
 * @Description:任务Activity
 */
public class MyTaskActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener{
    /**
     * 任务列表Adapter
     */
    private  HallListAdapter adapter;
    /**
     * 任务列表ListView
     */
    private   ListView list;
    /**
     * 选中的列表项的位置
     */
    private int listSelItemPos;
    /**
     * 请求任务条数
     */
    private int rows=20;
    /**
     * 加载完成标志
     */
    private boolean dataEnd = false;
    /**
     * 推送消息列表Adapter
     */
    private PushMsgAdapter pushMsgAdapter;
    
    /**
     * Selects the active tab: 1 is ongoing, 2 is completed and 3 is messages. onResume,
     * onItemClick and scrolling all branch on it; because it starts at 1, the first onResume loads
     * ongoing tasks.
     */
    private int type = 1;
    //申明三个统计变量用于任务执行对数字的显示
    private int current_task_count = 0;
    /**
     * The counters are overwritten from the server reply whenever a first page arrives. In
     * between, onActivityResult and message reads change them by one locally.
     */
    private int completed_task_count = 0;
    private int message_count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only views are wired here; no data is requested, because onResume follows onCreate and
        // does the first load.
        initView();

    }

    private void initView() {
        this.setContentView(R.layout.mytask_activity);
        setTitleBar(0, R.string.mytask, false, 0);
        list = (ListView) findViewById(R.id.mytask_list);
        // The task adapter starts empty and is shown first. The message adapter is built now but
        // only swapped into the same ListView when the messages tab is clicked.
        adapter = new HallListAdapter(this, null);
        pushMsgAdapter = new PushMsgAdapter(this, R.layout.push_msg_item, new Vector<PushMsgDomain>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnScrollListener(this);
        // btn2 is marked as the current entry. The other navigation buttons and the three tab
        // headers go to onClick, which first passes the view to BaseActivity.
        findViewById(R.id.psop_nav_btn1).setOnClickListener(this);
        ((RadioButton) findViewById(R.id.psop_nav_btn2)).setChecked(true);
        findViewById(R.id.psop_nav_btn3).setOnClickListener(this);
        findViewById(R.id.psop_nav_btn4).setOnClickListener(this);
        findViewById(R.id.psop_nav_btn5).setOnClickListener(this);
        
        findViewById(R.id.mytask_completed).setOnClickListener(this);
        findViewById(R.id.mytask_currtask).setOnClickListener(this);
        findViewById(R.id.mytask_msg).setOnClickListener(this);
        ImageView photo=(ImageView) findViewById(R.id.mytask_photo);
        // Queues the stored head image for download into the photo view.
        PicDownLoading.getInstance().addMsg(new PicItem(this, SharePre.getHeadImg(), "", photo));
    }

    /**
     * 按类型加载数据
     *
     * @param type 任务类型
     */
    private void initData(int type){
        // Used by onResume and by scroll paging to reload or extend the tab that type names; any
        // value other than 1, 2 or 3 loads nothing.
        switch(type)
        {
            case 1:
                initData_curr();
                break;
            case 2:
                initData_completed();
                break;
            case 3:
                initData_taskmsg();
            default:
                break;
        }
        
    }

    /**
     * 初始化进行中任务
     */
    private void initData_curr()
    {
        ((TextView)findViewById(R.id.mytask_currtask_count)).setTextColor(getResources().getColor(R.color.titlebat_btn_color));
        ((TextView)findViewById(R.id.mytask_title1)).setTextColor(getResources().getColor(R.color.titlebat_btn_color));
        
        ((TextView)findViewById(R.id.mytask_completed_count)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        ((TextView)findViewById(R.id.mytask_title2)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        
        ((TextView)findViewById(R.id.mytask_msg_count)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        ((TextView)findViewById(R.id.mytask_title3)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        type = 1;
        
        // Offset is the number of rows already held, so with 20 items loaded the next request asks
        // for rows 20 to 39. Offset 0 also makes MyTaskMsg request the summary counts. The string
        // is this tab's task_status filter.
        MyTaskAction action = new MyTaskAction(this, this, this.adapter.getCount(), rows,"1,3,6,7");
        showWait(R.string.tips_waiting, action.getTask());
        // The wait dialog is tied to the action's task and is closed by dismissDialog in
        // NoticeSuccess.
        action.sendMessage();
        adapter.notifyDataSetChanged();
    }
    /**
     * 初始化完成的任务
     */
    private void initData_completed()
    {
        ((TextView)findViewById(R.id.mytask_currtask_count)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        ((TextView)findViewById(R.id.mytask_title1)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        
        ((TextView)findViewById(R.id.mytask_completed_count)).setTextColor(getResources().getColor(R.color.titlebat_btn_color));
        ((TextView)findViewById(R.id.mytask_title2)).setTextColor(getResources().getColor(R.color.titlebat_btn_color));
        
        ((TextView)findViewById(R.id.mytask_msg_count)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        ((TextView)findViewById(R.id.mytask_title3)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        type = 2;
        // Paging works as in the ongoing tab, with the completed tab's status filter. Both tabs
        // share one adapter, so it must be emptied before switching, as onClick does.
        MyTaskAction action = new MyTaskAction(this, this, this.adapter.getCount(), rows,"4,8,9,10,11");
        showWait(R.string.tips_waiting, action.getTask());
        action.sendMessage();
        adapter.notifyDataSetChanged();
    }
    /**
     * 初始化信息
     */
    private void initData_taskmsg()
    {
        ((TextView)findViewById(R.id.mytask_currtask_count)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        ((TextView)findViewById(R.id.mytask_title1)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        
        ((TextView)findViewById(R.id.mytask_completed_count)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        ((TextView)findViewById(R.id.mytask_title2)).setTextColor(getResources().getColor(R.color.nav_btn_color_t));
        
        ((TextView)findViewById(R.id.mytask_msg_count)).setTextColor(getResources().getColor(R.color.titlebat_btn_color));
        ((TextView)findViewById(R.id.mytask_title3)).setTextColor(getResources().getColor(R.color.titlebat_btn_color));
        type = 3;
        String user_id = SharePre.getUserId();
        int push_state = PushMsgDomain.ALL;
        // Message paging uses the message adapter's size as the offset and asks for messages in
        // every push state.
        PushMsgAction action = new PushMsgAction(this, this,this.pushMsgAdapter.getCount(), rows, user_id, push_state);
        showWait(R.string.tips_waiting, action.getTask());
        action.sendMessage();
        pushMsgAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onResume() {
        ActivityManager.finishOtherActivity(this);
        // Every return to the screen drops the current tab's rows and reloads from offset 0. This
        // includes returning with a child activity's result, so local edits made in
        // onActivityResult are replaced by fresh server data.
        if(type == 1 || type == 2)
        {
            adapter.removeall();
            adapter.notifyDataSetChanged();
        }
        else
        {
            pushMsgAdapter.removeall();
            pushMsgAdapter.notifyDataSetChanged();
        }
        // This must be reset; otherwise an earlier short page would keep blocking paging after the
        // reload.
        dataEnd = false;
        initData(type);
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each tab click resets the list before loading. Clearing the rows makes the next offset
        // 0, so the counts refresh, and setting the adapter again brings back the task list if the
        // message tab was showing.
        switch (v.getId()) {
            case R.id.mytask_currtask:
                adapter.removeall();
                adapter.notifyDataSetChanged();
                dataEnd = false;
                list.setAdapter(adapter);
                initData_curr();
                break;
            case R.id.mytask_completed:
                adapter.removeall();
                adapter.notifyDataSetChanged();
                dataEnd = false;
                list.setAdapter(adapter);
                initData_completed();
                break;
            case R.id.mytask_msg:
                pushMsgAdapter.removeall();
                pushMsgAdapter.notifyDataSetChanged();
                // Message rows use their own adapter, so the ListView switches to it before the
                // first page arrives.
                list.setAdapter(pushMsgAdapter);
                dataEnd = false;
               
                initData_taskmsg();
                break;
        }
    }


    @Override
    public void NoticeSuccess(BaseAction inAction) {
        super.NoticeSuccess(inAction);
        // cmd is read here so the PushMsgAction branch can tell a list reply from a read reply;
        // both arrive through this one callback.
        String cmd = inAction.getCrmMessage().cmd;
        if (inAction instanceof MyTaskAction) {

            MyTaskMsg msg = (MyTaskMsg) inAction.getCrmMessage();
            // An empty adapter means this is the first page (offset 0, with the summary
            // requested). Only then are the header counts and the counter fields replaced.
            if (adapter.getCount() == 0)
            {
                
                ((TextView)findViewById(R.id.mytask_currtask_count)).setText(String.valueOf(msg.current_task_count));
                ((TextView)findViewById(R.id.mytask_completed_count)).setText(String.valueOf(msg.completed_task_count));
                ((TextView)findViewById(R.id.mytask_msg_count)).setText(String.valueOf(msg.message_count));
                this.current_task_count = msg.current_task_count;
                this.completed_task_count = msg.completed_task_count;
                this.message_count = msg.message_count;
            }
            adapter.add(msg.result);
            adapter.notifyDataSetChanged();
            // A short page ends paging. With rows at 20, a reply of 13 items sets dataEnd and
            // later scrolls send nothing; a full page of 20 leaves paging open.
            if (msg.result.size() < rows) {
                dataEnd = true;
            }
        } else if (inAction instanceof PushMsgAction) {
            // A list reply is appended like a task page, with the same first-page count refresh
            // and the same short-page test.
            if ("970".equals(cmd)) {
                PushMsgMsg msg = (PushMsgMsg) inAction.getCrmMessage();
                Vector<PushMsgDomain> result = msg.result;
                if (pushMsgAdapter.getCount() == 0) {
                    ((TextView)findViewById(R.id.mytask_currtask_count)).setText(String.valueOf(msg.current_task_count));
                    ((TextView)findViewById(R.id.mytask_completed_count)).setText(String.valueOf(msg.completed_task_count));
                    ((TextView)findViewById(R.id.mytask_msg_count)).setText(String.valueOf(msg.message_count));
                    this.current_task_count = msg.current_task_count;
                    this.completed_task_count = msg.completed_task_count;
                    this.message_count = msg.message_count;
                }
                pushMsgAdapter.add(result);
                pushMsgAdapter.notifyDataSetChanged();
                if (result.size() < rows) {
                    dataEnd = true;
                }
            } else if ("972".equals(cmd)) {
                // listSelItemPos still holds the message clicked in onItemClick. That message is
                // opened, marked read in place, and the unread count drops by one, for example
                // from 5 to 4.
                PushMsgDomain pushMsgDomain = pushMsgAdapter.getItem(listSelItemPos);
                gotoJpush(pushMsgDomain);
                pushMsgDomain.setPush_message_color(PushMsgDomain.HAS_READ_COLOR);
                pushMsgDomain.setPush_state(PushMsgDomain.HAS_READ);
                ((TextView)findViewById(R.id.mytask_msg_count)).setText(String.valueOf(-- message_count));
                pushMsgAdapter.notifyDataSetChanged();
            }
        }
        // The wait dialog is closed after every success, whichever branch ran.
        dismissDialog();
    }

    /**
     * 跳转到UserinfoActivity/TaskFollowActivity
     *
     * @param pushMsgDomain
     */
    private void gotoJpush(PushMsgDomain pushMsgDomain) {
        // Push type 7 opens the user's profile. Any other type opens task follow-up only when a
        // task id is present, and otherwise does nothing. Both targets receive jpush=true.
        String task_id = pushMsgDomain.getPush_task_id();
        if (pushMsgDomain.getPush_type() == PushMsgDomain.PUSH_TYPE_7) {
            Intent i = new Intent(this, UserinfoActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("userid", pushMsgDomain.getPush_user_id());
            i.putExtra("jpush", true);
            startActivity(i);
        } else if (!TextUtils.isEmpty(task_id)) {
            Intent i = new Intent(this, TaskFollowActivity.class);
            i.putExtra("task_id", pushMsgDomain.getPush_task_id());
            i.putExtra("jpush", true);
            startActivity(i);
        }
    }


    @Override
    public void NoticeError(BaseAction inAction, String inErrorString) {
        /**
         * 没有找到想要的数据
         */
        if (inAction.getCrmMessage().getResCode() == 400) {
            // Any action type stops paging here. For a task request with an empty list, the header
            // still shows the counts parsed from this reply, while the counter fields keep their
            // old values.
            dataEnd = true;
            if(inAction instanceof MyTaskAction){
                MyTaskMsg msg = (MyTaskMsg) inAction.getCrmMessage();
                if(adapter.getCount()==0)
                {
                    ((TextView)findViewById(R.id.mytask_currtask_count)).setText(String.valueOf(msg.current_task_count));
                    ((TextView)findViewById(R.id.mytask_completed_count)).setText(String.valueOf(msg.completed_task_count));
                    ((TextView)findViewById(R.id.mytask_msg_count)).setText(String.valueOf(msg.message_count));
                }
            }
        }

        // The base class still handles every error, including 400, after the local changes.
        super.NoticeError(inAction, inErrorString);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long index) {
        // The clicked row's id is kept because onActivityResult and the reply handled in
        // NoticeSuccess both act on this row after the click returns.
        listSelItemPos = (int) index;
        if(type == 1 || type == 2){
            HallItem hall=adapter.getItem(listSelItemPos);
        	int partin_count = hall.partin_count;
        	String pid=hall.parent_id;
        	// Group tasks go to the multi-person screen. For example, partin_count 3 with no
        	// parent id goes there, and so does partin_count 1 with a parent id. partin_count 1
        	// with no parent id counts as a single task.
        	if((partin_count > 1 && TextUtils.isEmpty(pid)) || (partin_count == 1 && !TextUtils.isEmpty(pid)) ){
            	 Intent intent = new Intent(this,MultiPeopleTaskOrServiceActivity.class);
                 intent.putExtra("hallItem", hall);
                 startActivity(intent);
            }
        	else //单个任务
        	{
        		// A single task in status 3, 7 or 10 opens follow-up only for its executor or its
        		// creator. Everyone else, and every other status, gets the description screen.
        		if((hall.task_status == 3 || hall.task_status == 7 || hall.task_status == 10) && 
    	    		(SharePre.getUserId().equals(hall.executor_id) || SharePre.getUserId().equals(hall.user_id)))
    	    	{
		    		Intent intent = new Intent(this,TaskFollowActivity.class);
		    		intent.putExtra("hallItem", hall);
		    		// Both screens report back through onActivityResult, which checks only
		    		// resultCode and the action extra, not the request code.
		    		startActivityForResult(intent,20131128);
    	    	}
    	    	else
    	    	{
    	    		Intent intent = new Intent(this,TaskDescActivity.class);
        		    intent.putExtra("hallItem", hall);
        		    startActivityForResult(intent,20130924);
    	    	}
        	}
    	}
        else if(type == 3)
        {
            PushMsgDomain pushMsgDomain = pushMsgAdapter.getItem(listSelItemPos);
            // An unread message is first marked read on the server, and opening it waits until
            // NoticeSuccess gets the reply. A message already read opens directly.
            if(pushMsgDomain.getPush_state() == PushMsgDomain.NOT_READ)
            {
                String push_id = pushMsgDomain.getId();
                readTheMsg(push_id);
            }
            else
            {
                gotoJpush(pushMsgDomain);
            }
        }
    }

    /**
     * 读取信息
     *
     * @param push_id
     */
    private void readTheMsg(String push_id) {
        // Uses the single-message constructor. The reply is handled in NoticeSuccess, which finds
        // the message through listSelItemPos.
        PushMsgAction action = new PushMsgAction(this, this, push_id);
        showWait(R.string.tips_waiting, action.getTask());
        action.sendMessage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results apply to the row at listSelItemPos; without an action extra nothing changes.
        if (resultCode == RESULT_OK && data != null) {
            String action = data.getStringExtra("action");

        	if (action != null && action.equals("Complete")) {//完成任务
        		// Complete removes the row and moves one task from ongoing to completed, so 5 and
        		// 2 become 4 and 3.
        		adapter.remove(listSelItemPos);//从adapter中移除任务，更新进行中数量和已完成数量
        		adapter.notifyDataSetChanged();
        		((TextView)findViewById(R.id.mytask_currtask_count)).setText(String.valueOf(--current_task_count));
        		((TextView)findViewById(R.id.mytask_completed_count)).setText(String.valueOf(++completed_task_count));
            } else if (action != null && action.equals("DoApply")) {//申请任务后，将任务状态改为进行中
            	HallItem hallItem = adapter.getItem(listSelItemPos);
            	// The row is set to status 3, one of the statuses the follow-up test in
            	// onItemClick accepts. It is then removed and put back at the same position, so
            	// the list shows the change.
            	hallItem.task_status=3;
            	hallItem.task_status_txt="进行中";
            	adapter.remove(listSelItemPos);
            	adapter.inset(hallItem, listSelItemPos);
            	adapter.notifyDataSetChanged();
           
            }else if (action != null && action.equals("Acceptinvitation")) {//接受邀请后，将任务状态改为进行中
            	HallItem hallItem = adapter.getItem(listSelItemPos);
            	hallItem.task_status=3;
            	hallItem.task_status_txt="进行中";
            	adapter.remove(listSelItemPos);
            	adapter.inset(hallItem, listSelItemPos);
            	adapter.notifyDataSetChanged();
           
            }else if (action != null && action.equals("DelFavorite")) {//删除收藏
            
            }else if (action != null && action.equals("DelTask")) {//删除任务，更新进行中数量
            	// Deleting a task removes the row and lowers only the ongoing count.
            	adapter.remove(listSelItemPos);
            	adapter.notifyDataSetChanged();
        		((TextView)findViewById(R.id.mytask_currtask_count)).setText(String.valueOf(--current_task_count));
            }else if (action != null && action.equals("paySuccess")) {//完成支付，更改任务状态
            	HallItem hallItem = adapter.getItem(listSelItemPos);
            	hallItem.task_status=3;
            	hallItem.task_status_txt="进行中";
            	adapter.remove(listSelItemPos);
            	adapter.inset(hallItem, listSelItemPos);
            	adapter.notifyDataSetChanged();
            }
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press shows the exit prompt and consumes the event. Key repeats and other
		// keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			showExit(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only when scrolling stops with the last row visible and dataEnd is
        // false. It uses the current tab's type, with the adapter size as the new offset.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (dataEnd != true && view.getLastVisiblePosition() == view.getCount() - 1 ) {
                initData(type);
            }
        }
    }
}
