/*
 * Only empties the text; setText also fires any watcher on that field, so a length-based submit
 * button is updated along with it.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileSecondActivity;

/**
 * The clear button empties the pay password field.
 */
public class SecondClearClickListener implements View.OnClickListener {
    private final ChangeBindingMobileSecondActivity activity;

    public SecondClearClickListener(ChangeBindingMobileSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBindingMobileSecondActivity.getPasswordInput(activity).setText("");
    }
}
