package unnamed;

import com.valnolor.wcf.account.ChangeBindingMobileThirdActivity;
import com.valnolor.wcf.login.resource.CustomKeyboard;

/**
 * "Done" on the number keyboard checks the number and, if valid, asks to confirm it.
 */
public class ChangeMobileKeyboardListener implements CustomKeyboard.LeftTextListen {
    private final ChangeBindingMobileThirdActivity activity;

    public ChangeMobileKeyboardListener(ChangeBindingMobileThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void LeftText(String text) {
        activity.validatePhone("keyboard");
    }
}
