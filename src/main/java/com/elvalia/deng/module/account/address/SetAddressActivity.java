/*
 * Lets the user pick a province and then a city from the region table, and hands the chosen names
 * back as result extras under PROVINCE, CITY and REGION. The step field records which level the
 * list shows, and both the row-click handler and the back button branch on it. Each level builds a
 * fresh RegionDb, lists the children of the chosen id, and swaps in a new adapter together with
 * the matching data list. When a level has no children, the activity returns whatever has been
 * picked so far.
 */
package com.elvalia.deng.module.account.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.elvalia.deng.ActivityManager;
import com.elvalia.deng.BaseActivity;
import com.elvalia.deng.R;

import java.util.ArrayList;

public class SetAddressActivity extends BaseActivity implements View.OnClickListener {
    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String REGION = "region";

    /**
     * Unpicked levels stay "" and are returned that way; province can start as null when the
     * intent has no such extra.
     */
    private String province = "";
    private String city = "";
    private String region = "";
    private String provinceId = "";
    private String cityId = "";
    private String regionId = "";

    private ListView listView;

    private ArrayList<RegionDb.RegionData> pre_sel_provinces_Data;
    private ArrayList<RegionDb.RegionData> pre_sel_citys_Data;
    private ArrayList<RegionDb.RegionData> pre_sel_regions_Data;

    /**
     * 0 shows provinces, 1 cities, 2 regions; the title bar's left button moves it down one level.
     */
    private int step = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_activity);
        setTitleBar(R.string.back, R.string.str_user_area, false, 0);

        listView = (ListView) findViewById(R.id.addresslist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (step) {
                    case 0:
                        // The row position indexes the list that fed the current
                        // adapter, so adapter and data list must always be replaced together.
                        RegionDb.RegionData selectedProvince = pre_sel_provinces_Data.get(position);
                        provinceId = selectedProvince.id;
                        province = selectedProvince.name;
                        initCity(selectedProvince.id);
                        // step changes only after initCity, so a province with no cities finishes
                        // the activity through returnAddress while step is still 0.
                        step = 1;
                        break;
                    case 1:
                        RegionDb.RegionData selectedCity = pre_sel_citys_Data.get(position);
                        city = selectedCity.name;
                        cityId = selectedCity.id;
                        // Choosing a city ends the selection at once, so region stays "" on this
                        // path.
                        returnAddress();
                        step = 2;
                        break;
                    case 2:
                        RegionDb.RegionData selectedRegion = pre_sel_regions_Data.get(position);
                        region = selectedRegion.name;
                        returnAddress();
                        break;
                }
            }
        });

        // A province passed in by the caller is used only to scroll the province list to that
        // entry.
        province = getIntent().getStringExtra(PROVINCE);
        try {
            initProvince();
        }
        catch (Throwable e) {
            // A failure while loading the first level is only printed, and the activity stays
            // open.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left button id is handled: it steps back one level, or at the
        // province level finishes without setting a result.
        switch (view.getId()) {
            case R.id.ttitlebat_left_btn:
                switch (step) {
                    case 0:
                        ActivityManager.finishThisActivity(this);
                        break;
                    case 1:
                        step = 0;
                        // province now holds the name the user picked, so reloading the provinces
                        // scrolls back to that entry.
                        initProvince();
                        break;
                    case 2:
                        step = 1;
                        initCity(provinceId);
                        break;
                }
                break;
        }
    }

    private void initProvince() {

        setTitleText(R.string.str_provincelist_title);
        RegionDb rdb = new RegionDb(mContext, "region");
        // "1" is the parent_id of the province rows; an empty or failed lookup ends the activity
        // through returnAddress.
        ArrayList<RegionDb.RegionData> provinceData = rdb.getChildFromId("1");
        if (provinceData != null && provinceData.size() >= 1) {

            String[] provinces = new String[provinceData.size()];
            for (int i = 0; i < provinces.length; i++) {
                provinces[i] = provinceData.get(i).name;
            }
            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(this, R.layout.setaddress_listitem, provinces);
            listView.setAdapter(addressAdapter);
            addressAdapter.notifyDataSetChanged();

            // Stored right after the new adapter is set, so the click handler's position lookup
            // matches the rows now shown.
            pre_sel_provinces_Data = provinceData;

            if (province != null && !province.equals("")) {
                setSelectListItem(province);
            }
        }
        else {
            returnAddress();
        }
    }

    private void initCity(String province_id) {
        setTitleText(R.string.str_citylist_title);
        RegionDb rdb = new RegionDb(mContext, "region");
        // Same pattern as initProvince, but the city level gets no preselection.
        ArrayList<RegionDb.RegionData> cityData = rdb.getChildFromId(province_id);
        if (cityData != null && cityData.size() >= 1) {
            String[] citys = new String[cityData.size()];
            for (int i = 0; i < citys.length; i++) {
                citys[i] = cityData.get(i).name;
            }
            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(this, R.layout.setaddress_listitem, citys);
            listView.setAdapter(addressAdapter);
            addressAdapter.notifyDataSetChanged();

            pre_sel_citys_Data = cityData;
        }
        else {
            returnAddress();
        }
    }

    private void initRegion(String city_id) {
        setTitleText(R.string.str_regionlist_title);
        RegionDb rdb = new RegionDb(mContext, "region");
        ArrayList<RegionDb.RegionData> regionData = rdb.getChildFromId(city_id);
        if (regionData != null && regionData.size() >= 1) {
            String[] regions = new String[regionData.size()];
            for (int i = 0; i < regions.length; i++) {
                regions[i] = regionData.get(i).name;
            }
            ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(this, R.layout.setaddress_listitem, regions);
            listView.setAdapter(addressAdapter);
            addressAdapter.notifyDataSetChanged();

            // Kept for the step-2 click branch, which indexes it by row position.
            pre_sel_regions_Data= regionData;
        }
        else {
            returnAddress();
        }
    }
    
    private void setSelectListItem(String province) {
        // Linear search for the first exact name match. For rows "A", "B", "C" and the name "B",
        // sel stops at 1 and the list scrolls there. With no match, sel runs to the list size and
        // the scroll position is left as it is.
        if (!province.equals("")) {
            int sel = 0;
            for (; sel < pre_sel_provinces_Data.size(); sel++) {
                if (pre_sel_provinces_Data.get(sel).name.equals(province))
                    break;
            }
            if (sel < pre_sel_provinces_Data.size()) {
                listView.setSelection(sel);
            }
        }
    }
    
    private void returnAddress() {
        // Always reports RESULT_OK, even when nothing was picked, so an empty string (or a null
        // province) in the extras is how a caller sees an unpicked level.
        Intent intent = new Intent();
        intent.putExtra(PROVINCE, province);
        intent.putExtra(CITY, city);
        intent.putExtra(REGION, region);
        setResult(Activity.RESULT_OK, intent);
        ActivityManager.finishThisActivity(this);
    }
}
