/*
 * A TextView whose onClick forwards each click to an optional CountDownWatcher; the view itself
 * holds no countdown state.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class SmsCodeView extends TextView implements View.OnClickListener{

	private CountDownWatcher countDownWatcher;
	
	@Override
	public void onClick(View v) {
		// With no watcher set, clicks are ignored.
		if (countDownWatcher != null) {
			countDownWatcher.onClicked();
		}
	}
	
	public void setCountDownWatcher(CountDownWatcher countDownWatcher) {
		this.countDownWatcher = countDownWatcher;
	}

	protected SmsCodeView() {
		super(null);
	}

	public SmsCodeView(Context context) {
		super(context);
	}

	public SmsCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public interface CountDownWatcher {
		void onClicked();
	}
}
