/*
 * Shows a full-screen splash image, starts a location request and, three seconds later, sends the
 * user on to the hall screen. The location listener saves the coordinates in SharePre and writes
 * the last and current city into hallIntent as extras, so the cities reach the hall screen only if
 * a fix arrives before the timer fires. The timer clears the login data, starts the hall screen,
 * then reads a "version:flag" pair from a raw resource to decide whether to open the guide page on
 * top, and finishes. onDestroy cancels the timer and stops the location client.
 */
package com.elvalia.deng.module;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.guide.GuidepageActivity;
import com.elvalia.deng.module.hall.HallActivity;
import com.elvalia.deng.util.SharePre;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class BeginActivity extends BaseActivity {
	
	private LocationClient mLocClient;
	/**
	 * Registered in initLocation; unregistered after the first non-null fix, or in onDestroy.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private String lastLocationCity;//上次定位的城市
	private String currentLocationCity;//当前定位的城市
	
	/**
	 * The listener adds city extras to this intent, so the intent must exist before initLocation
	 * starts; only extras added before the timer calls startActivity travel with it.
	 */
	private Intent hallIntent;
	
	/** Holds the 3-second timer, so that onDestroy can drop it. */
	private final Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imgView = new ImageView(this);
		imgView.setImageResource(R.drawable.begin1);
		
		hallIntent = new Intent(this, HallActivity.class);
    	
		// FILL_PARENT together with FIT_XY stretches the image over the whole window and ignores
		// its aspect ratio.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		imgView.setLayoutParams(params);
		imgView.setScaleType(ImageView.ScaleType.FIT_XY);
		setContentView(imgView);
		//百度定位
		initLocation();
		// Runs once on the main thread, 3000 ms after onCreate, unless the screen is destroyed
		// first. Login state is cleared first, so every launch starts logged out.
		handler.postDelayed(new Runnable(){
			@Override
			public void run() {
				// Runs before the hall screen starts, so that screen always sees a logged-out
				// state.
				clear();
				checkVerson(true);
				startActivity(hallIntent);
				// The resource is split on ':'; for example, contents "2.0:true" give version
				// "2.0" and flag "true". Contents without a colon make the [1] index throw.
				InputStream is = getResources().openRawResource(R.raw.controls);
				String controls = getString(is);
				String version = controls.split(":")[0];
				String yesOrNo = controls.split(":")[1];
				// With flag "true", the guide is shown when SharePre.getVersion(version) is true;
				// any other flag uses getFirst instead. In both branches, a skipped guide means
				// the version is saved with false and saveFirst(false) is called.
				if("true".equals(yesOrNo)){
					if (SharePre.getVersion(version)) {
	            		// Started after the hall screen, so the guide opens above it once this
	            		// activity finishes.
	            		Intent intent = new Intent(BeginActivity.this, GuidepageActivity.class);
	            		intent.putExtra("version", version);
	                    startActivity(intent);
					}else{
	                	SharePre.saveVersion(version, false);
	                	SharePre.saveFirst(false);
	                }
				}else{
					if (SharePre.getFirst()) {
	            		Intent intent = new Intent(BeginActivity.this, GuidepageActivity.class);
	            		intent.putExtra("version", version);
	                    startActivity(intent);
	                }else{
	                	SharePre.saveVersion(version, false);
	                	SharePre.saveFirst(false);
	                }
				}
				// Removes the splash from the back stack, so Back never returns to it.
				finish();
			}}, 3000);
	}
	
	/**
	 * Reads the whole stream as UTF-8, joins lines with no separator and closes the stream. On a
	 * read error it returns whatever was read so far.
	 */
	public String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine drops line terminators, so a trailing newline in the resource does not
				// end up in the flag that is compared with "true".
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Empties the stored account and user name and marks the user as not logged in.
	 */
	private void clear(){
		SharePre.saveAccount("");
		SharePre.saveUserName("");
		SharePre.saveLogined(false);
	}
	
	@Override  
	protected void onDestroy() {
		// Drops the pending 3-second runnable, so leaving early never starts the hall screen from
		// a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		// 退出时销毁定位
		if (mLocClient != null) {
			// Stops the client before unregistering, so no further fixes are delivered after
			// destruction.
			mLocClient.stop();
			if (myListener != null) {
				mLocClient.unRegisterLocationListener(myListener);
			}
		}
		super.onDestroy();
	}
	
	private void initLocation(){
		Log.e("Jinhe", "进程序定位开始");
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 5000 ms; because the listener unregisters after its first non-null
		// fix, only that first fix is handled.
		option.setScanSpan(5000);
		option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
	
		@Override
		public void onReceiveLocation(BDLocation location) {
			Log.e("Jinhe", "进程序定位结束");
			// A null fix returns before unregistering, so the next periodic fix gets another
			// chance.
			if (location == null){
				return;
			}
			lastLocationCity = SharePre.getLocationCity();
			currentLocationCity = location.getCity();
			hallIntent.putExtra("lastLocationCity", lastLocationCity);
			hallIntent.putExtra("currentLocationCity", currentLocationCity);
			Log.i("Jinhe", "上次定位的城市 = " + lastLocationCity);
			Log.i("Jinhe", "当前定位的城市 = " + currentLocationCity);
			// Latitude and longitude are turned into strings by concatenation with "" before
			// saving.
			SharePre.saveLatitude(location.getLatitude()+"");//保存纬度
			SharePre.saveLongitude(location.getLongitude()+"");//保存经度
			
			//注销定位监听
			mLocClient.unRegisterLocationListener(myListener);
		}
	
		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
}
