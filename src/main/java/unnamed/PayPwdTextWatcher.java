/*
 * Enables the login button only while the text has six or more characters, and rechecks after
 * every edit, including deletes and pastes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.NoRealNameIdentificationActivity;

/**
 * The submit button turns on once six characters of pay password are typed.
 */
public class PayPwdTextWatcher implements TextWatcher {
    private final NoRealNameIdentificationActivity activity;

    public PayPwdTextWatcher(NoRealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    /**
     * Only the final text matters, so this callback and the next do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, five characters leave the button disabled, a sixth enables it, and deleting
        // back to five disables it again.
        activity.findViewById(R.id.btn_login).setEnabled(s.length() >= 6);
    }
}
