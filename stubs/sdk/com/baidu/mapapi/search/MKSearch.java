package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.LocationSetting;
import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Stand-in for the Baidu search SDK's MKSearch. Every answer is worked out from the request and
 * the configured location (LocationSetting) and posted to the listener on the main thread: a
 * suggestion or place is the asked name in the asked city, geocode places an address at a point
 * within about 2 km of the configured location and answers a street address in the asked city,
 * both following from the address text, and reverseGeocode names the configured city and address
 * for the point. An empty name or address finds nothing (error NO_RESULT).
 */
public class MKSearch {
	public static final int NO_RESULT = 100;
	private static final String[] STREETS = { "人民路", "中山路", "解放路", "建设路", "和平路", "长江路", "黄河路", "新华路" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	/** Every search gives one result, which fits any page size. */
	public void setPoiPageCapacity(int capacity) {
	}

	public int suggestionSearch(final String key, final String city) {
		post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(key)) {
					listener.onGetSuggestionResult(null, NO_RESULT);
					return;
				}
				MKSuggestionInfo info = new MKSuggestionInfo();
				info.key = key;
				info.city = city;
				info.district = "";
				MKSuggestionResult res = new MKSuggestionResult();
				res.suggestions.add(info);
				listener.onGetSuggestionResult(res, 0);
			}
		});
		return 0;
	}

	public int poiSearchInCity(final String city, final String key) {
		post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(key)) {
					listener.onGetPoiResult(null, 0, NO_RESULT);
					return;
				}
				MKPoiInfo poi = new MKPoiInfo();
				poi.name = key;
				poi.city = city;
				poi.address = city + key;
				MKPoiResult res = new MKPoiResult();
				res.pois.add(poi);
				listener.onGetPoiResult(res, 0, 0);
			}
		});
		return 0;
	}

	public int geocode(final String address, final String city) {
		post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(address)) {
					listener.onGetAddrResult(null, NO_RESULT);
					return;
				}
				// The hash spreads addresses over ±0.02° around the configured location.
				int h = address.hashCode();
				double lat = LocationSetting.latitude() + ((h & 0xffff) / 65535.0 - 0.5) * 0.04;
				double lon = LocationSetting.longitude() + (((h >>> 16) & 0xffff) / 65535.0 - 0.5) * 0.04;
				MKAddrInfo res = new MKAddrInfo();
				res.type = MKAddrInfo.MK_GEOCODE;
				// A street address in the asked city, picked by the same hash: e.g. "大连市人民路58号".
				res.strAddr = city + STREETS[(h & 0x7fffffff) % STREETS.length] + ((h & 0x7fffffff) % 199 + 1) + "号";
				res.geoPt = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
				res.addressComponents = new MKGeocoderAddressComponent();
				res.addressComponents.city = city;
				listener.onGetAddrResult(res, 0);
			}
		});
		return 0;
	}

	public int reverseGeocode(final GeoPoint point) {
		post(new Runnable() {
			@Override
			public void run() {
				MKAddrInfo res = new MKAddrInfo();
				res.type = MKAddrInfo.MK_REVERSEGEOCODE;
				res.geoPt = point;
				res.strAddr = String.format(Locale.US, "%s（北纬%.5f，东经%.5f）", LocationSetting.addr(),
						point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
				res.addressComponents = new MKGeocoderAddressComponent();
				res.addressComponents.city = LocationSetting.city();
				res.poiList = new ArrayList<MKPoiInfo>();
				listener.onGetAddrResult(res, 0);
			}
		});
		return 0;
	}

	private void post(Runnable answer) {
		if (listener != null) {
			handler.post(answer);
		}
	}
}
