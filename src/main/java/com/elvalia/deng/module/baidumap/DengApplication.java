/*
 * Process-wide setup: on start it stores itself as a static instance, starts the Baidu map
 * manager, and initialises JPush with debug mode off. The map listener reports network and key
 * problems as toasts. It also clears m_bKeyRight when the key is rejected.
 */
package com.elvalia.deng.module.baidumap;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;

public class DengApplication extends Application {

	/**
	 * Null until onCreate runs; the listener below relies on it to reach a context.
	 */
	private static DengApplication mInstance = null;
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		initEngineManager(this);
		
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
	}

	public void initEngineManager(Context context) {
		// The manager is created only once, but init is still called on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(
					DengApplication.getInstance().getApplicationContext(),
					"BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	public static DengApplication getInstance() {
		return mInstance;
	}

	
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			if (iError == 2) {
				Toast.makeText(
						DengApplication.getInstance().getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			}else if(iError==3){
				Toast.makeText(
						DengApplication.getInstance().getApplicationContext(),
						"输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
			
		}

		@Override
		public void onGetPermissionState(int iError) {
			// 300 is the only permission code this listener acts on; other values are ignored.
			if (iError == 300) {
				//授权Key错误：
				Toast.makeText(
						DengApplication.getInstance().getApplicationContext(),
						"地图授权Key不正确！", Toast.LENGTH_LONG).show();
				DengApplication.getInstance().m_bKeyRight = false;
			}
		}
	}
}
