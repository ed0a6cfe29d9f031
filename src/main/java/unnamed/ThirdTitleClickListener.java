package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileThirdActivity;

/**
 * A tap on the title bar brings the input back to the ID number field.
 */
public class ThirdTitleClickListener implements View.OnClickListener {
    private final ChangeBindingMobileThirdActivity activity;

    public ThirdTitleClickListener(ChangeBindingMobileThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBindingMobileThirdActivity.getIdInput(activity).getEditText().requestFocus();
    }
}
