/*
 * An activity that the WeChat SDK opens with request or response intents. onCreate creates and
 * registers an IWXAPI and hands it the launching intent, which leads to a call to onReq or onResp.
 * Requests of type 3 or 4 only show a toast. A response shows a toast for its error code and
 * closes the activity. On success, addFinish reports a pending share task through AfterShareAction
 * and then clears the stored task id.
 */
package com.elvalia.deng.wxapi;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.aftershare.AfterShareAction;
import com.elvalia.deng.util.SharePre;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	
    private IWXAPI api;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case 3: // get message from WeChat
			Toast.makeText(this, "SendToDeng_01", Toast.LENGTH_LONG).show();
			break;
		case 4: // show message from WeChat
			Toast.makeText(this, "SendToDeng_02", Toast.LENGTH_LONG).show();			
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// result holds a string resource id that is passed straight to Toast.
		int result = 0;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.errcode_success;
			// Only a successful response reports the share task; cancel, deny and unknown codes
			// just show their message.
			addFinish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.errcode_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.errcode_deny;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}

		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// finish runs for every response code, so the activity handles one callback and closes.
		finish();
	}
	
	private void addFinish(){
		if(!TextUtils.isEmpty(SharePre.getTaskIdForWeixinShare())){
			String task_id = SharePre.getTaskIdForWeixinShare();
			String user_id = SharePre.getUserId();
			String sharing_platform = "1";
			AfterShareAction asa = new AfterShareAction(this, this, task_id, user_id, sharing_platform);
			asa.sendMessage();
			// Storing an empty id makes the isEmpty check fail on later responses, so the same
			// task is not reported twice.
			SharePre.saveTaskIdForWeixinShare("");
		}
	}

}
