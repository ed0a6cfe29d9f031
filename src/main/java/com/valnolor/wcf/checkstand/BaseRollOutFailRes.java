/*
 * Fills the failure layout of a roll-out result screen from a RollOutFailInfo. setActivity must be
 * called before failShow, because every view lookup and the finish call go through the stored
 * activity. The OK button closes that activity with result code 100008. succShow does nothing
 * here.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;

import java.util.ArrayList;

public class BaseRollOutFailRes implements IRollOutResult {
	private Activity activity;

	public Activity getActivity() {
		return activity;
	}

	@Override
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public int getLayoutId() {

		return R.layout.roll_out_result_fail;
	}

	@Override
	public String getTitle() {

		return "";
	}

	@Override
	public void succShow(ArrayList<RollOutSuccessInfo> infos) {
	}

	@Override
	public void failShow(RollOutFailInfo failInfo) {
		findView(R.id.okBtn).setOnClickListener(new OnFinishClick());
		// With null info, only the OK button is wired and the layout keeps its own texts.
		if (failInfo != null) {
			TextView note1 = (TextView) findView(R.id.amountNote);
			TextView note2 = (TextView) findView(R.id.failReasonLable);
			TextView note3 = (TextView) findView(R.id.reason1);
			TextView note4 = (TextView) findView(R.id.reason2);

			note1.setText(failInfo.errorTitle);
			note2.setText(failInfo.text1);

			// text2 and text3 are optional; a null leaves the layout's default text in reason1 or
			// reason2.
			if (failInfo.text2 != null) {
				note3.setText(failInfo.text2);
			}
			if (failInfo.text3 != null) {
				note4.setText(failInfo.text3);
			}

		}
	}

	class OnFinishClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onFinish();

		}

	}

	public void onFinish() {

		
		// The caller can tell this screen from the success screen by the result code: 100008 here,
		// 100007 in BaseRollOutSuccRes.
		activity.setResult(100008);
		activity.finish();
	}

	public View findView(int viewId) {
		return activity.findViewById(viewId);
	}

}
