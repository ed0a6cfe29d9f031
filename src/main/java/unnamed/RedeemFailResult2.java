/*
 * Redemption failure screen that reuses BaseRollOutFailRes and only supplies its own title.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutFailRes;

/**
 * 赎回失败页
 */
public class RedeemFailResult2 extends BaseRollOutFailRes {

    @Override
    public String getTitle() {
        return "赎回结果";
    }

}
