/*
 * Submits the password when the keyboard's Done action fires on the field it is attached to, by
 * calling the activity's static check-and-submit helper.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnolor.wcf.login.WeiboSetPwdBaseActivity;

/**
 * The keyboard's Done key on the password field checks and submits the password.
 */
public class PwdInputActionListener implements TextView.OnEditorActionListener {
    private final WeiboSetPwdBaseActivity activity;

    public PwdInputActionListener(WeiboSetPwdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only Done submits. Returning true consumes it, while any other action returns false so
        // the field's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            WeiboSetPwdBaseActivity.callCheckAndSubmitPassword(activity);
            return true;
        }
        return false;
    }
}
