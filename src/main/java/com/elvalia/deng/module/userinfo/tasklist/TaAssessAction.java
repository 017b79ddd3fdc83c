/*
 * Same shape as the favorite request, but its message also carries an object_id; the constructor
 * attaches a TaAssessMessage and each callback hands this action to the handler, which casts
 * getCrmMessage() back to that type.
 */
package com.elvalia.deng.module.userinfo.tasklist;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class TaAssessAction extends BaseAction {

  public TaAssessAction(Activity activity, NetTask.IHttpHandler handler,
      String user_id, int rows, int offset,String object_id) {
    super(activity, handler);
    setCrmMessage(new TaAssessMessage(user_id,rows,offset,object_id));
  }

  @Override
  public void sendMessage() {
    super.sendMessage();
  }

  @Override
  public void onSuccess(int code, Object paramObject) {
    mHandler.NoticeSuccess(this);
  }

  @Override
  public void onError(String desc, Object paramObject) {
    mHandler.NoticeError(this, desc);
  }

  @Override
  public void onHttpError(String desc, Object paramObject) {
    mHandler.onHttpError(this, desc);
  }

}
