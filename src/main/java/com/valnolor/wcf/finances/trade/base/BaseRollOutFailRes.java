/*
 * Fills the failure layout of a roll-out result screen. The host activity comes in through
 * setActivity, then failShow looks views up in that activity and copies the fail info's title and
 * text lines into them. The OK button finishes the activity with result code 100008. setActivity
 * must be called before failShow, because every view lookup and onFinish go through the stored
 * activity, and succShow does nothing here.
 */
package com.valnolor.wcf.finances.trade.base;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.trade.model.RollOutFailInfo;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;

import java.util.ArrayList;

/**
 * 转出查询失败结果展示
 *
 */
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
	public String getRightText() {
		return null;
	}

	@Override
	public OnClickListener getRightTextListener() {
		return null;
	}

	@Override
	public void succShow(ArrayList<RollOutSuccessInfo> successInfo,IRollOutResult rollOut) {

	}

	@Override
	public void failShow(RollOutFailInfo failInfo) {
		// The button is wired before the null check, so the user can still close the screen even
		// when no fail info arrives.
		findView(R.id.okBtn).setOnClickListener(new OnFinishClick());

		if (failInfo != null) {
			((TextView) findView(R.id.amountNote)).setText(failInfo.errorTitle);

			((TextView) findView(R.id.failReasonLable)).setText(failInfo.text1);

			// text2 and text3 are optional; when either is null, the text the layout gives reason1
			// or reason2 stays in place.
			if (failInfo.text2 != null) {
				((TextView) findView(R.id.reason1)).setText(failInfo.text2);
			}
			if (failInfo.text3 != null) {
				((TextView) findView(R.id.reason2)).setText(failInfo.text3);
			}
		}
	}

	class OnFinishClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			onFinish();
		}

	}

	public void onFinish() {
		activity.setResult(100008);
		activity.finish();
	}

	public View findView(int resId) {
		return activity.findViewById(resId);
	}


}
