/*
 * Inherits all roll-out success behavior from BaseRollOutSuccRes and overrides only the title with
 * a fixed string.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutSuccRes;

public class RollOutSuccessResult extends BaseRollOutSuccRes {
    @Override
    public String getTitle() {
        return "退保结果";
    }
}
