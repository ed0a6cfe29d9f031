package unnamed;

import android.view.View;

import com.valnolor.wcf.login.weibo.WeiboValidatePayPasswordActivity;

/**
 * Login button of the Weibo pay password check: fetches the salt, then the password is
 * validated.
 */
public class LoginClickListener implements View.OnClickListener {
    private final WeiboValidatePayPasswordActivity activity;

    public LoginClickListener(WeiboValidatePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.requestSalt();
    }
}
