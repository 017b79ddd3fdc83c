package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient, a device that reports the position in
 * LocationSetting. After start() and after each requestLocation() one fix is posted to the main
 * thread and handed to every listener still registered; stop() ends delivery.
 */
public class LocationClient {
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored and no location service is bound, unlike the SDK's client, which runs
	 * one.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			postFix();
		}
	}

	public void stop() {
		started = false;
	}

	/** @return 0 when a fix is on its way, 1 when the client is not started */
	public int requestLocation() {
		if (!started) {
			return 1;
		}
		postFix();
		return 0;
	}

	private void postFix() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!started) {
					return;
				}
				boolean withAddr = "all".equals(option.addrType);
				BDLocation location = new BDLocation(LocationSetting.latitude(), LocationSetting.longitude(),
						withAddr ? LocationSetting.city() : null, withAddr ? LocationSetting.addr() : null);
				// A listener may unregister itself or another one, or stop the client, meanwhile.
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					if (started && listeners.contains(listener)) {
						listener.onReceiveLocation(location);
					}
				}
			}
		});
	}
}
