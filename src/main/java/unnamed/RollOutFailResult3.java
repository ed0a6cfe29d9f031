/*
 * Roll-out failure screen built on BaseRollOutFailRes. It sets its own title and, on finish,
 * returns result code 100008 to the caller before closing.
 */
package unnamed;

import com.valnolor.wcf.finances.trade.base.BaseRollOutFailRes;

public class RollOutFailResult3 extends BaseRollOutFailRes {

    @Override
    public String getTitle() {
        return "转出结果";
    }

    @Override
    public void onFinish() {
        // setResult must run before finish so the caller receives this code.
        getActivity().setResult(100008);
        getActivity().finish();
    }
}
