package unnamed;

import android.view.View;

import com.valnolor.wcf.insurance.MyInsuranceDetailActivity;

/**
 * Back button of the policy detail title bar: leaves the way the detail screen's back key does.
 */
public class DetailBackListener implements View.OnClickListener {

    private final MyInsuranceDetailActivity activity;

    public DetailBackListener(MyInsuranceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MyInsuranceDetailActivity.leaveScreen(activity);
    }
}
