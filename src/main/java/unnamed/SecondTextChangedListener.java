/*
 * Only afterTextChanged acts; the check runs on every edit, so deleting back to five characters
 * turns the button off again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileSecondActivity;

/**
 * The submit button turns on once six characters of pay password are typed.
 */
public class SecondTextChangedListener implements TextWatcher {
    private final ChangeBindingMobileSecondActivity activity;

    public SecondTextChangedListener(ChangeBindingMobileSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Six or more: five typed leaves the button off, the sixth turns it on; no upper length is
        // enforced here.
        ChangeBindingMobileSecondActivity.getLoginButton(activity).setEnabled(s.length() >= 6);
    }
}
