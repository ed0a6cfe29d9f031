/*
 * Redemption success screen built on BaseRollOutSuccRes that supplies its own title.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutSuccRes;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;

/**
 * 赎回成功页
 */
public class RedeemSuccessResult2 extends BaseRollOutSuccRes {

    @Override
    public String getTitle() {
        // The analytics event fires on every getTitle call, so each extra call sends another
        // event.
        GAMethod.gaEvent(getActivity(), GAEvents.APP_CLICK_WEALTH_SECURITY_REEDEM_SUCCESS);
        return "赎回结果";
    }

}
