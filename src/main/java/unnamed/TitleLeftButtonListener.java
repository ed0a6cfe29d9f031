package unnamed;

import android.view.View;

import com.valnolor.wcf.login.LoginActivity;
import com.valnolor.wcf.login.register.WeiboBindMobileActivity;
import com.valnolor.wcf.login.resource.ManagerExit;

/**
 * Title back in the Weibo phone flow: closes the screens above the login screen and this one.
 */
public class TitleLeftButtonListener implements View.OnClickListener {
    private final WeiboBindMobileActivity activity;

    public TitleLeftButtonListener(WeiboBindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int loginPage = ManagerExit.instance().getPageWithName(LoginActivity.class.getName());
        if (loginPage >= 0) {
            ManagerExit.instance().clearTop(loginPage);
        }
        activity.finish();
    }
}
