package unnamed;

import com.valnolor.wcf.account.ChangeBindingMobileThirdActivity;
import com.valnolor.wcf.login.tools.CustomKeyboard;

/**
 * "Done" on the number keyboard checks the number and, if valid, asks to confirm it.
 */
public class ChangeMobileKeyboardListener implements CustomKeyboard.LeftTextListener {
    private final ChangeBindingMobileThirdActivity activity;

    public ChangeMobileKeyboardListener(ChangeBindingMobileThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftText(String text) {
        activity.validatePhone("keyboard");
    }
}
