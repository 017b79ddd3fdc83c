/*
 * Runs one HTTP exchange in the background for the message an IHttpAction supplies, then on the
 * main thread gives back a request slot in MsgSendQueue and hands the outcome to that action.
 * doInBackground adds the app version to the parameters, opens the connection through
 * MyHttpClient, writes a form body when the message has one, and reads the body only on HTTP 200.
 * Failures are stored on the message rather than thrown. onPostExecute or onCancelled each release
 * the queue slot once.
 */
package com.elvalia.deng.network;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.module.update.MsgUpdate;
import com.elvalia.deng.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 网络请求异步类
 */
public class NetTask extends AsyncTask<Void, Void, Void> {

    private IHttpAction mHttpAction;
    private BaseMessage mHttpMessage;
    private MyHttpClient mHttpClient;
    private Context mContext;
    private Fragment fragment;
    private int responseCode;
    private boolean isCancel = false;

    public NetTask(Context context, IHttpAction action){
        mHttpAction = action;
        mContext = context;
        mHttpMessage = mHttpAction.getCrmMessage();
        mHttpClient = new MyHttpClient(mContext);
    }

    public NetTask(Fragment fragment, IHttpAction action){
        this.fragment = fragment;
        mHttpAction = action;
        mContext = fragment.getActivity();
        mHttpMessage = mHttpAction.getCrmMessage();
        mHttpClient = new MyHttpClient(mContext);
    }

    @Override
    protected Void doInBackground(Void... params) {
        HttpURLConnection conn = null;
        InputStream dis = null;
        OutputStream dos = null;
        BaseMessage httpMsg = mHttpMessage;
        try{
            // Added to the message's parameters before the URL is taken and the body is sent, so
            // every request carries the app version.
            mHttpMessage.requestParameters.put("dengdengVersion", Util.getVersionName(mContext));
            String url = httpMsg.getURL();
            Log.i("Jinhe", mHttpAction.getCrmMessage().cmd + " 发送的请求");
            if(null == mHttpClient)
                mHttpClient = new MyHttpClient(mContext);
            conn = mHttpClient.genConnection(url, httpMsg);
            // Only messages with output get a body; the content type is set before getOutputStream
            // because request properties can't change once the connection is open.
            if(httpMsg.hasOutput()){
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                dos = conn.getOutputStream();
                httpMsg.send(dos);
            }
            responseCode = conn.getResponseCode();
            httpMsg.setHttpResponseCode(responseCode);
            httpMsg.setHttpResponseMsg(conn.getResponseMessage());
            if(responseCode == 200){
                dis = conn.getInputStream();
                // The gzip flag tells receive whether the body is compressed.
                httpMsg.receive(dis, mContext, "gzip".equals(conn.getContentEncoding()));
            }
        }catch(final Throwable e){
            e.printStackTrace();
            if(httpMsg != null){
                httpMsg.setHttpResponseCode(-1);
                httpMsg.setHttpResponseMsg("网络异常, 请重试");
            }
        }finally {
            Log.i("Jinhe", "ResCode = "+ httpMsg.getResCode());
            Log.i("Jinhe", "ResDesc = "+ httpMsg.getResDesc());
            if(null != dis){
                try {
                    dis.close();
                } catch (IOException e) {
                }
            }
            if(null != dos){
                try {
                    dos.close();
                } catch (IOException e) {
                }
            }
            if(conn != null){
                conn.disconnect();
            }
            mHttpClient = null;
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
                // Every finished task frees its slot and wakes waiting senders.
                MsgSendQueue.getInstance().requestingCount--;
                MsgSendQueue.getInstance().lockerNotifyAll();

				// A successful MsgUpdate skips the action callbacks, goes to
				// BaseActivity.updateHandler and closes the dialog when the context is a
				// BaseActivity.
				if(this.responseCode == 200 && mHttpMessage instanceof MsgUpdate) {
				    BaseActivity.updateHandler(mHttpMessage);
				    if (mContext instanceof BaseActivity) {
				        ((BaseActivity) mContext).dismissDialog();
				    }
				}else { 
					// Callbacks are skipped after cancel or setCancel(true), or when the hosting
					// activity is finishing.
					if(mHttpAction != null && !isCancelled() && !isCancel &&
							!(mContext instanceof Activity && ((Activity) mContext).isFinishing())){
						try{
							// HTTP 200 with result code 200 calls onSuccess, 200 with another code
							// calls onError with getResDesc, and any other HTTP code calls
							// onHttpError.
							if(this.responseCode == 200){
								if(mHttpMessage.getResCode() == 200){
									mHttpAction.onSuccess(mHttpMessage.getResCode(), mHttpMessage);
								}else{
									mHttpAction.onError(mHttpMessage.getResDesc(), mHttpMessage);
								}
							} else {
								mHttpAction.onHttpError(mHttpMessage.getHttpResponseMsg(), mHttpMessage);
							}
						} catch(Throwable t){
							t.printStackTrace();
							mHttpMessage.setHttpResponseMsg(t.toString());
							mHttpAction.onError(mHttpMessage.getResDesc(), mHttpMessage);
						}
					}
				}
    }

    /**
     * A cancelled task gets no onPostExecute, so its place in the queue is given back here.
     */
    @Override
    protected void onCancelled() {
        MsgSendQueue.getInstance().requestingCount--;
        MsgSendQueue.getInstance().lockerNotifyAll();
    }

    /**
     * Passing true may interrupt the background thread; onCancelled then runs instead of
     * onPostExecute.
     */
    public void cancelNetTask(){
        this.cancel(true);
    }

    /**
     * Only suppresses the callbacks; the request still runs and still releases its queue slot.
     */
    public void setCancel(boolean isCandel){
        this.isCancel = isCandel;
    }

    public interface IHttpHandler {
        public void NoticeSuccess(BaseAction action);
        public void NoticeError(BaseAction action, String errorInfo);
        public void onHttpError(BaseAction action, String errorInfo);
    }

}
