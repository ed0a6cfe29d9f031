/*
 * Judges the name again on every edit and refreshes the submit button from the stored validity.
 */
package unnamed;

import com.valnolor.wcf.account.RealNameIdentificationActivity;
import com.valnolor.wcf.customview.CEditText;

/**
 * A name of two or more characters counts as filled in.
 */
public class RealNameEditListener implements CEditText.OnEditListener {
    private final RealNameIdentificationActivity activity;

    public RealNameEditListener(RealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(boolean focus, String input) {
        // Reads the field's text rather than the input argument. After trimming, " A " counts 1
        // and stays invalid, while a two-character name is valid.
        String name = RealNameIdentificationActivity.getNameInput(activity).getText();
        RealNameIdentificationActivity.setNameValid(activity, name.trim().length() >= 2);
        RealNameIdentificationActivity.refreshSubmitButton(activity);
    }
}
