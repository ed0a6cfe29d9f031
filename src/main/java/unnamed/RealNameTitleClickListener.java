package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.valnolor.wcf.account.RealNameIdentificationActivity;

/**
 * A tap on the title bar of the real-name screen brings the input back to the name field.
 */
public class RealNameTitleClickListener implements View.OnClickListener {
    private final RealNameIdentificationActivity activity;

    public RealNameTitleClickListener(RealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View edit = RealNameIdentificationActivity.getNameInput(activity).getEditText();
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
    }
}
