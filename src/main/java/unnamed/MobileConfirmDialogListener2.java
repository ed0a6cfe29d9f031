package unnamed;

import android.content.Intent;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.register.WeiboRegisterActivity;
import com.valnolor.wcf.login.register.WeiboBindIdentityfyCodeActivity;
import com.valnolor.wcf.login.register.WeiboBindIdentityfySmsCodeActivity;

/**
 * "Confirm your mobile number" in the Weibo flow: OK goes on to the SMS code screen (the plain
 * one when the Weibo user has no real name yet), cancel lets the user correct the number.
 */
public class MobileConfirmDialogListener2 implements CDialog.ClickDialog {
    private final WeiboRegisterActivity activity;

    public MobileConfirmDialogListener2(WeiboRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        Class<?> next = "0".equals(activity.getIntent().getStringExtra("WeiboRealName"))
                ? WeiboBindIdentityfySmsCodeActivity.class : WeiboBindIdentityfyCodeActivity.class;
        Intent intent = new Intent(activity, next);
        intent.putExtra("mobile", WeiboRegisterActivity.getPhoneEdit(activity).getText());
        activity.startActivity(intent);
    }

    @Override
    public void CancelClick() {
    }
}
