package unnamed;

import android.content.Intent;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.LoginActivity;
import com.valnolor.wcf.login.resource.ManagerExit;
import com.valnolor.wcf.login.weibo.WeiboFirstBindingPhoneActivity;

/**
 * "This number is already bound to another account": OK clears the number to enter another one,
 * cancel ("go to login") returns to the login screen to sign in with that number.
 */
public class FirstBindingPhoneClickListener implements CDialog.ClickDialog {
    private final WeiboFirstBindingPhoneActivity activity;

    public FirstBindingPhoneClickListener(WeiboFirstBindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        activity.phoneInput.setText("");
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
