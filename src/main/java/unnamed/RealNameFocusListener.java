package unnamed;

import android.view.View;

import com.valnolor.wcf.account.RealNameIdentificationActivity;
import com.valnolor.wcf.customview.CEditText;

/**
 * When the name field loses focus, its text is checked again and the submit button follows.
 */
public class RealNameFocusListener implements CEditText.FocusChangeListener {
    private final RealNameIdentificationActivity activity;

    public RealNameFocusListener(RealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String name = RealNameIdentificationActivity.getNameInput(activity).getText();
            RealNameIdentificationActivity.setNameValid(activity, name.trim().length() >= 2);
            RealNameIdentificationActivity.refreshSubmitButton(activity);
        }
    }
}
