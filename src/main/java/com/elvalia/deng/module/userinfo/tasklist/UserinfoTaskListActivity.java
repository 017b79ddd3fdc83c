/*
 * Shows one of three paged lists about a user, picked by the "module" intent extra. initView reads
 * the extras and wires the list to an empty adapter, then initData sets the title and sends the
 * first request, each request passing the adapter's current item count. NoticeSuccess appends each
 * reply, and an idle scroll that reaches the last row asks for the next page until a short page
 * marks the end. Outside the history list, item clicks open a detail screen whose result patches
 * the clicked row in place.
 */
package com.elvalia.deng.module.userinfo.tasklist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.mytask.MyTaskAction;
import com.elvalia.deng.module.mytask.MyTaskMsg;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;

/**
 * 关于Ta的列表界面
 */


public class UserinfoTaskListActivity extends BaseActivity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
  
  /**
   * These values are what callers put in the "module" extra; initData, onScrollStateChanged and
   * onItemClick all branch on them.
   */
  public static final int MODULE_ASSESS = 1;//评价
  public static final int MODULE_FAVORITE = 2;//收藏
  public static final int MODULE_HISTORYTASK = 3;//完成的任务

  
  private String userid;
  private int module;
  private HallListAdapter adapter;
  private ListView list;
  /**
   * Only ever set to true, so once a short page arrives no further pages are requested for the
   * life of this screen.
   */
  private boolean dataEnd = false;//数据请求到头了
  /**
   * Page size, also the threshold for dataEnd: a reply with fewer items than this ends paging.
   */
  private int rows = 20;
  
  /**
   * Set on click and read in onActivityResult to find the row to update.
   */
  private int listSelItemPos; //选中的项

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initView();
    initData();
  }
  
  private void initView() {
    userid = getIntent().getStringExtra("userid");
    // A missing extra falls back to the history list.
    module = getIntent().getIntExtra("module", MODULE_HISTORYTASK);
    
    setContentView(R.layout.userinfo_tasklist_activity);
    list = (ListView) findViewById(R.id.userinfo_tasklist);
    adapter = new HallListAdapter(this,null);
    list.setAdapter(adapter);
    list.setOnItemClickListener(this);
    list.setOnScrollListener(this);
  }
  
  private void initData(){
    // Any other module value leaves the title unset and sends no request.
    switch (module) {
    case MODULE_ASSESS:
      setTitleBar(R.string.back, R.string.ta_assess, false, 0);
      taAssess();
      break;
    case MODULE_FAVORITE:
      setTitleBar(R.string.back, R.string.ta_favorite, false, 0);
      taFavorite();
      break;
    case MODULE_HISTORYTASK:
      setTitleBar(R.string.back, R.string.ta_historytask, false, 0);
      historyTask();
      break;
    }
  }
  
  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
    case R.id.ttitlebat_left_btn:
      ActivityManager.finishThisActivity(this);
      break;

    default:
      break;
    }
  }
  
  @Override
  public void NoticeSuccess(BaseAction action) {
    super.NoticeSuccess(action);
    // Example with rows 20: a reply of 20 items leaves dataEnd false so the next bottom scroll
    // loads from offset 20; a reply of 13, or an empty one, sets dataEnd.
    if (action instanceof TaAssessAction) {
      TaAssessMessage msg = (TaAssessMessage) action.getCrmMessage();
      adapter.add(msg.result);
      adapter.notifyDataSetChanged();
      if (msg.result.size() < rows) {
        dataEnd = true;
      }
    }else if (action instanceof MyTaskAction) {
      MyTaskMsg msg = (MyTaskMsg) action.getCrmMessage();
      adapter.add(msg.result);
      adapter.notifyDataSetChanged();
      if (msg.result.size() < rows) {
        dataEnd = true;
      }
    }else if (action instanceof FavoriteAction) {
      FavoriteMessage msg = (FavoriteMessage) action.getCrmMessage();
      adapter.add(msg.result);
      adapter.notifyDataSetChanged();
      if (msg.result.size() < rows) {
        dataEnd = true;
      }
    }
    // Runs for every action, including types none of the branches match.
    dismissDialog();
  }
  
  //历史任务
  private void historyTask() {
    MyTaskAction action = new MyTaskAction(
        this, 
        this, 
        userid, 
        adapter.getCount(), rows,"1,3,4,6,7,8,9,10,11");
    showWait(R.string.tips_waiting, action.getTask());
    action.sendMessage();
  }

  //关于Ta的收藏
  private void taFavorite() {
    // The offset is the number of rows already shown, 0 for the first page.
    FavoriteAction action = new FavoriteAction(this, this, userid, rows, adapter.getCount());
    showWait(R.string.tips_waiting, action.getTask());
    action.sendMessage();
  }

  //关于Ta的评论
  private void taAssess() {
    // The object_id is sent empty.
    TaAssessAction action = new TaAssessAction(this, this, userid, rows, adapter.getCount(), "");
    showWait(R.string.tips_waiting, action.getTask());
    action.sendMessage();
  }
  
  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    switch (scrollState) {
    case SCROLL_STATE_IDLE:
      // Only the idle state triggers loading; scrolling or flinging never does.
      if (dataEnd) {
        return;
      }
      // True when the last row is visible, so the next page for the current module is requested.
      if (view.getLastVisiblePosition() == view.getCount() - 1) {
        if (module == MODULE_ASSESS) {
          taAssess();
        }else if(module == MODULE_FAVORITE){
          taFavorite();
        }else if(module == MODULE_HISTORYTASK){
          historyTask();
        }
      }
      break;

    default:
      break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // History rows do not open a detail screen.
    if (module == MODULE_HISTORYTASK) {
      return; 
    }
    // The row id, not the position, is used as the adapter index.
    listSelItemPos = (int) id;

    HallItem hallItem = adapter.getItem(listSelItemPos);
    // The follow screen opens only when the status is 3, 7 or 10 and the stored user id equals the
    // item's executor or creator; everything else opens the description screen.
    if ((hallItem.task_status == 3 || hallItem.task_status == 7 || hallItem.task_status == 10)
        && (SharePre.getUserId().equals(hallItem.executor_id) || SharePre.getUserId().equals(hallItem.user_id))) {
      final Intent intent = new Intent(this, TaskFollowActivity.class);
      intent.putExtra("hallItem", hallItem);
      startActivityForResult(intent, 20131128);
    } else {
      final Intent intent = new Intent(this, TaskDescActivity.class);
      intent.putExtra("hallItem", hallItem);
      startActivityForResult(intent, 20130924);
    }
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // requestCode is not checked, so results from both screens are handled alike; cancelled
    // results and missing data are ignored.
    if (resultCode == RESULT_OK && data != null) {
      String action = data.getStringExtra("action");
      if (action != null && action.equals("Complete")) {
        // 更新任务状态
        HallItem hallItem = adapter.getItem(listSelItemPos);
        // Each status change removes the row and inserts the edited item at the same index so it
        // keeps its place in the list.
        hallItem.task_status = 4;//已完成
        hallItem.task_status_txt = "已完成";
        adapter.remove(listSelItemPos);
        adapter.inset(hallItem, listSelItemPos);
        adapter.notifyDataSetChanged();
      }else if(action != null && action.equals("DoApply")){//接受面议 
        // 更新任务状态
        HallItem hallItem = adapter.getItem(listSelItemPos);
        hallItem.task_status = 3;//进行中
        hallItem.task_status_txt = "进行中";
        adapter.remove(listSelItemPos);
        adapter.inset(hallItem, listSelItemPos);
        adapter.notifyDataSetChanged();
      }else if(action != null && action.equals("Acceptinvitation")){//接受邀请
        // 更新任务状态
        HallItem hallItem = adapter.getItem(listSelItemPos);
        hallItem.task_status = 3;//进行中
        hallItem.task_status_txt = "进行中";
        adapter.remove(listSelItemPos);
        adapter.inset(hallItem, listSelItemPos);
        adapter.notifyDataSetChanged();
      }else if(action != null && action.equals("DelFavorite")){//取消收藏，列表保持不变
      }else if(action != null && action.equals("DelTask")){//取消草稿 ，删除此条任务
        adapter.remove(listSelItemPos);
        adapter.notifyDataSetChanged();
      }else if(action != null && action.equals("paySuccess")){//支付成功
        HallItem hallItem = adapter.getItem(listSelItemPos);
        hallItem.task_status = 3;//进行中
        hallItem.task_status_txt = "进行中";
        adapter.remove(listSelItemPos);
        adapter.inset(hallItem, listSelItemPos);
        adapter.notifyDataSetChanged();
      }
    }
  }

}
