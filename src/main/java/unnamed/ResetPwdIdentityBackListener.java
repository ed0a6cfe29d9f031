package unnamed;

import android.view.View;

import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdVerifyIdentityActivity;
import com.valnolor.wcf.login.resource.ManagerExit;

/**
 * Title back of the identity step of the password reset: like the back key, leaves the whole
 * reset flow, from the phone screen on.
 */
public class ResetPwdIdentityBackListener implements View.OnClickListener {
    private final ResetPwdVerifyIdentityActivity activity;

    public ResetPwdIdentityBackListener(ResetPwdVerifyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = ManagerExit.instance().getPageWithName(ResetPwdPhoneActivity.class.getName());
        if (index > 0) {
            ManagerExit.instance().clearTop(index - 1);
        }
        activity.finish();
    }
}
