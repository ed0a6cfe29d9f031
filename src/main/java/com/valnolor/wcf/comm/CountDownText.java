/*
 * A Button that counts down to a time and tells a ClockTextListener, keyed by list position, which
 * state it is in. setTimerCount cancels any running timer, then either reports soldOut, finish or
 * timeEnd, or starts a one-second CountDownTimer. Each tick writes hours, minutes and seconds into
 * the text. When the timer finishes, the listener gets timeEnd and the text becomes the buy_now
 * string. Static helpers turn server time strings into the millisecond values passed in.
 */
package com.valnolor.wcf.comm;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayGlobalInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownText extends Button {

	Count count = null;
	private ClockTextListener mclockTextListener;

	private int Position;

	public CountDownText(Context context) {
		super(context);
	}

	public CountDownText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Every branch calls the listener, so setClockTextListener must be called first. The state
	 * checks come before the time check, so state "2" reports soldOut even while time is left.
	 */
	public void setTimerCount(long countDownTime,int position,String state) {
		if (count != null) {
			count.cancel();
			count = null;
		}

		if (PayGlobalInfo.checkString(state).equals("2")) {
			mclockTextListener.soldOut(position);
		} else if (PayGlobalInfo.checkString(state).equals("3")) {
			mclockTextListener.finish(position);
		} else if( countDownTime <= 0){
			mclockTextListener.timeEnd(position);
		} else {
			count = new Count(countDownTime,1000);
			count.start();
			// Position is saved only when a countdown starts, so onFinish reports the position of
			// the latest started timer.
			Position = position;
			mclockTextListener.startCountdown(position);
		}
	}

	class Count extends CountDownTimer {
		long ss = 1000;
		long mi = ss * 60;
		long hh = mi * 60;
		long dd = hh * 24;

		long day;
		long hour;
		long minute;
		long second;

		String strDay;
		String strHour;
		String strMinute;
		String strSecond;
		StringBuilder localStringBuilder = new StringBuilder();

		public Count(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (mclockTextListener != null) {
				mclockTextListener.timeEnd(Position);
			}
			CountDownText.this.setText(getContext().getString(R.string.buy_now));
			count.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {

			
			// Example: 90,061,000 ms gives day 1, then 3,661,000 ms left gives hour 1, minute 1,
			// second 1.
			day = millisUntilFinished / dd;
			hour = (millisUntilFinished - (day * dd)) / hh;
			minute = (millisUntilFinished - (day * dd) - hour * hh) / mi;
			second = (millisUntilFinished - (day * dd) - hour * hh - minute
					* mi)
					/ ss;
			
			strDay = "" + day;
			
			if (hour < 10) {
				strHour = "0" + hour;
			} else {
				strHour = "" + hour;
			}
			
			if (minute < 10) {
				strMinute = "0" + minute;
			} else {
				strMinute = "" + minute;
			}
			if (second < 10) {
				strSecond = "0" + second;
			} else {
				strSecond = "" + second;
			}

			// Days are not shown on their own: day*24 is added to the PayGlobalInfo.sToL value of
			// strHour, so the example above adds 24 to its hour figure.
			String Text = getContext().getString(R.string.sell_soon)+ "  \u5269\u4f59" + ((PayGlobalInfo.sToL(strHour)+(day*24))) + "\u5c0f\u65f6"+ strMinute + "\u5206"+ strSecond + "\u79d2";
			
			CountDownText.this.setText(Text);
		}
	}

	public void setClockTextListener(ClockTextListener clockTextListener) {
		this.mclockTextListener = clockTextListener;
	}

	public interface ClockTextListener {
		public void timeEnd(int position);

		public void startCountdown(int position);

		public void Waiting(int position);

		public void soldOut(int position);

		public void finish(int position);
	}

	/**
	 * Gives the milliseconds from mCurrentTime to a yyyy-MM-dd HH:mm:ss time. The result is
	 * negative once that time has passed, which setTimerCount treats as ended.
	 */
	public static Long countDownTime(Long mCurrentTime,String time){

		DateFormat df1 =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date = null;
		try {
			date = df1.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return date.getTime()-mCurrentTime;
	}
	
	public static Long currentTime(String mCurrentTime){

		Long time;
		DateFormat df1 =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date date = null;
		try {
			date = df1.parse(mCurrentTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
		Long time1 = System.currentTimeMillis();
		
		// The two clocks are compared in whole seconds, and a gap within ±2 keeps the device time.
		// For example, server 12:00:00 and device 12:00:03 differ by 3, so the parsed server time
		// is returned.
		if((time1/1000-date.getTime()/1000) <= 2 && (time1/1000-date.getTime()/1000) >= -2){
			 time = time1 ;	 
		}else {
			time = date.getTime();
		}
		
		return time;
	}
	
}
