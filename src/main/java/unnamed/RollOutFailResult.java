/*
 * Inherits all roll-out failure behavior from BaseRollOutFailRes and overrides only the title with
 * a fixed string.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutFailRes;

public class RollOutFailResult extends BaseRollOutFailRes{
    @Override
    public String getTitle() {
        return "退保结果";
    }
}
