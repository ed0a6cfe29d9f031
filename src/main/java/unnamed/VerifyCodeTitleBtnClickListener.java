package unnamed;

import android.view.View;

import com.valnolor.wcf.login.VerifyCodeBaseActivity;

/**
 * Title back of the SMS code screen: asks whether to wait for the code or go back.
 */
public class VerifyCodeTitleBtnClickListener implements View.OnClickListener {
    private final VerifyCodeBaseActivity activity;

    public VerifyCodeTitleBtnClickListener(VerifyCodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VerifyCodeBaseActivity.callShowDelayDialog(activity);
    }
}
