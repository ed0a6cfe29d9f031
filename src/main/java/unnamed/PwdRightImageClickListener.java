/*
 * Toggles the password field between masked and plain text, keeping the visibility flag on the
 * activity so repeated taps alternate.
 */
package unnamed;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.login.WeiboSetPwdBaseActivity;

/**
 * Eye icon of the password field: masks or shows the password, cursor kept at the end.
 */
public class PwdRightImageClickListener implements View.OnClickListener {
    private final WeiboSetPwdBaseActivity activity;

    public PwdRightImageClickListener(WeiboSetPwdBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText et = activity.pwdInput.getEditText();
        // The new state is the inverse of the stored one and is written back before the field
        // changes, so the next tap flips it again.
        boolean visible = !WeiboSetPwdBaseActivity.isPasswordVisible(activity);
        WeiboSetPwdBaseActivity.setPasswordVisible(activity, visible);
        if (visible) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et.setTransformationMethod(new PasswordTransformationMethod());
        }
        // The icon swaps only when the clicked view is an ImageView; any other view still toggles
        // the text.
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(visible ? R.drawable.login_pwd_show : R.drawable.login_pwd_hide);
        }
        // Changing the transformation redraws the text, so the cursor is put back after the last
        // character.
        et.setSelection(et.getText().toString().length());
    }
}
