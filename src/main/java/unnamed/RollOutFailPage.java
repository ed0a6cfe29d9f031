package unnamed;

import com.valnolor.wcf.checkstand.BaseRollOutFailRes;

/**
 * Failure page of a roll-out (fund redemption, savings pot); only the title differs from the base.
 */
public class RollOutFailPage extends BaseRollOutFailRes {
    @Override
    public String getTitle() {
        return "转出结果";
    }
}
