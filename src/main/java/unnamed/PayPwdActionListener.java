/*
 * Turns the keyboard's done or go action, or a hardware Enter press, on a pay password field into
 * a submit for the screen it was built for. Fund redemption submits directly. The other two
 * screens get a click on their next button, and only when that button is enabled.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.NoRealNameIdentificationActivity;
import com.valnolor.wcf.bankcard.CardInputPayPwdActivity;
import com.valnolor.wcf.finances.fund.redemption.FundRedeemPayPwdActivity;

/**
 * The keyboard's action key on a pay password field submits the password, as the screen's own
 * submit button does.
 */
public class PayPwdActionListener implements TextView.OnEditorActionListener {
    private final Activity activity;

    public PayPwdActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter counts only on key-down, so the key-up that follows does not submit a second time.
        boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN;
        // Other actions, such as next, return false and keep their default handling.
        if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_ACTION_GO
                && !enter) {
            return false;
        }
        if (activity instanceof FundRedeemPayPwdActivity) {
            FundRedeemPayPwdActivity.submitFromStatic((FundRedeemPayPwdActivity) activity);
            return true;
        }
        // Any other screen maps to 0, meaning there is no button to press.
        int buttonId = activity instanceof NoRealNameIdentificationActivity ? R.id.btn_login
                : activity instanceof CardInputPayPwdActivity ? R.id.btn_input_pwd_next : 0;
        View button = buttonId == 0 ? null : activity.findViewById(buttonId);
        // A disabled button still consumes the action, but nothing is submitted.
        if (button != null && button.isEnabled()) {
            button.performClick();
        }
        return true;
    }
}
