package unnamed;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;
import com.valnolor.wcf.widget.CEditText;

/**
 * Next turns on once the six digits of the SMS code are typed.
 */
public class LastEditListener implements CEditText.OnEditListener {
    private final ChangeBindingMobileLastActivity activity;

    public LastEditListener(ChangeBindingMobileLastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(boolean hasText) {
        String code = ChangeBindingMobileLastActivity.getCodeInput(activity).getText();
        ChangeBindingMobileLastActivity.getNextButton(activity).setEnabled(code.length() == 6);
    }
}
