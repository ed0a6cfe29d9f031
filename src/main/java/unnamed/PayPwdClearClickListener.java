/*
 * Empties the real-name check screen's pay password field through the activity's static accessor
 * when the clear button is pressed.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.account.NoRealNameIdentificationActivity;

/**
 * The clear button of the pay password field empties it.
 */
public class PayPwdClearClickListener implements View.OnClickListener {
    private final NoRealNameIdentificationActivity activity;

    public PayPwdClearClickListener(NoRealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NoRealNameIdentificationActivity.getPasswordInput(activity).setText("");
    }
}
