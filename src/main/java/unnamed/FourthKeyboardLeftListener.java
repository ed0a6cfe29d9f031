package unnamed;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileFourthActivity;
import com.valnolor.wcf.login.tools.CustomKeyboard;

/**
 * "Done" on the number keyboard checks the number and, if valid, asks to confirm it.
 */
public class FourthKeyboardLeftListener implements CustomKeyboard.LeftTextListener {
    private final ChangeBindingMobileFourthActivity activity;

    public FourthKeyboardLeftListener(ChangeBindingMobileFourthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftText(String text) {
        activity.validateAndSend("keyboard");
    }
}
