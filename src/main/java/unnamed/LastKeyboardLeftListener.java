package unnamed;

import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;
import com.valnolor.wcf.login.tools.CustomKeyboard;

/**
 * "Done" on the number keyboard puts it away and, with a full code typed, sends the code.
 */
public class LastKeyboardLeftListener implements CustomKeyboard.LeftTextListener {
    private final ChangeBindingMobileLastActivity activity;

    public LastKeyboardLeftListener(ChangeBindingMobileLastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftText(String text) {
        ChangeBindingMobileLastActivity.getKeyboard(activity).setVisibility(View.GONE);
        Button next = ChangeBindingMobileLastActivity.getNextButton(activity);
        if (next.isEnabled()) {
            activity.sendCheckCode();
        }
    }
}
