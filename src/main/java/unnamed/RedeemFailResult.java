/*
 * Shows the redemption failure screen titled "赎回结果" and closes the activity with result code
 * 100008 on finish.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutFailRes;

/**
 * 基金转出申请失败
 */
public class RedeemFailResult extends BaseRollOutFailRes{

	@Override
	public void onFinish() {
		getActivity().setResult(100008);
		getActivity().finish();
	}

	@Override
	public String getTitle() {
		return "赎回结果";
	}
}
