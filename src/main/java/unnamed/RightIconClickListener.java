/*
 * Each tap flips one flag kept in this listener and sets the field's transformation from it, so
 * the flag and the shown state only match while this listener is the only thing that changes the
 * field's masking.
 */
package unnamed;

import android.app.Activity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.CEditText;

/**
 * Eye icon of the pay password input: shows or masks the password, cursor kept at the end.
 */
public class RightIconClickListener implements View.OnClickListener {
    private final Activity activity;
    /**
     * Starts false to match a masked field; the first tap shows the text and the show icon.
     */
    private boolean visible = false;

    public RightIconClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CEditText input = (CEditText) activity.findViewById(R.id.cEditText);
        EditText et = input.getEditText();
        visible = !visible;
        if (visible) {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (v instanceof ImageView) {
            ((ImageView) v).setImageResource(visible ? R.drawable.login_pwd_show : R.drawable.login_pwd_hide);
        }
        // Changing the transformation moves the cursor, so it is put back after the last
        // character.
        et.setSelection(et.getText().length());
    }
}
