/*
 * Shows a map screen whose behaviour depends on the "type" intent extra: 0 picks an address, 1
 * shows nearby tasks, and 2 shows one task's position. A periodic location client feeds locData
 * and the custom location overlay, and the first fix or a manual request moves the map and starts
 * a reverse geocode. Geocode, suggestion and POI results arrive in one search listener that fills
 * the suggestion list and sets lastMKAddrInfo. The confirm button returns lastMKAddrInfo to the
 * caller. Nearby tasks come from a HallAction response and are drawn by MyItemizedOverlay. Tapping
 * a task marker opens a detail or follow screen, and the result updates the tapped task's status
 * in the shared list.
 */
package com.elvalia.deng.module.baidumap;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;
import com.elvalia.deng.module.hall.HallAction;
import com.elvalia.deng.module.hall.HallItem;
import com.elvalia.deng.module.hall.HallListAdapter;
import com.elvalia.deng.module.hall.HallMsg;
import com.elvalia.deng.module.hall.taskdesc.TaskDescActivity;
import com.elvalia.deng.module.taskfollow.TaskFollowActivity;
import com.elvalia.deng.network.BaseAction;
import com.elvalia.deng.util.SharePre;
import com.elvalia.deng.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * 此demo用来展示如何进行定位 ， 并显示定位结果
 */
public class LocationOverlayDemo extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * Main location client, started in onCreate with fixes every 5 seconds; each fix goes to
	 * myListener, which copies it into locData and redraws myLocationOverlay.
	 */
	LocationClient mLocClient;
	LocationData locData = null;
	public MyLocationListenner myListener = new MyLocationListenner();
	locationOverlay myLocationOverlay = null;
	//弹出泡泡图层，点击图标使用
	private PopupOverlay   pop  = null;//弹出泡泡图层，浏览节点时使用
	private TextView  popupText = null;//泡泡view
	private View       viewCache = null;
	
	MyLocationMapView mMapView = null;	// 地图View
	private MapController mMapController = null;
	// 定位相关
	RadioGroup.OnCheckedChangeListener radioButtonListener = null;
	Button requestLocButton = null;
	boolean isRequest = false;//是否手动触发请求定位
	boolean isFirstLoc = true;//是否首次定位
	private EditText search_txt;
	private MKSearch			mSearch = null;	// 搜索模块，也可去掉地图模块独立使用
	private ListView			mSuggestionList;
	private LinearLayout		baidumap_search_lay;
	/**
	 * Only created for type 2. It holds the single task marker, and onGetAddrResult puts it back
	 * after clearing the map's overlays.
	 */
	private ItemizedOverlay<OverlayItem>	Taskoverlay;
	/**
	 * Overlay of nearby tasks, rebuilt by addMarker; its hallItems vector is the list that
	 * onActivityResult edits in place.
	 */
	private MyItemizedOverlay itemOverlay;
	private LinearLayout taskDesc;
	private DengApplication app;
	/**
	 * Last text seen by the search box or chosen from a list, in the form "name -city rest"; the "
	 * -" and the first space after it are split on to get the name and the city.
	 */
	private String searchKey;
	/**
	 * Latest geocode or reverse-geocode result; it feeds getCurrCity and is what the confirm
	 * button returns.
	 */
	private MKAddrInfo lastMKAddrInfo;
	private Button baidumap_search_history_btn;
	private ListView listview;
	private PopupWindow popupWindow;
	private ArrayAdapter<String> arrayAdapter;
	private int type = 0;//0、地址选择 1、周边任务 2、任务位置
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (DengApplication) getApplication();
		setContentView(R.layout.activity_locationoverlay);
		// A missing extra means 0, so the address-picking layout is the default.
		type = getIntent().getIntExtra("type", 0);
		
		baidumap_search_lay = (LinearLayout) findViewById(R.id.baidumap_search_lay);
		if(type == 0){
		setTitleBar(R.string.back, R.string.str_seladdress, false, R.string.confirm);
		
		baidumap_search_lay.setVisibility(View.VISIBLE);
		search_txt = (EditText) findViewById(R.id.baidumap_search_txt);
		baidumap_search_history_btn = (Button) findViewById(R.id.baidumap_search_history_btn);
		baidumap_search_history_btn.setOnClickListener(this);
		search_txt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after){
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text clears and collapses the suggestion list. Text equal to searchKey is
				// skipped, which stops text set from a picked suggestion from starting a new
				// search.
				if(TextUtils.isEmpty(s.toString())){
					mSuggestionList.setAdapter(null);
					ViewGroup.LayoutParams lp = baidumap_search_lay.getLayoutParams();
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					baidumap_search_lay.setLayoutParams(lp);
				}else if(!s.toString().equals(searchKey)){
					mSearch.suggestionSearch(s.toString(), getCurrCity());
				}
				searchKey = s.toString();
			}
		});
		mSuggestionList = (ListView) findViewById(R.id.baidumap_search_suggestionList);
		findViewById(R.id.baidumap_search_btn).setOnClickListener(this);
		}else if(type == 1){
			setTitleBar(R.string.back, R.string.peripheraltask, false, 0);
			baidumap_search_lay.setVisibility(View.GONE);
		}else if(type == 2){
			setTitleBar(R.string.back, R.string.taskloc, false, 0);
			baidumap_search_lay.setVisibility(View.GONE);
		}
		taskDesc = (LinearLayout) findViewById(R.id.map_task_desc);
		// 地图初始化
		requestLocButton = (Button)findViewById(R.id.button1);
		View.OnClickListener btnClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				requestLocClick();
			}
		};
		requestLocButton.setOnClickListener(btnClickListener);
		RadioGroup group = (RadioGroup)this.findViewById(R.id.radioGroup);
		radioButtonListener = new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.defaulticon) {
					// 传入null则，恢复默认图标
					modifyLocationOverlayIcon(null);
				}
				if (checkedId == R.id.customicon) {
					// 修改为自定义marker
					modifyLocationOverlayIcon(getResources().getDrawable(R.drawable.icon_geo));
				}
			}
		};
		group.setOnCheckedChangeListener(radioButtonListener);
		
		mMapView = (MyLocationMapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		// 得到mMapView的控制权,可以用它控制和驱动平移和缩放
		mMapView.getController().setZoom(14);
		mMapView.getController().enableClick(true);
		mMapView.setBuiltInZoomControls(true);
		//创建弹出泡泡图层
		createPaopao();
		
		// 定位初始化
		mLocClient = new LocationClient(this);
		locData = new LocationData();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll");     //设置坐标类型
		// A span of 1 second or more means periodic fixes, so this client reports every 5 seconds
		// until onDestroy stops it.
		option.setScanSpan(5000);
    	option.setAddrType("all");
		mLocClient.setLocOption(option);
		mLocClient.start();
		// 定位图层初始化
		myLocationOverlay = new locationOverlay(mMapView);
		
		Drawable marker;
		// Types 1 and 2 draw the location with icon_geo; type 0 uses nav_turn_via_1, the same icon
		// used for picked addresses.
		if(type ==1 || type == 2){
		marker = getResources().getDrawable(R.drawable.icon_geo);
		}else{
		marker = getResources().getDrawable(R.drawable.nav_turn_via_1);
		}
       //设置定位图层的显示方式
		myLocationOverlay.setMarker(marker);
		//设置定位数据
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();
		// 修改定位数据后刷新图层生效
		mMapView.refresh();
		initMKSearch();
		
		// Only type 0 reacts to long presses, reverse geocoding the pressed point so it becomes
		// lastMKAddrInfo.
		if(type == 0){
		mMapView.regMapTouchListner(new MKMapTouchListener() {
			@Override
			public void onMapLongClick(GeoPoint point) {
				reverseGeocode(point);
			}
			@Override
			public void onMapDoubleClick(GeoPoint point) {
				
			}
			@Override
			public void onMapClick(GeoPoint point) {
			}
			
		});
		}else if(type == 1){
			peripheraltask();
			// Any touch on the map hides the task card, and returning false lets the map still
			// handle the gesture.
			mMapView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					taskDesc.setVisibility(View.GONE);
					return false;
				}
			});
		}else if(type == 2){
			// Fallback coordinates are used when the caller passes no "lat" or "log" extra.
			double lat = getIntent().getDoubleExtra("lat", 38.880994);
			double log = getIntent().getDoubleExtra("log", 121.583075);
			
			// GeoPoint takes integer microdegrees: for example 38.880994 × 1E6 = 38880994. The
			// cast truncates anything beyond six decimals.
			final GeoPoint geoPoint = new GeoPoint((int)(lat * 1E6), (int)(log * 1E6));
			// The move to the task is posted to run 200 ms later on the map view's queue, not
			// called directly from onCreate.
			mMapView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					mMapView.getController().animateTo(geoPoint);
				}
			}, 200);
			
			Taskoverlay = new ItemizedOverlay<OverlayItem>(null, mMapView);
			OverlayItem item = new OverlayItem(geoPoint, "", null);
			marker = getResources().getDrawable(R.drawable.nav_turn_via_1);
			// Bounds are set to the drawable's intrinsic size so the marker has an area to draw
			// in.
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
			item.setMarker(marker);
			Taskoverlay.addItem(item);
			// Clearing removes the location overlay added above, so in type 2 only the task marker
			// is shown.
			mMapView.getOverlays().clear();
			mMapView.getOverlays().add(Taskoverlay);
			mMapView.refresh();
		}
	}
	 // 弹出窗口使用ListView填充  
    private void initSeachHistoryData(View v) {  
        // History is kept as one string whose entries are joined by "^|^"; the regex escapes each
        // character because ^ and | are regex operators.
        String history =SharePre.getSearchMapHistory("HallSearchMapHistory");  
        String[] hallSearchHistoryArray = history.split("\\^\\|\\^");
        // Arrays.asList is backed by the array, so the reverse below also reorders
        // hallSearchHistoryArray.
        List<String> hallSearchHistoryArrayReverse = Arrays.asList(hallSearchHistoryArray);
        Collections.reverse(hallSearchHistoryArrayReverse);
        // With no stored history a toast is shown and no popup is built.
        if(hallSearchHistoryArray.length == 0 || TextUtils.isEmpty(history)){
        	showToast(getString(R.string.none_map_history));
        	return;
        }
        getPopupWindow();
        arrayAdapter = new ArrayAdapter<String>(this, R.layout.search_map_history_item,R.id.map_history, hallSearchHistoryArrayReverse);  
        listview.setAdapter(arrayAdapter);  
        // The popup drops 40 pixels below the history button.
        popupWindow.showAsDropDown(v, 0, 40);
    }  
    
	@Override  
    public void onItemClick(AdapterView<?> parent, View view, int position,  
            long id) {  
		// ArrayAdapter returns the position as the item id, so the cast id indexes the reversed
		// history list.
		int mPosition = (int)id;
		String mapAddress = arrayAdapter.getItem(mPosition);
		search_txt.setText(mapAddress);
        popupWindow.dismiss();  
    }  
    //初始化窗口  
    protected void initPopuptWindow() {  
        // 获取自定义布局文件的视图  
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop,null, false);  
        // 创建PopupWindow实例，宽度和高度均为WRAP_CONTENT  
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 设置动画效果 [R.style.AnimationFade 是自己事先定义好的]  
        popupWindow.setAnimationStyle(R.style.AnimationFade);  
        // 自定义view添加触摸事件  
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {  
              
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
                // A touch on the popup's root view dismisses it and drops the reference, so the
                // next getPopupWindow call inflates a new one.
                if (popupWindow != null && popupWindow.isShowing()) {  
                    popupWindow.dismiss();  
                    popupWindow = null;  
                }  
                return false;  
            }  
        });  
        listview = (ListView) popupWindow_view.findViewById(R.id.listview);  
        listview.setOnItemClickListener(this);
    }  
    private void getPopupWindow() {  
        // An existing popup is dismissed and reused with its listview; only a null popup triggers
        // initPopuptWindow.
        if (null != popupWindow) {  
            popupWindow.dismiss();  
        } else {  
            initPopuptWindow();  
        }  
    } 
	
	private void peripheraltask(){
		// A separate one-shot client whose single fix starts the nearby-task request; it is
		// independent of mLocClient.
		final LocationClient mLocationClient = new LocationClient(getApplicationContext());  
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setAddrType("all");//设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
		option.setCoorType("bd09ll");     //设置坐标类型
		// Under 1 second means a single fix rather than periodic updates.
		option.setScanSpan(100);  //设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位
		option.disableCache(true);//禁止启用缓存定位
		option.setPoiNumber(5);    //最多返回POI个数   
		option.setPoiDistance(1000); //poi查询距离        
		option.setPoiExtraInfo(true); //是否需要POI的电话和地址等详细信息        
		option.setPriority(2); //设置定位优先级
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener( new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation poiLocation) {}			
			@Override
			public void onReceiveLocation(BDLocation bDLocation) {
			// Sends the fix's city, longitude and latitude as strings, longitude first. The
			// response arrives in NoticeSuccess.
			HallAction action = new HallAction(LocationOverlayDemo.this,LocationOverlayDemo.this, 100, 0,bDLocation.getCity(),null,null,bDLocation.getLongitude() + "",bDLocation.getLatitude()+"");
			showWait(R.string.tips_waiting,action.getTask());
			action.sendMessage();
			// The client stops after its first fix, so the task request is sent once per
			// peripheraltask call.
			mLocationClient.stop();
			}
		});
		mLocationClient.start();
	}
	private int hallItemPos;
	/**
	 * The old overlay is emptied before a new one is built from the given vector and added to the
	 * map.
	 */
	private void addMarker(Vector<HallItem> hallItems){
		if(itemOverlay != null){
			itemOverlay.removeAll();
		}
		itemOverlay = new MyItemizedOverlay(null, mMapView);
		itemOverlay.addItem(hallItems);
		mMapView.getOverlays().add(itemOverlay);
		mMapView.refresh();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && data != null){
			String action = data.getStringExtra("action");
			if(action != null && action.equals("Complete")){
				// requestCode is not checked; every branch acts on hallItemPos, the index recorded
				// when the task card was clicked.
				Vector<HallItem> hallItems = itemOverlay.getHallItem();
				HallItem hallItem = hallItems.get(hallItemPos);
				hallItem.task_status = 4;//已完成
				hallItem.task_status_txt = "已完成";
				// Removing and reinserting at the same index keeps the order; the object was
				// already changed in place, and addMarker then redraws every marker.
				hallItems.remove(hallItemPos);
				hallItems.insertElementAt(hallItem, hallItemPos);
				addMarker(hallItems);
			}else if(action != null && action.equals("DoApply")){
				Vector<HallItem> hallItems = itemOverlay.getHallItem();
				HallItem hallItem = hallItems.get(hallItemPos);
				hallItem.task_status = 3;//进行中
				hallItem.task_status_txt = "进行中";
				hallItems.remove(hallItemPos);
				hallItems.insertElementAt(hallItem, hallItemPos);
				addMarker(hallItems);
			}else if(action != null && action.equals("Acceptinvitation")){
				Vector<HallItem> hallItems = itemOverlay.getHallItem();
				HallItem hallItem = hallItems.get(hallItemPos);
				hallItem.task_status = 3;//进行中
				hallItem.task_status_txt = "进行中";
				hallItems.remove(hallItemPos);
				hallItems.insertElementAt(hallItem, hallItemPos);
				addMarker(hallItems);
			}else if(action != null && action.equals("DelFavorite")){
				
			}else if(action != null && action.equals("DelTask")){
				//删除任务
				Vector<HallItem> hallItems = itemOverlay.getHallItem();
				// Deleting shifts later tasks down one index before the markers are redrawn.
				hallItems.remove(hallItemPos);
				addMarker(hallItems);
			}else if(action != null && action.equals("paySuccess")){
				Vector<HallItem> hallItems = itemOverlay.getHallItem();
				HallItem hallItem = hallItems.get(hallItemPos);
				hallItem.task_status = 3;//进行中
				hallItem.task_status_txt = "进行中";
				hallItems.remove(hallItemPos);
				hallItems.insertElementAt(hallItem, hallItemPos);
				addMarker(hallItems);
			}
			
		}
	}
	@Override
	public void NoticeSuccess(BaseAction action) {
		super.NoticeSuccess(action);
		dismissDialog();
		// The response message is cast to HallMsg and its task list replaces the markers on the
		// map.
		Vector<HallItem> hallItems = ((HallMsg)action.getCrmMessage()).result;
		addMarker(hallItems);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.baidumap_search_history_btn:
			initSeachHistoryData(v);
			
			break;
		case R.id.baidumap_search_btn:
				String key = search_txt.getText().toString();
				if(TextUtils.isEmpty(key)){
					show1btnDialog(R.string.str_prompt, R.string.search_tips, null);
					return;
				}
				// Only the part before " -" is searched, so a text like "name -city rest" searches
				// "name" in the current city.
				mSearch.poiSearchInCity(getCurrCity(), search_txt.getText().toString().split(" -")[0]);
				break;
		case R.id.ttitlebat_left_btn:
			ActivityManager.finishThisActivity(this);
			break;
		case R.id.ttitlebat_rgiht_btn:
			// With nothing picked, the screen closes without setting a result.
			if(lastMKAddrInfo == null){
				ActivityManager.finishThisActivity(this);
				break;
			}
			try{
				Intent intent = new Intent();
				intent.putExtra("addr", lastMKAddrInfo.strAddr);
				intent.putExtra("poi", lastMKAddrInfo.poiList != null && !lastMKAddrInfo.poiList.isEmpty() ? lastMKAddrInfo.poiList.get(0).name : "");
				// Converts microdegrees back to degrees, for example 38880994 / 1000000 =
				// 38.880994.
				intent.putExtra("lat", lastMKAddrInfo.geoPt.getLatitudeE6() / 1000000D);
				intent.putExtra("lon", lastMKAddrInfo.geoPt.getLongitudeE6() / 1000000D);
				intent.putExtra("city", lastMKAddrInfo.addressComponents.city);
				setResult(RESULT_OK, intent);
				ActivityManager.finishThisActivity(this);
			}catch (Throwable e){}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 发起反向地理编码检索
	 */
	private void reverseGeocode(GeoPoint point)
	{
		mSearch.reverseGeocode(point);
	}
	
	private void initMKSearch(){
		mSearch = new MKSearch();
		mSearch.init(app.mBMapManager, new MKSearchListener() {
			@Override
			public void onGetPoiDetailSearchResult(int type, int error) {
			}
			@Override
			public void onGetAddrResult(MKAddrInfo res, int error) {
				try{
				// A non-zero error shows its number in a toast; a null result or point is ignored
				// without a message.
				if (error != 0) {
					String str = String.format("错误号：%d", error);
					Toast.makeText(LocationOverlayDemo.this, str, Toast.LENGTH_LONG).show();
					return;
				}else if(res == null || res.geoPt == null)return;
				mMapView.getController().animateTo(res.geoPt);
				// 地理编码结果：从搜索关键字中取出城市和地点名称
				if(res.type == 0){
					MKGeocoderAddressComponent addCom = new MKGeocoderAddressComponent();
					addCom.city = searchKey.split(" -")[1].split(" ")[0];
					ArrayList<MKPoiInfo> poiList = new ArrayList<MKPoiInfo>();
					MKPoiInfo poi = new MKPoiInfo();
					poi.name = searchKey.split(" -")[0];
					poiList.add(poi);
					res.addressComponents = addCom;
					res.poiList = poiList;
				}
				// The toast shows the first POI name, then the address on a new line when one
				// exists.
				String strInfo = "";
				if(res.poiList != null && res.poiList.size() > 0){
					strInfo = res.poiList.get(0).name;
				}
				if(!TextUtils.isEmpty(res.strAddr)){
					strInfo += "\n" + res.strAddr;
				}
				Toast.makeText(LocationOverlayDemo.this, strInfo, Toast.LENGTH_LONG).show();
				lastMKAddrInfo = res;
				ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(null, mMapView);
				OverlayItem item = new OverlayItem(res.geoPt, "", null);
				Drawable marker;
				if(type ==1 || type == 2){
				marker = getResources().getDrawable(R.drawable.icon_geo);
				}else{
				marker = getResources().getDrawable(R.drawable.nav_turn_via_1);
				}
				marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
				item.setMarker(marker);
				overlay.addItem(item);
				// Clearing drops every overlay, including the location overlay; only the new
				// address marker and any task overlays are added back.
				mMapView.getOverlays().clear();
				mMapView.getOverlays().add(overlay);
				if(Taskoverlay != null){
					mMapView.getOverlays().add(Taskoverlay);
				}
				if(itemOverlay != null){
					mMapView.getOverlays().add(itemOverlay);
				}
				mMapView.refresh();
				}catch(Throwable e){
					
				}
			}
			@Override
			public void onGetBusDetailResult(MKBusLineResult result, int error) {}
			@Override
			public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {}
			@Override
			public void onGetPoiResult(MKPoiResult res, int type, int error) {
				// 错误号可参考MKEvent中的定义
				if (error != 0 || res == null) {
					return;
				}
				//获取建议列表 
				int nSize = res.getCurrentNumPois(); 
				String[] mStrSuggestions = new String[nSize]; 
				for(int i=0; i<nSize; i++) { 
					mStrSuggestions[i] = res.getPoi(i).name + " -" + res.getPoi(i).city + " " + res.getPoi(i).address;
					} 
				ArrayAdapter<String> suggestionString = new ArrayAdapter<String>(LocationOverlayDemo.this, R.layout.baidumap_suggestion_result, mStrSuggestions);
				mSuggestionList.setAdapter(suggestionString); 
				
				//显示建议列表 
				ViewGroup.LayoutParams lp = baidumap_search_lay.getLayoutParams();
				// Results stretch the search layout to the full height so the list covers the map;
				// picking an item shrinks it back to WRAP_CONTENT.
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
				baidumap_search_lay.setLayoutParams(lp);
				//为列表项设置点击事件 
				mSuggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, 
							int index, long id) { 
						Util.hideSoftInput(LocationOverlayDemo.this, search_txt);
						try{
						// searchKey is set before setText, so afterTextChanged sees equal text and
						// starts no new suggestion search.
						searchKey = mSuggestionList.getAdapter().getItem(index).toString();
						search_txt.setText(searchKey);
						mSuggestionList.setAdapter(null);
						ViewGroup.LayoutParams lp = baidumap_search_lay.getLayoutParams(); 
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; 
						baidumap_search_lay.setLayoutParams(lp);
						// Geocodes the whole entry, using the word after " -" as the city; entries
						// without " -" throw and are swallowed.
						mSearch.geocode(searchKey, searchKey.split(" -")[1].split(" ")[0]);
						}catch(Throwable e){
							
						}
					} 
				}); 
				mSuggestionList.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Util.hideSoftInput(LocationOverlayDemo.this, search_txt);
						return false;
					}
				});
			}
			@Override
			public void onGetSuggestionResult(MKSuggestionResult res, int iError) {
				if (iError != 0 || res == null) {
					return;
				}
				//获取建议列表 
				int nSize = res.getSuggestionNum(); 
				String[] mStrSuggestions = new String[nSize]; 
				for(int i=0; i<nSize; i++) { 
					mStrSuggestions[i] = res.getSuggestion(i).key + " -" + res.getSuggestion(i).city + " " + res.getSuggestion(i).district;
					} 
				ArrayAdapter<String> suggestionString = new ArrayAdapter<String>(LocationOverlayDemo.this, R.layout.baidumap_suggestion_result, mStrSuggestions);
				mSuggestionList.setAdapter(suggestionString); 
				
				//显示建议列表 
				ViewGroup.LayoutParams lp = baidumap_search_lay.getLayoutParams(); 
				lp.height = ViewGroup.LayoutParams.MATCH_PARENT; 
				baidumap_search_lay.setLayoutParams(lp); 
				//为列表项设置点击事件 
				mSuggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
					@Override 
					public void onItemClick(AdapterView<?> parent, View view, 
							int index, long id) { 
						Util.hideSoftInput(LocationOverlayDemo.this, search_txt);
						try{
						searchKey = mSuggestionList.getAdapter().getItem(index).toString();
						search_txt.setText(searchKey);
						mSuggestionList.setAdapter(null);
						ViewGroup.LayoutParams lp = baidumap_search_lay.getLayoutParams(); 
						lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; 
						baidumap_search_lay.setLayoutParams(lp);
						// Only picks from the suggestion list are saved to history; picks from POI
						// results are not.
						SharePre.saveSearchMapHistory("HallSearchMapHistory", searchKey);  
						mSearch.geocode(searchKey, searchKey.split(" -")[1].split(" ")[0]);
						}catch(Throwable e){}
					} 
				}); 
				mSuggestionList.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Util.hideSoftInput(LocationOverlayDemo.this, search_txt);
						return false;
					}
				});
			}
			@Override
			public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {}
			@Override
			public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {}
			@Override
			public void onGetShareUrlResult(MKShareUrlResult result, int type,
					int error) {
			}
		});
		// Sets the page size used by poiSearchInCity results.
		mSearch.setPoiPageCapacity(20);
	}
	public void requestLocClick(){
		// isRequest makes the next fix move the map and reverse geocode even after the first fix;
		// the listener then clears it.
		isRequest = true;
		mLocClient.requestLocation();
		Toast.makeText(LocationOverlayDemo.this, "正在定位……", Toast.LENGTH_SHORT).show();
	}
	/**
	 * 修改自定义图标
	 * @param marker
	 */
	public void modifyLocationOverlayIcon(Drawable marker){
		//当传入marker为null时，使用默认图标绘制
		myLocationOverlay.setMarker(marker);
		//修改图层，需要刷新MapView生效
		mMapView.refresh();
	}
	/**
	 * 创建弹出泡泡图层
	 */
	public void createPaopao(){
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupText =(TextView) viewCache.findViewById(R.id.textcache);
		//泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener(){
			@Override
			public void onClickedPopup(int index) {
				Log.v("click", "clickapoapo");

			}
		};
		pop = new PopupOverlay(mMapView,popListener);
		//泡泡管理类
		MyLocationMapView.pop = pop;
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix leaves locData and the first-fix flag unchanged.
			if (location == null)
				return ;
			try{
				locData.latitude = location.getLatitude();
				locData.longitude = location.getLongitude();
				locData.accuracy = location.getRadius();
				locData.direction = location.getDerect();
				//更新定位数据
				myLocationOverlay.setData(locData);
				//更新图层数据执行刷新后生效
				mMapView.refresh();
				//是手动触发请求或首次定位时，移动到定位点
				if (isRequest || isFirstLoc && type != 2){
					//移动地图到定位点
					mMapController.animateTo(new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude *  1e6)));
					//手动定位请求只生效一次
					isRequest = false;
					
					// The reverse-geocode result becomes lastMKAddrInfo, so confirming right after
					// a fix returns the current position.
					reverseGeocode(new GeoPoint((int)(locData.latitude* 1e6), (int)(locData.longitude *  1e6)));
				}
				//首次定位完成
				isFirstLoc = false;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	}
	
	/**
	 * 继承MyLocationOverlay重写dispatchTap实现点击处理
	 *
	 */
	public class locationOverlay extends MyLocationOverlay{

		public locationOverlay(MapView mapView) {
			super(mapView);
		}
		@Override
		protected boolean dispatchTap() {
			//处理点击事件,弹出泡泡
			popupText.setBackgroundResource(R.drawable.popup);
			popupText.setText("我的位置");
			pop.showPopup(BMapUtil.getBitmapFromView(popupText),new GeoPoint((int)(locData.latitude*1e6), 
					(int)(locData.longitude*1e6)),8);
			return true;
		}	
	}
	
	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// 退出时销毁定位
		if (mLocClient != null){
			mLocClient.stop();
			mLocClient.unRegisterLocationListener(myListener);
		}
		mMapView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	private String getCurrCity(){
		// Uses the city of the last geocode result, or falls back to a fixed city name when there
		// is none.
		String city = "大连市";
		if(lastMKAddrInfo != null && lastMKAddrInfo.addressComponents != null && lastMKAddrInfo.addressComponents.city != null){
			city = lastMKAddrInfo.addressComponents.city;
		}
		return city;
	}
	
	
	/**
	 * Draws one pin per HallItem and, on a tap, shows that task's card above the map.
	 */
	public class MyItemizedOverlay extends ItemizedOverlay<OverlayItem>{
		public MyItemizedOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}
		
		private Vector<HallItem> hallItems;
		public Vector<HallItem> getHallItem(){
			return hallItems;
		}
		public void addItem(Vector<HallItem> hallItems){
			// Keeps a reference to the caller's vector, not a copy, so marker indexes match
			// positions in hallItems.
			this.hallItems = hallItems;
			List<OverlayItem> items = new ArrayList<OverlayItem>();
			for(int i = 0 ; i < hallItems.size() ; i++){
				HallItem hallitem  = hallItems.get(i);
				GeoPoint geoPoint = new GeoPoint((int)(hallitem.lat * 1E6), (int)(hallitem.log * 1E6));
				OverlayItem item = new OverlayItem(geoPoint, hallitem.description, null);
				Drawable marker;
				// Task type 1 gets a red pin and every other type a green one.
				if(hallitem.task_type == 1){
					marker = getResources().getDrawable(R.drawable.pin_red);
				}else{
					marker = getResources().getDrawable(R.drawable.pin_green);
				}
				marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
				item.setMarker(marker);
				items.add(item);
			}
			super.addItem(items);
		}
		
		
		@Override
		protected boolean onTap(final int index) {
			// The card is rebuilt for each tap. The index is captured so a later card click
			// records it in hallItemPos for onActivityResult.
			taskDesc.removeAllViews();
			taskDesc.addView(HallListAdapter.setTaskInfo(LocationOverlayDemo.this, hallItems.get(index), null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			taskDesc.setVisibility(View.VISIBLE);
			taskDesc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hallItemPos = index;
					HallItem hallItem = hallItems.get(index);
					// Status 3, 7 or 10 opens the follow screen only when the current user is the
					// task's executor or owner; everything else opens the description screen.
					if((hallItem.task_status == 3 || hallItem.task_status == 7 || hallItem.task_status == 10) && (SharePre.getUserId().equals(hallItem.executor_id) || SharePre.getUserId().equals(hallItem.user_id))){
						Intent intent = new Intent(LocationOverlayDemo.this, TaskFollowActivity.class);
						intent.putExtra("hallItem", hallItems.get(index));
						startActivityForResult(intent, 20131128);
					}else{
					 	Intent intent = new Intent(LocationOverlayDemo.this, TaskDescActivity.class);
						intent.putExtra("hallItem", hallItem);
						startActivityForResult(intent, 20130924);
					}
				}
			});
			// The return value of super.onTap decides whether the tap counts as handled.
			return super.onTap(index);
		}
	}
}
