/*
 * Three linked wheels let the user pick a province, city and region from a province list passed in
 * the launching intent, and the chosen positions go back as the result. Changing the province
 * rebuilds the city and region wheels, and changing the city rebuilds only the region wheel. Each
 * rebuild resets the rebuilt wheel to its first item. Only indices are returned, so the caller
 * must read them against the same province list it sent.
 */
package com.valnolor.wcf.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.wheel.ArrayWheelAdapter;
import com.valnolor.wcf.customview.wheel.OnWheelChangedListener;
import com.valnolor.wcf.customview.wheel.WheelView;
import com.valnolor.wcf.insurance.mode.GetPreCity;

import java.util.ArrayList;

public class ChooseCityActivity extends Activity implements OnWheelChangedListener{

	// 省
	private String[] provinceNames;
	
	/**
	 * Read from the intent extra "provinces"; the contents of every wheel are derived from it.
	 */
	private ArrayList<GetPreCity.Province> provinces;

	// 省轮
	private WheelView provinceWheel;
	// 城轮
	private WheelView cityWheel;
	
	//地区轮
	private WheelView regionWheel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_activity);

		provinces = (ArrayList<GetPreCity.Province>) getIntent().getSerializableExtra("provinces");
		
		provinceWheel = (WheelView) findViewById(R.id.province);
		cityWheel = (WheelView) findViewById(R.id.city);
		regionWheel = (WheelView) findViewById(R.id.region);
		
		styleWheel(provinceWheel);
		styleWheel(cityWheel);
		styleWheel(regionWheel);

		// Must run before the province adapter is built, because it fills provinceNames.
		loadProvinces();
		ArrayWheelAdapter<String> provinceAdapter = new ArrayWheelAdapter<String>(ChooseCityActivity.this,provinceNames);
		provinceAdapter.setTextSize(24);
		provinceAdapter.setTextColor(0xff999999);
		provinceAdapter.setSelectColor(0xff373737);
		provinceWheel.setViewAdapter(provinceAdapter);
		// The region wheel has no listener, so moving it changes nothing else.
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		
		provinceWheel.setVisibleItems(3);
		cityWheel.setVisibleItems(3);
		regionWheel.setVisibleItems(3);
		
		// City first, then region: updateRegionWheel reads the city wheel position, which
		// updateCityWheel has just set to 0.
		updateCityWheel();
		updateRegionWheel();
		
	}

	private void styleWheel(WheelView wheel){
		wheel.setWheelBackground(R.drawable.select_middle);
		wheel.setWheelForeground(R.drawable.wheel_middle_bg);
		wheel.setDrawShadows(false);
	}

	
	public void onCancel(View view){
		finish();
	}
	
	public void onSure(View view){
		Intent data = new Intent();
		//返回索引
		data.putExtra("provinceIndex", provinceWheel.getCurrentItem());
		data.putExtra("cityIndex", cityWheel.getCurrentItem());
		data.putExtra("regionIndex", regionWheel.getCurrentItem());
		setResult(Activity.RESULT_OK,data);
		
		finish();
	}
	
	/**
	* 加载城市滚轮
	 */
	private void updateCityWheel() {
		int pCurrent = provinceWheel.getCurrentItem();
		
		// Cities come from the province at the current province position, and the city wheel's old
		// position is discarded.
		String[] cities = GetPreCity.getCities(provinces.get(pCurrent).cityList);
		
		// A province with no cities still gets one blank entry, so the wheel is never empty and
		// position 0 stays valid.
		if (cities == null) {
			cities = new String[] { "" };
		}
		ArrayWheelAdapter<String> cityAdapter = new ArrayWheelAdapter<String>(ChooseCityActivity.this,cities);
		cityAdapter.setTextSize(24);
		cityAdapter.setTextColor(0xff999999);
		cityAdapter.setSelectColor(0xff373737);
		cityWheel.setViewAdapter(cityAdapter);
		cityWheel.setCurrentItem(0);
	}

	private void updateRegionWheel(){
		int pCurrent = provinceWheel.getCurrentItem();
		int cCurrent = cityWheel.getCurrentItem();
		
		// Regions are read only when the selected province's cityList holds an entry at cCurrent.
		String[] regions = null;
		if (provinces.get(pCurrent).cityList != null && cCurrent < provinces.get(pCurrent).cityList.size()) {
			regions = GetPreCity.getRegions(provinces.get(pCurrent).cityList.get(cCurrent).regionList);
		}
		if (regions == null) {
			regions = new String[] { "" };
		}
		ArrayWheelAdapter<String> regionAdapter = new ArrayWheelAdapter<String>(ChooseCityActivity.this,regions);
		regionAdapter.setTextSize(24);
		regionAdapter.setTextColor(0xff999999);
		regionAdapter.setSelectColor(0xff373737);
		regionWheel.setViewAdapter(regionAdapter);
		regionWheel.setCurrentItem(0);

	}
	
	/**
	* 加载省份列表
	 */
	private void loadProvinces() {
		provinceNames = GetPreCity.getProvinces(provinces);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Wheels are told apart by identity, and events from any other wheel are ignored.
		if (wheel == provinceWheel) {
			updateCityWheel();
			updateRegionWheel();
		} else if (wheel == cityWheel) {
			updateRegionWheel();
		}
	}
}
