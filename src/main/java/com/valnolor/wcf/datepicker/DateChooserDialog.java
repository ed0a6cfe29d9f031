/*
 * Dialog with a month wheel and a year wheel that reports the chosen year and month to a
 * DateChooserListener when its confirm button is tapped. Year labels cover intervalOfYear
 * consecutive years starting at mBeginningYear. Wheel positions map back to numbers by adding 1
 * for months and mBeginningYear for years. The wheels exist only after onCreate, so setSelect
 * called earlier does nothing, while setBeginningYear still takes effect. A shared selection
 * listener enlarges the selected label and shrinks its neighbours.
 */
package com.valnolor.wcf.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valnolor.wcf.R;

import java.util.Calendar;

public class DateChooserDialog extends Dialog implements View.OnClickListener {

	private TextView dialogSingle;

	private WheelView mMonths = null;
	private WheelView mYears = null;

	private Context mContext = null;
	private View mDecorView = null;
	private DateChooserListener mDateChooserListener;
	private NumberAdapter mothsAdapter, minAdapter;
	/**
	 * Shared by all instances; yearsArray takes its length from this value when each dialog is
	 * created.
	 */
	private static int intervalOfYear = 20;
	private String[] monthsArray = {"1月", "2月", "3月", "4月", "5月", "6月", "7月", "8月", "9月", "10月", "11月", "12月"}, yearsArray = new String[intervalOfYear];
	private int mBeginningYear;
	
	/**
	 * 月份和年份变化的listener
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			((WheelTextView) view).setTextSize(22);
			// The position comes from the view's tag rather than the position argument, and
			// neighbours are looked up among the parent's current children.
			int pos = Integer.parseInt(view.getTag()
					.toString());
			// Bounds checks keep the neighbour lookups from running past either end of the visible
			// children.
			if (pos < (parent.getChildCount() - 1)) {
				((WheelTextView) parent.getChildAt(pos + 1))
						.setTextSize(20);
			}
			if (pos > 0) {
				((WheelTextView) parent.getChildAt(pos - 1))
						.setTextSize(20);
			}
		}

		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};

	public DateChooserDialog(final Context context, final int themeResId,
			DateChooserListener dateChooserListener) {
		super(context, themeResId);
		setTitle("请选择有效期");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		mDateChooserListener = dateChooserListener;
		// Defaults the first year label to the current year unless setBeginningYear changes it.
		mBeginningYear = Calendar.getInstance().get(
				Calendar.YEAR);
		
	}

	public DateChooserDialog(final Context context,
			DateChooserListener dateChooserListener) {
		super(context);
		setTitle("请选择有效期");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		mDateChooserListener = dateChooserListener;
		mBeginningYear = Calendar.getInstance().get(
				Calendar.YEAR);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wheel_time);
		dialogSingle = (TextView) findViewById(R.id.dialog_button_single);
		dialogSingle.setOnClickListener(this);
		mMonths = (WheelView) findViewById(R.id.wheel1);
		mYears = (WheelView) findViewById(R.id.wheel2);
		mMonths.setScrollCycle(true);
		mYears.setScrollCycle(true);

		//插入年份到数组中
		initYearsArray();
		// 实例化月份adapter
		mothsAdapter = new NumberAdapter(monthsArray);

		minAdapter = new NumberAdapter(yearsArray);
		// 设置wheelview
		mMonths.setAdapter(mothsAdapter);
		mYears.setAdapter(minAdapter);
		// 默认选中当前月份和起始年份
		mMonths.setSelection(Calendar.getInstance().get(
				Calendar.MONTH), true);
		mYears.setSelection(0, true);

		((WheelTextView) (mMonths.getSelectedView())).setTextSize(22);
		((WheelTextView) (mYears.getSelectedView())).setTextSize(22);

		// 月份年份变化时listener
		mMonths.setOnItemSelectedListener(mListener);
		mYears.setOnItemSelectedListener(mListener);

		mMonths.setUnselectedAlpha(0.5f);
		mYears.setUnselectedAlpha(0.5f);

		mDecorView = getWindow().getDecorView();

	}
	
	/**
	 * 根据外部set的月份和年份設置wheel的選中位置
	 * @param month
	 * @param year
	 */
	public void setSelect(int month, int year){
		if(mMonths!=null ){
			// Converts a month of 1 to 12 into wheel positions 0 to 11.
			mMonths.setSelection(month-1);
		}
		if(mYears!=null){
			// With beginning year 2024, year 2030 selects position 6.
			mYears.setSelection(year - mBeginningYear,true);
		}
	}
	
	public void setBeginningYear(int beginYear){
		this.mBeginningYear = beginYear;
		// Refills the same array object minAdapter holds, so notifying the adapter is enough to
		// show the new labels; before onCreate the adapter is null and onCreate builds from the
		// updated year.
		initYearsArray();
		if(minAdapter!=null){
			minAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 插入年份到数组中，从mBeginningYear开始，长度为intervalOfYear
	 */
	private void initYearsArray(){
		for(int i=0;i<intervalOfYear;i++){
			int year = mBeginningYear + i;
			yearsArray[i] = Integer.toString(year)+"年";
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_single:
			// 将选择出来的月份加1，因为wheel中的位置是从0开始的。
			int theMonth = mMonths.getSelectedItemPosition() + 1;
			// 年份需要加上起始年数
			int theYear = mYears.getSelectedItemPosition()
					+ mBeginningYear;
			mDateChooserListener.onDateChoosen(theYear, theMonth);
			dismiss();
			break;

		default:
			break;
		}
	}

	class NumberAdapter extends BaseAdapter {

		int mHeight = 50;

		String[] mData = null;

		public NumberAdapter(String[] data) {
			super();
			// Converts the 50dp row height to pixels once, when the adapter is built.
			mHeight = WheelViewUtils.dipToPx(mContext, mHeight);
			mData = data;
		}

		@Override
		public int getCount() {
			return (mData != null) ? mData.length : 0;
		}

		@Override
		public View getItem(int position) {
			// Builds a fresh view on each call instead of reusing one.
			return getView(position, null, null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			WheelTextView result = null;
			View v = convertView;
			// Only new views get color, size and gravity; a recycled view keeps whatever text size
			// the selection listener last gave it and just receives new text.
			if (v == null) {
				v = new WheelTextView(mContext);
				ViewGroup.LayoutParams params = new TosGallery.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, mHeight);
				v.setLayoutParams(params);

				result = (WheelTextView) v;
				result.setTextColor(Color.WHITE);
				result.setTextSize(20);
				result.setGravity(Gravity.CENTER);

			}
			String text = mData[position];
			result = (result == null) ? (WheelTextView) v : result;
			result.setText(text);
			return v;
		}
	};
}
