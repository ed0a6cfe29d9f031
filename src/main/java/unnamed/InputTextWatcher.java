package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wcf.R;

/**
 * Pay password input: the login button is enabled once all six digits are entered.
 */
public class InputTextWatcher implements TextWatcher {
    private final Activity activity;

    public InputTextWatcher(Activity activity) {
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
        activity.findViewById(R.id.btn_login).setEnabled(s.length() == 6);
    }
}
