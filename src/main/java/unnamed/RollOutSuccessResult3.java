/*
 * Roll-out success screen built on BaseRollOutSuccRes. On finish it logs a success event, returns
 * result code 100007 to the caller and closes.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutSuccRes;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;

public class RollOutSuccessResult3 extends BaseRollOutSuccRes {

    @Override
    public String getTitle() {
        return "转出结果";
    }

    @Override
    public void onFinish() {
        GAMethod.gaEvent(getActivity(), GAEvents.APP_CLICK_WEALTH_SAVE_POT_ROLL_OUT_SUCCESS);

        // The result code is set before finish so that it reaches the calling activity.
        getActivity().setResult(100007);
        getActivity().finish();
    }

}
