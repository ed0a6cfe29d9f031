/*
 * Date picker built from three wheels for year, month and day, reusing the city-picker layout and
 * its three wheel ids. The start position comes from a yyyy-mm-dd string, or from DateWheelUtil's
 * defaults when that string is null, empty or has no dash. The day list depends on the selected
 * year and month, so a year change rebuilds month and day, and a month change rebuilds day. The
 * result is the three wheel labels joined into one string under the extra "date".
 */
package com.valnolor.wcf.insurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.wheel.ArrayWheelAdapter;
import com.valnolor.wcf.customview.wheel.OnWheelChangedListener;
import com.valnolor.wcf.customview.wheel.WheelView;

import unnamed.DateWheelUtil;

public class ChooseDateActivity extends Activity implements OnWheelChangedListener{

	//默认时间字符串（格式：xxxx-xx-xx）
	private String initialDate;
	
	/**
	 * Year labels carry a 年 suffix, which updateDayWheel and onSure strip before parsing.
	 */
	private String[] years = DateWheelUtil.getYears();
	
	private WheelView yearWheel;
	
	private WheelView monthWheel;
	
	private WheelView dayWheel;
	
	//时间的年、月、日数据（由时间字符串拆分得到）
	private int year, month, day;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_city_activity);
		
		yearWheel = (WheelView) findViewById(R.id.province);
		monthWheel = (WheelView) findViewById(R.id.city);
		dayWheel = (WheelView) findViewById(R.id.region);
		
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		
		styleWheel(yearWheel);
		styleWheel(monthWheel);
		styleWheel(dayWheel);
		
		//解析默认时间
		parseInitialDate(initialDate);
		
		//设置标题
		showTitle();
		
		ArrayWheelAdapter<String> yearAdapter  = new ArrayWheelAdapter<String>(this, years);
		yearAdapter.setTextSize(24);
		yearAdapter.setTextColor(0xff999999);
		yearAdapter.setSelectColor(0xff373737);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(year);
		// The day list is built from the month wheel's position before the month adapter is set,
		// and updateMonthWheel puts the month at position 0 before the parsed month and day apply.
		updateDayWheel();
		updateMonthWheel();
		monthWheel.setCurrentItem(month);
		// Day is applied last because every rebuild of the day list puts the day wheel back at
		// position 0.
		dayWheel.setCurrentItem(day);
		
	}

	/**
	 * 解析时间字符串，初始化轮的默认位置
	 * @param str
	 */
	private void parseInitialDate(String str){
		if(str == null || "".equals(str) || str.contains("-") == false){
			year = DateWheelUtil.getYearIndex(null);
			month = DateWheelUtil.getMonthIndex(null);
			day = DateWheelUtil.getDayIndex(null);
		}
		else{
			// The string is split on each dash, and parts 0, 1 and 2 are taken as year, month and
			// day.
			String[] dates = str.split("-");
			year = DateWheelUtil.getYearIndex(dates[0]);
			month = DateWheelUtil.getMonthIndex(dates[1]);
			day = DateWheelUtil.getDayIndex(dates[2]);
		}
	}
	
	private void showTitle(){
		TextView titleText = (TextView) findViewById(R.id.title);
		titleText.setText("请选择日期");
	}
	
	private void styleWheel(WheelView wheel){
		wheel.setWheelBackground(R.drawable.select_middle);
		wheel.setWheelForeground(R.drawable.wheel_middle_bg);
		wheel.setDrawShadows(false);
	}
	
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if(wheel == yearWheel){
			updateMonthWheel();
			updateDayWheel();
		}
		else if(wheel == monthWheel){
			updateDayWheel();
		}
		
	}
	
	private void updateDayWheel() {
		int yearPosition = yearWheel.getCurrentItem();
		int monthPosition = monthWheel.getCurrentItem();
		
		// Labels become numbers once the suffix is removed; for example, the month label "12月"
		// gives 12, which together with the year selects the day list.
		int selectYear = Integer.parseInt(years[yearPosition].replace("年", ""));
		int selectMonth = Integer.parseInt(DateWheelUtil.months[monthPosition].replace("月", ""));
		
		String[] dates = DateWheelUtil.getDays(selectYear,selectMonth);
		// A null day list becomes one blank entry so the wheel still has an item.
		if (dates == null) {
			dates = new String[] { "" };
		}
		
		ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(ChooseDateActivity.this,dates);
		dayAdapter.setTextSize(24);
		dayAdapter.setTextColor(0xff999999);
		dayAdapter.setSelectColor(0xff373737);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(0);
	}

	private void updateMonthWheel(){
		String[] months = DateWheelUtil.months;
		
		if (months == null) {
			months = new String[] { "" };
		}
		
		ArrayWheelAdapter<String> monthAdapter = new ArrayWheelAdapter<String>(ChooseDateActivity.this,months);
		monthAdapter.setTextSize(24);
		monthAdapter.setTextColor(0xff999999);
		monthAdapter.setSelectColor(0xff373737);
		monthWheel.setViewAdapter(monthAdapter);
		// The month labels come from DateWheelUtil.months on each call; only the selected position
		// is reset to 0.
		monthWheel.setCurrentItem(0);
	}
	
	public void onCancel(View view) {
		finish();
	}
	
	public void onSure(View view){
		int yearPosition = yearWheel.getCurrentItem();
		int monthPosition = monthWheel.getCurrentItem();
		
		int selectYear = Integer.parseInt(years[yearPosition].replace("年", ""));
		int selectMonth = Integer.parseInt(DateWheelUtil.months[monthPosition].replace("月", ""));
		
		// The day list is rebuilt from the same year and month, so the day wheel position indexes
		// the labels it showed.
		String[] dates = DateWheelUtil.getDays(selectYear,selectMonth);
		
		Intent data = new Intent();
		data.putExtra("date", years[yearPosition] + DateWheelUtil.months[monthPosition] + dates[dayWheel.getCurrentItem()]);
		setResult(Activity.RESULT_OK,data);
		
		finish();
	}

}
