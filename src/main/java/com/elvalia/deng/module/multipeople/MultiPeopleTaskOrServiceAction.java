/*
 * Wraps one server request about a multi-person task. Each constructor builds a
 * MultiPeopleTaskOrServiceMsg and registers it as this action's message, and sendMessage passes it
 * on to BaseAction. Each result callback hands this action to the handler, so the handler can tell
 * which request finished.
 */
package com.elvalia.deng.module.multipeople;

import android.app.Activity;

import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.network.NetTask;

public class MultiPeopleTaskOrServiceAction extends BaseAction {
    /**
     * This form builds the paged request (command 966). The four-argument form below builds
     * command 963, which has no paging.
     */
    public MultiPeopleTaskOrServiceAction(Activity context, NetTask.IHttpHandler handler, String user_id, String task_id, int rows, int offset) {
        super(context, handler);
        MultiPeopleTaskOrServiceMsg msg = new MultiPeopleTaskOrServiceMsg(user_id, task_id, rows, offset);
        setCrmMessage(msg);
    }

    public MultiPeopleTaskOrServiceAction(Activity context, NetTask.IHttpHandler handler, String user_id, String task_id) {
        super(context, handler);
        MultiPeopleTaskOrServiceMsg msg = new MultiPeopleTaskOrServiceMsg(user_id, task_id);
        setCrmMessage(msg);
    }

    @Override
    public void sendMessage() {
        super.sendMessage();
    }

    @Override
    public void onSuccess(int flag, Object paramObject) {
        // The flag and paramObject are ignored, and only success is signalled.
        mHandler.NoticeSuccess(this);
    }

    @Override
    public void onError(String error, Object paramObject) {
        mHandler.NoticeError(this, error);
    }

    @Override
    public void onHttpError(String error, Object paramObject) {
        mHandler.onHttpError(this, error);
    }
}
