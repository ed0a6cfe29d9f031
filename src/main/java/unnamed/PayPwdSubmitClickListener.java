package unnamed;

import android.view.View;

import com.valnolor.wcf.account.NoRealNameIdentificationActivity;

/**
 * Submit of the pay password check: a password of six or more characters starts the salt and
 * check requests.
 */
public class PayPwdSubmitClickListener implements View.OnClickListener {
    private final NoRealNameIdentificationActivity activity;

    public PayPwdSubmitClickListener(NoRealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (NoRealNameIdentificationActivity.getPasswordInput(activity).getText().length() >= 6) {
            activity.requestSalt();
        }
    }
}
