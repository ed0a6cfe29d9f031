/*
 * A sell-success result screen that overrides only the title. Each call to getTitle also records
 * the GAEvents.APP_CLICK_WEALTH_JSB_SELL_SUCCESS event through GAMethod.gaEvent.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutSuccRes;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;

/**
 * 卖出-卖出成功
 * 
 * 
 */

public class RollOutSuccessResult2 extends BaseRollOutSuccRes {

	@Override
	public String getTitle() {
		//umeng GA
		GAMethod.gaEvent(getActivity(), GAEvents.APP_CLICK_WEALTH_JSB_SELL_SUCCESS);
		return "卖出结果";
	}

}
