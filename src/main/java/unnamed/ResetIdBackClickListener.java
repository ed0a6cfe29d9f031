/*
 * Closes the ID check screen from its back button after dismissing the soft keyboard.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnolor.wcf.account.ResetpasswordRealNameIdentificationActivity;

/**
 * Back button of the ID check: puts the keyboard away and closes the screen.
 */
public class ResetIdBackClickListener implements View.OnClickListener {
    private final ResetpasswordRealNameIdentificationActivity activity;

    public ResetIdBackClickListener(ResetpasswordRealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The clicked view's window token identifies the window whose keyboard is hidden. The
        // keyboard is hidden before finish is called on the screen.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        activity.finish();
    }
}
