/*
 * Opens the soft keyboard on the view that holds focus when this runs, so it is posted to run
 * after the field has taken focus.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Posted after the password field took focus: opens the soft keyboard on it.
 */
public class PayPwdFocusRunnable implements Runnable {
    private final Activity activity;

    public PayPwdFocusRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        View focused = activity.getCurrentFocus();
        // If no view has focus there is nothing to type into, and the keyboard stays closed.
        if (focused == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the system may decline.
        imm.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
    }
}
