package unnamed;

import android.view.View;

import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.resource.CustomKeyboard;

/**
 * The keyboard's "complete" key on the SMS code screen: hides the keyboard and, with all six
 * digits entered, goes on with the code.
 */
public class CodeKeyboardLeftTextListener implements CustomKeyboard.LeftTextListen {
    private final VerifyCodeBaseActivity activity;

    public CodeKeyboardLeftTextListener(VerifyCodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void LeftText(String text) {
        VerifyCodeBaseActivity.getKeyboard(activity).setVisibility(View.GONE);
        if (Validators.isSixDigitCode(activity.codeInput.getText())) {
            activity.onNext(null);
        }
    }
}
