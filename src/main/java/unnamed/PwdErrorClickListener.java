package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.weibo.WeiboIdentityPwdActivity;

/**
 * Wrong pay password, too many tries: OK closes the dialog, "forgot password" opens the password
 * reset.
 */
public class PwdErrorClickListener implements CDialog.ClickDialog {
    private final WeiboIdentityPwdActivity activity;

    public PwdErrorClickListener(WeiboIdentityPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
    }

    @Override
    public void CancelClick() {
        activity.onForgetPwd(null);
    }
}
