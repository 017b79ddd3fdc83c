/*
 * Map view that hides the shared popup overlay at the start of every touch, then lets MapView
 * handle the event as usual.
 */
package com.elvalia.deng.module.baidumap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.PopupOverlay;

/**
 * 地图View：触摸地图时隐藏弹出的泡泡
 */
public class MyLocationMapView extends MapView {
	// 泡泡图层，由LocationOverlayDemo.createPaopao设置
	public static PopupOverlay pop = null;

	public MyLocationMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// pop is static, so all instances share one overlay; hiding only on ACTION_DOWN does it
		// once per gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN && pop != null) {
			pop.hidePop();
		}
		return super.onTouchEvent(event);
	}
}
