package unnamed;

import android.view.View;

import com.valnolor.wcf.insurance.MyInsuranceActivity;

/**
 * Back button of the policy list title bar: leaves the way the list's back key does.
 */
public class TitleBackListener implements View.OnClickListener {

    private final MyInsuranceActivity activity;

    public TitleBackListener(MyInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MyInsuranceActivity.leaveScreen(activity);
    }
}
