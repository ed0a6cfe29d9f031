package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.valnolor.wcf.login.WeiboSetPwdBaseActivity;

/**
 * Opens the soft keyboard on the password field once the screen is up.
 */
public class PwdInputDelayedRunnable implements Runnable {
    private final WeiboSetPwdBaseActivity activity;

    public PwdInputDelayedRunnable(WeiboSetPwdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.pwdInput.getEditText(), 0);
    }
}
