/*
 * Each edit of the new number field enables the submit view only when the number, with spaces
 * removed, is exactly 11 characters long.
 */
package unnamed;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.ChangeBindingMobileThirdActivity;
import com.valnolor.wcf.customview.CEditText;

/**
 * Submit turns on once the new number has its 11 digits.
 */
public class ChangeMobileEditListener implements CEditText.OnEditListener {
    private final ChangeBindingMobileThirdActivity activity;

    public ChangeMobileEditListener(ChangeBindingMobileThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(boolean focus, String input) {
        // Reads the field directly instead of the input argument, so "123 4567 8901" strips to 11
        // characters.
        String number = ChangeBindingMobileThirdActivity.getPhoneInput(activity).getText()
                .replaceAll(" ", "");
        activity.findViewById(R.id.submit).setEnabled(number.length() == 11);
    }
}
