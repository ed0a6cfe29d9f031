package unnamed;

import android.content.Intent;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.register.RegisterActivity;
import com.valnolor.wcf.login.sms.SmsLoginActivity;

/**
 * "This number is not registered yet" on the SMS sign-in: OK opens the registration with the
 * number, cancel stays.
 */
public class RegisterClickListener implements CDialog.ClickDialog {
    private final SmsLoginActivity activity;

    public RegisterClickListener(SmsLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("flowId", "1");
        intent.putExtra("isRegister", "1");
        intent.putExtra("mobile", activity.phoneInput.getText());
        activity.startActivity(intent);
    }

    @Override
    public void CancelClick() {
    }
}
