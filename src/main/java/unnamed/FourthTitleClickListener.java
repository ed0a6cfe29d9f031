package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileFourthActivity;

/**
 * A tap on the title bar brings the input back to the new mobile number field.
 */
public class FourthTitleClickListener implements View.OnClickListener {
    private final ChangeBindingMobileFourthActivity activity;

    public FourthTitleClickListener(ChangeBindingMobileFourthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBindingMobileFourthActivity.getPhoneInput(activity).getEditText().requestFocus();
    }
}
