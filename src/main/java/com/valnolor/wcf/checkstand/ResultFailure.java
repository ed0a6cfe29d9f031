/*
 * Fills the failure result page for a checkstand order. An error title and reason from the
 * response's failInfo are shown when present; when there is no reason text, a fallback reason view
 * is revealed. It is created by reflection in PayResultActivity and uses that activity to find its
 * views. Bind-card results produce no output here.
 */
package com.valnolor.wcf.checkstand;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.QueryOrderStatusRes;
import com.valnolor.wcf.finances.savepot.modle.QueryBindCardResultRes;
import com.valnolor.wcf.umeng.GAEvents;
import com.valnolor.wcf.umeng.GAMethod;

public class ResultFailure implements IResult{
   /**
    * This is set at the start of showResult, and findTextView depends on it. Looking up views
    * before showResult would fail.
    */
   private PayResultActivity activity;
	@Override
	public int getLayoutId() {
		return R.layout.result_failure;
	}

	@Override
	public void showResult(final QueryOrderStatusRes.Body body,Activity activity) {
		GAMethod.gaEvent(activity, GAEvents.APP_CHEKSTAND_PAY_FAILURE);
        // The cast requires the host to be a PayResultActivity, otherwise ClassCastException is
        // thrown.
        this.activity = (PayResultActivity) activity;
        TextView amountNote = findTextView(R.id.amountNote);
		TextView reason1 = findTextView(R.id.reason1);
		// checkString turns a null title into "", so both null and empty titles leave the layout's
		// default note unchanged.
		if(body != null && body.failInfo != null
				&& !PayGlobalInfo.checkString(body.failInfo.errorTitle).equals("")){
            amountNote.setText(body.failInfo.errorTitle);
        }
		// A present text1 replaces the reason and relabels it. When body, failInfo or text1 is
		// missing, the separate reason2 view is made visible instead.
		if (body!=null&&body.failInfo!=null &&body.failInfo.text1!=null) {
			reason1.setText(body.failInfo.text1);
			findTextView(R.id.failReasonLable).setText(activity.getString(R.string.pay_fail_res));
		}else{
			findTextView(R.id.reason2).setVisibility(View.VISIBLE);
		}

	}

	@Override
	public String getTitle() {
		return "申购结果";
	}
	private TextView findTextView(int id){
        return (TextView) activity.findViewById(id);
    }

	@Override
	public void showBindCardResult(QueryBindCardResultRes.Body body, Activity activity) {

	}
}
