/*
 * Shows the cancel-order failure screen from a RollOutFailInfo and closes the activity with result
 * code 100008 when OK is pressed. The button is wired before the null check, so the screen can
 * still be closed when failInfo is null and no text is set.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.trade.base.BaseRollOutFailRes;
import com.valnolor.wcf.finances.trade.model.RollOutFailInfo;

/**
 * 撤单失败结果
 */
public class CancelOrderFailResult  extends BaseRollOutFailRes{

	@Override
	public void failShow(RollOutFailInfo failInfo) {
		
        findView(R.id.okBtn).setOnClickListener(new FinishClickListener());
        
        if(failInfo!=null){
        	((TextView)findView(R.id.amountNote)).setText(failInfo.errorTitle);
        	((TextView)findView(R.id.failReasonLable)).setText("可能的原因：");
        	((TextView)findView(R.id.reason1)).setText(getActivity().getString(R.string.pay_fail_reason));
        	((TextView)findView(R.id.reason2)).setText(getActivity().getString(R.string.pay_fail_des));
        }
        
	}
	
	class FinishClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			onFinish();
		}
		
	}
	
    @Override
    public void onFinish() {
		// 100008 is handed back to the starting activity; the success screen returns 100007, so
		// the caller can tell the two outcomes apart.
		getActivity().setResult(100008);
		getActivity().finish();

	}

	@Override
	public String getTitle() {
		return "撤单结果";
	}
}
