package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.sms.SmsLoginActivity;

/**
 * The server refused the number on the SMS sign-in: OK clears it so another can be entered.
 */
public class PhoneErrorClickListener implements CDialog.ClickDialog {
    private final SmsLoginActivity activity;

    public PhoneErrorClickListener(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        activity.phoneInput.setText("");
        activity.phoneInput.getEditText().requestFocus();
    }

    @Override
    public void CancelClick() {
    }
}
