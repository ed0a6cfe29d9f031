package unnamed;

import android.content.Intent;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.LoginActivity;
import com.valnolor.wcf.login.resource.ManagerExit;
import com.valnolor.wcf.login.register.RegisterActivity;

/**
 * "This number is already registered": OK clears the number to register another one, cancel
 * ("go to login") returns to the login screen.
 */
public class PhoneBoundDialogListener implements CDialog.ClickDialog {
    private final RegisterActivity activity;

    public PhoneBoundDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        RegisterActivity.getPhoneEdit(activity).setText("");
    }

    @Override
    public void CancelClick() {
        int loginPage = ManagerExit.instance().getPageWithName(LoginActivity.class.getName());
        if (loginPage >= 0) {
            ManagerExit.instance().clearTop(loginPage);
        } else {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            activity.finish();
        }
    }
}
