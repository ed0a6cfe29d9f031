package com.valnolor.pythia.widgets;

import android.view.View;
import android.widget.TextView;

public class SmsCodeView extends TextView implements View.OnClickListener{

	private CountDownWatcher countDownWatcher;
	
	/**
	 * Clicks are dropped when no watcher is set.
	 */
	@Override
	public void onClick(View v) {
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
	
	public interface CountDownWatcher {
		void onClicked();
	}
}
