/*
 * Handles taps on JPush notifications. It reads the JSON extras and routes on their cmd field.
 * Both routes first start HallActivity in a new task, then give LoginActivity.needLogined a
 * callback that, when it runs, may open a user profile or a task. Every intent started here
 * carries a jpush extra of true.
 */
package com.elvalia.deng.module.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.module.login.ILoginSuccess;
import com.elvalia.deng.module.login.LoginActivity;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.module.userinfo.UserinfoActivity;
import com.elvalia.deng.util.SharePre;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();
		// Only opened-notification broadcasts are handled; any other action falls through with no
		// effect.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			 String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			 try {
				 JSONObject jsonObj = new JSONObject(extra);
				 // optString returns an empty string for a missing key, so these values are never
				 // null, and later emptiness checks catch absent IDs.
				 String task_id = jsonObj.optString("task_id");
				 String task_user_id = jsonObj.optString("user_id");
				 String task_executor_id = jsonObj.optString("executor_id");
				 String cmd = jsonObj.optString("cmd");
				 
				 
				 // Only the exact cmd "959" takes the helper path; any other value, including an
				 // empty one, is treated as a task notification.
				 if("959".equals(cmd))
				 {
					 gotoWhoNeedsHelp(context,jsonObj);
				 }
				 else
				 {
					 chooseToIntent(context,task_id,task_user_id,task_executor_id);
				 }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void gotoWhoNeedsHelp(final Context context, final JSONObject jsonObj)
	{
		Intent i = new Intent(context, HallActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("jpush", true);
		context.startActivity(i);
		LoginActivity.needLogined(context,new ILoginSuccess() {

			@Override
			public void onLoginSuccess(String user_id, String sid,int actionId,boolean isLogined) {
				String logined_user_id = SharePre.getUserId(context);
				String caller = jsonObj.optString("caller");
				String volunteer = jsonObj.optString("volunteer");
				// The caller's profile opens only when the payload names a caller and its
				// volunteer equals the user ID saved in SharePre; otherwise the user stays on the
				// hall screen.
				if(TextUtils.isEmpty(caller) == false)
				if(volunteer.equals(logined_user_id) )
				{
					Intent i = new Intent(context,UserinfoActivity.class );
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("userid", caller);
					i.putExtra("jpush", true);
					context.startActivity(i);
				}
			
				
			}
			
		}, 0);
		
	}
	
	public void chooseToIntent(final Context context, final String task_id,final String task_user_id,final String task_executor_id)
	{
		Intent i = new Intent(context, HallActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("jpush", true);
		context.startActivity(i);
		LoginActivity.needLogined(context,new ILoginSuccess() {

			@Override
			public void onLoginSuccess(String user_id, String sid,int actionId,boolean isLogined) {
				// A payload without task_id leaves the user on the hall screen.
				if(TextUtils.isEmpty(task_id) == false)
				{
					Intent i = new Intent(context,TaskFollowActivity.class );
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.putExtra("task_id", task_id);
					i.putExtra("jpush", true);
					context.startActivity(i);
				}
						
			}
			
		}, 0);
		
	}
	

	
}
