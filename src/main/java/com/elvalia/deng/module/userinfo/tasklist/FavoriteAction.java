/*
 * Wraps a paged list request: the constructor attaches a FavoriteMessage built from the user id,
 * page size and offset, and each outcome callback hands this action to the handler, which reads
 * the parsed items back from that message.
 */
package com.elvalia.deng.module.userinfo.tasklist;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class FavoriteAction extends BaseAction {

  public FavoriteAction(Activity activity, NetTask.IHttpHandler handler,
      String user_id, int rows, int offset) {
    super(activity, handler);
    setCrmMessage(new FavoriteMessage(user_id, rows, offset));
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
