/*
 * Redemption success screen. Finishing logs an analytics event and then closes the activity with
 * result code 100007. Its blur dialog shows the meng_scrollview layout over rolloutLayout.
 */
package unnamed;

import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.trade.base.BaseRollOutSuccRes;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;

/**
 * 基金转出申请成功
 */
public class RedeemSuccessResult extends BaseRollOutSuccRes{

	@Override
	public void onFinish() {
	    GAMethod.gaEvent(getActivity(), GAEvents.APP_CLICK_WEALTH_FUND_REEDEM_SUCCESS);
		getActivity().setResult(100007);
		getActivity().finish();
	}

	@Override
	public String getTitle() {
		return "赎回结果";
	}

    @Override
    public void showBlurDialog() {
        BlurDialog blurDialog = new BlurDialog(getActivity());
        blurDialog.setContentLayout(R.layout.meng_scrollview);
        // rolloutLayout must be a RelativeLayout in the activity's layout for this cast to
        // succeed.
        blurDialog.show((RelativeLayout) getActivity().findViewById(R.id.rolloutLayout));
    }
}
