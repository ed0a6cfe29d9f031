package unnamed;

import android.view.View;

import com.valnolor.wcf.account.ChangeBindingMobileThirdActivity;

/**
 * A tap on the title bar brings the input back to the new mobile number field.
 */
public class ChangeMobileTitleClickListener implements View.OnClickListener {
    private final ChangeBindingMobileThirdActivity activity;

    public ChangeMobileTitleClickListener(ChangeBindingMobileThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBindingMobileThirdActivity.getPhoneInput(activity).getEditText().requestFocus();
    }
}
