/*
 * Pressing the keyboard's action key does what tapping the submit button does, through
 * performClick, and does nothing while the button is off.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileSecondActivity;

/**
 * The keyboard's action key submits the pay password once the submit button is on.
 */
public class SecondActionListener implements TextView.OnEditorActionListener {
    private final ChangeBindingMobileSecondActivity activity;

    public SecondActionListener(ChangeBindingMobileSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Button button = ChangeBindingMobileSecondActivity.getLoginButton(activity);
        if (button.isEnabled()) {
            button.performClick();
        }
        // Returns true even when the button is off, so the editor's default handling of the key
        // never runs.
        return true;
    }
}
