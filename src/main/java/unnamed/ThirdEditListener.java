/*
 * Reacts to each edit of the ID field of ChangeBindingMobileThirdActivity, reaching its views
 * through that activity's static getters.
 */
package unnamed;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileThirdActivity;
import com.valnolor.wcf.widget.CEditText;

/**
 * ID number field: keeps the digit font and turns submit on at 15 or 18 characters.
 */
public class ThirdEditListener implements CEditText.OnEditListener {
    private final ChangeBindingMobileThirdActivity activity;

    public ThirdEditListener(ChangeBindingMobileThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(boolean hasText) {
        CEditText input = ChangeBindingMobileThirdActivity.getIdInput(activity);
        input.setEditTextTypeface();
        // Spaces are dropped before counting, so "123 456 789 012 345" counts as 15 and enables
        // submit, while 16 or 17 characters leave it off.
        int length = input.getText().replaceAll(" ", "").length();
        ChangeBindingMobileThirdActivity.getSubmitButton(activity)
                .setEnabled(length == 15 || length == 18);
    }
}
