/*
 * Polls the chat server and mirrors new messages as system notifications, one per task. Each start
 * restarts a daemon Timer whose task fetches messages over HTTP, parses them and passes them to
 * showNotification. showNotification updates, adds or cancels entries in the notifications vector
 * so the status bar matches the latest poll. The task open in TaskFollowActivity never gets a
 * notification.
 */
package com.elvalia.deng.module.chatservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.elvalia.deng.R;
import com.elvalia.deng.module.taskfollow.MessageItem;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.module.taskfollow.TaskFollowMsg;
import com.elvalia.deng.network.BaseMessage;
import com.elvalia.deng.util.SharePre;

import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatService extends Service {

	private NotificationManager notificationManager;
	private Vector<ChatNotification> notifications = new Vector<ChatNotification>();
	private final IBinder mBinder = new LocalBinder();
	private Timer mTimer;

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
	    if (mTimer!=null)
	    	mTimer.cancel(); 
	    
	    super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start call restarts polling instead of adding a second timer.
		startPollMsg();

	}

	/**
	 * Consumes msgs completely. An empty list leaves every entry unmarked, so all current
	 * notifications are cancelled.
	 */
	private void showNotification(Vector<MessageItem> msgs)
	{
		//先把已有的通知都标记为未出现
		for (int i=0; i<notifications.size(); i++)
		{
			notifications.get(i).isExist = false;
		}
		int requestCode = 0;
		
		//根据msgs初始化Notification
		while (msgs.size()>0)
		{
			requestCode++;
			String content = "";
			int count = 0;
			int size = msgs.size();
			// Groups by the task of the last message, and that message's nick_name becomes the
			// sender in the title.
			String task_id = msgs.get(size-1).task_id;
			String from_username = msgs.get(size-1).nick_name;
			//将task_id相同的消息内容放在一起
			int i=size-1;
			// Walks downward so that removing index i does not shift items not yet visited.
			// content ends as the lowest-index match: for [A1, B1, A2] the A group gives count 2
			// and content A1, leaving [B1].
			for (; i>=0; i--)
			if ( task_id.equals(msgs.get(i).task_id) )
			{
				count++;
				content = msgs.get(i).message;
				msgs.remove(i);
			}
			//更新现在的消息通知
			String title = "从"+"\"" + from_username + "\"发来"+count+"条信息";
			// If this loop ends with k equal to the size, no entry has this task. A new one is
			// then added below, unless the task id is empty or belongs to the chat being viewed.
			int k=0;
			for ( ; k<notifications.size(); k++)
			{
				if ( task_id.equals(notifications.get(k).task_id))
				{
					ChatNotification notification = notifications.get(k);
					notifications.get(k).isExist = true;
					
					if (count==notification.count && notification.content.equals(content)) break;
					
					try{
						notificationManager.cancel(notification.requestCode);
						// Rebuilt under the same request code and PendingIntent, so it replaces
						// the shown notification in place.
						notification.notification = createNotification(notification.requestCode, title, content, notification.contentIntent);
						notificationManager.cancel(notification.requestCode);
						notificationManager.notify(notification.requestCode, notification.notification);
						notification.count = count;
						notification.content = content;
					}catch(Throwable t){
						t.printStackTrace();
					}
					
					break;
				}
			}
			
			//加入新通知
			if ( k == notifications.size() &&
				(!TextUtils.isEmpty(task_id)) &&
				 !task_id.equals(TaskFollowActivity.currChatViewTaskid) ){
				ChatNotification notification = new ChatNotification();
				notification.task_id = task_id;
				notification.content = content;
				notification.count = count;
				// Adds a random 0 to 1000 to the group counter; for example, the second group with
				// random 0.4 gives 2 + 400 = 402.
				notification.requestCode = (int)(requestCode+Math.round(Math.random()*1000));
				notification.contentIntent = createPendingIntent( notification.requestCode, task_id);
				notification.notification = createNotification( notification.requestCode, title, content, notification.contentIntent);
				notification.isExist = true;
				notificationManager.notify(notification.requestCode, notification.notification);
				notifications.add(notification);
			}
		}
		
		//去除没有展示的通知
		for (int i=0; i<notifications.size(); i++)
		if (!notifications.get(i).isExist 
				|| TextUtils.isEmpty( notifications.get(i).task_id) //有些接口没返回task_id，运行这里面 会被 清除 推送通知
				|| notifications.get(i).task_id.equals( TaskFollowActivity.currChatViewTaskid) ) //当前页面当然是已经看过了的
		{
			// Removes entries not seen in this poll, entries with no task id and the open chat's
			// entry. The i-- keeps the next entry from being skipped after remove.
			notificationManager.cancel(notifications.get(i).requestCode);
			notifications.remove(i);
			i--;
		}
		
	}
	
	private Notification createNotification(int requestCode, String title, String content, PendingIntent pendingIntent)
	{
		// Sets the manager lazily. A notification is always built before the first notify, so the
		// manager is set before any entry exists.
		if ( null==notificationManager ) notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
		return new Notification.Builder(this.getApplicationContext()).setSmallIcon(R.drawable.ic_launcher)
				.setTicker(title).setContentTitle(title).setContentText(content).setContentIntent(pendingIntent)
				.setAutoCancel(true).setDefaults(Notification.DEFAULT_SOUND).build();
	}
	
	/**
	 * Opens TaskFollowActivity for the task, flagged as coming from a push. FLAG_ACTIVITY_NEW_TASK
	 * is needed to start an activity from a service context.
	 */
	private PendingIntent createPendingIntent(int requestCode, String task_id)
	{
		Intent intent = new Intent(this,TaskFollowActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("task_id", task_id);
		intent.putExtra("jpush", true);
		
		PendingIntent contentIntent = PendingIntent.getActivity(this,
				requestCode, intent, 0);
		
		return contentIntent;
	}
	
	@Override
	public IBinder onBind( Intent intent ) {
		return mBinder;
	}
	public class LocalBinder extends Binder {
		public ChatService getService() {
			return ChatService.this;
		}
	}

	private void startPollMsg() {
		if (mTimer!=null) mTimer.cancel(); 
		
		mTimer = new Timer(true); 
		TimerTask mTimerTask = new MyTimerTask();
		// The first fetch runs after 10000 ms, then repeats with a 50 ms fixed delay on the
		// timer's daemon thread.
		mTimer.schedule(mTimerTask, 10000, 50);
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			getChatMsg();
			
			Log.i("Jinhe","ChatService.MyTimerTask");
		}
	}
	
	private void getChatMsg() {
		HttpClient httpclient = null;
		try {
			// The query is command 110, with rd holding URL-encoded JSON: chat type 2, this user
			// as recipient, and load_all 0.
			String httpUrl = BaseMessage.CONNECT_HOST
					+ "110"
					+ "&rd="
					+ URLEncoder
							.encode("{"
									+ "\"ctype\":2,"
									+ "\"to_user_id\":\"" + SharePre.getUserId(this) + "\","
									//每次都只显示最新的聊天消息并通知
									+ "\"load_all\":\"" + 0 + "\""
									+ "}");

			HttpGet httpRequest = new HttpGet(httpUrl);
			httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 读取返回内容
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				Vector<MessageItem> msgs = parseJSON(strResult);
				
				showNotification(msgs);
			}
		}catch(Throwable t){
			t.printStackTrace();
		}finally{
			// 每次请求后释放连接, 未读取的返回内容也一并释放
			if (httpclient != null) httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 通知聊天消息页面，把相应的ChatNotification从notifications中删除掉
	 * @param task_id
	 */
	public void removeNotificationsFromVector(String task_id) {
		// Only forgets the entry and does not cancel the shown notification, so a later poll with
		// this task id adds a new one.
		if (TextUtils.isEmpty(task_id)) return;
		for (int i=notifications.size()-1; i>=0; i--)
		{
			if (task_id.equals( notifications.get(i).task_id) )
			{
				notifications.remove(i);
			}
		}
	}

	/**
	 * Catches every failure: any exception, a resCode other than 200 or a missing list yields an
	 * empty vector, which clears all notifications.
	 */
	private Vector<MessageItem> parseJSON(String strResult) throws JSONException {
		Vector<MessageItem> result = new Vector<MessageItem>();
		
		try{
		JSONObject jsonObj = new JSONObject(strResult);

		//错误代码
		if (jsonObj.optInt("resCode") == 200) {
			if (jsonObj.has("list")) {
				result = TaskFollowMsg.parseJSONobj(jsonObj);
		    } 
		}
		}catch(Throwable t){
			
		}
		
		return result;
	}

	class ChatNotification
	{
		public int count;
		public String content;
		public Notification notification;
		public PendingIntent contentIntent;
		public int requestCode;
		public String task_id;
		/**
		 * Set when the entry matched a message group in the current poll.
		 */
		public boolean isExist = false;
	}


	
}
