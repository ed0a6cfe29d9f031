/*
 * Focuses the ID number field of the reset screen and asks the input method to show the keyboard
 * for it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnolor.wcf.account.ResetpasswordRealNameIdentificationActivity;

/**
 * A tap on the title bar brings the input back to the ID number field.
 */
public class ResetIdTitleClickListener implements View.OnClickListener {
    private final ResetpasswordRealNameIdentificationActivity activity;

    public ResetIdTitleClickListener(ResetpasswordRealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View edit = ResetpasswordRealNameIdentificationActivity.getIdInput(activity).getEditText();
        // Focus is requested first because showSoftInput acts on the focused view. SHOW_IMPLICIT
        // marks the request as not explicitly made by the user, so the system may decline it.
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
