package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.valnolor.wcf.account.NoRealNameIdentificationActivity;
import com.valnolor.wcf.customview.CEditText;

/**
 * The eye image of the password field shows or hides the typed password; the activity's flag is
 * true while it is hidden.
 */
public class PayPwdRightImageClickListener implements View.OnClickListener {
    private final NoRealNameIdentificationActivity activity;

    public PayPwdRightImageClickListener(NoRealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CEditText input = NoRealNameIdentificationActivity.getPasswordInput(activity);
        EditText edit = input.getEditText();
        boolean hidden = NoRealNameIdentificationActivity.isFlag(activity);
        edit.setInputType(hidden
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        edit.setSelection(edit.getText().length());
        NoRealNameIdentificationActivity.setFlag(activity, !hidden);
    }
}
