package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileSecondActivity;

/**
 * A tap on the title bar brings the keyboard back to the pay password field.
 */
public class SecondTitleClickListener implements View.OnClickListener {
    private final ChangeBindingMobileSecondActivity activity;

    public SecondTitleClickListener(ChangeBindingMobileSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showKeyboard();
    }
}
