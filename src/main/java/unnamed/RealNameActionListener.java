/*
 * Moves focus from the name field to the ID card number field on the keyboard's editor action.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.wcf.account.RealNameIdentificationActivity;

/**
 * "Next" on the name field moves on to the ID card number.
 */
public class RealNameActionListener implements TextView.OnEditorActionListener {
    private final RealNameIdentificationActivity activity;

    public RealNameActionListener(RealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every action id is handled the same way, not just Next, and returning true consumes it
        // so the keyboard does not run its own default.
        RealNameIdentificationActivity.getCardNumberInput(activity).getEditText().requestFocus();
        return true;
    }
}
