/*
 * On each edit, spaces are stripped from the new mobile number and submit is enabled only when
 * exactly 11 characters remain. Only the length is checked, and the hasText flag is not used.
 */
package unnamed;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.mobile.ChangeBindingMobileFourthActivity;
import com.valnolor.wcf.widget.CEditText;

/**
 * Submit turns on once the new number has its 11 digits.
 */
public class FourthEditListener implements CEditText.OnEditListener {
    private final ChangeBindingMobileFourthActivity activity;

    public FourthEditListener(ChangeBindingMobileFourthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(boolean hasText) {
        String number = ChangeBindingMobileFourthActivity.getPhoneInput(activity).getText()
                .replaceAll(" ", "");
        activity.findViewById(R.id.submit).setEnabled(number.length() == 11);
    }
}
