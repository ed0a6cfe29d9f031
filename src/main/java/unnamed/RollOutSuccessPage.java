package unnamed;

import com.valnolor.wcf.checkstand.BaseRollOutSuccRes;

/**
 * Success page of a roll-out (fund redemption, savings pot); only the title differs from the base.
 */
public class RollOutSuccessPage extends BaseRollOutSuccRes {
    @Override
    public String getTitle() {
        return "转出结果";
    }
}
