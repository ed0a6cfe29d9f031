package unnamed;

import com.valnolor.wcf.customview.PushTabTouch;
import com.valnolor.wcf.insurance.MyInsuranceActivity;

/**
 * Lets the policy header be pushed only while the list of the page on screen is at its top.
 */
public class TabPushListener implements PushTabTouch.LocationListen {

    private final MyInsuranceActivity activity;

    public TabPushListener(MyInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isTop() {
        return MyInsuranceActivity.getPagerAdapter(activity)
                .isListAtPosition(MyInsuranceActivity.getViewPager(activity).getCurrentItem());
    }
}
