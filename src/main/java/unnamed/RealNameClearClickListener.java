package unnamed;

import android.view.View;

import com.valnolor.wcf.account.RealNameIdentificationActivity;

/**
 * The clear button of the name field empties it, and submit turns off.
 */
public class RealNameClearClickListener implements View.OnClickListener {
    private final RealNameIdentificationActivity activity;

    public RealNameClearClickListener(RealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RealNameIdentificationActivity.getNameInput(activity).setText("");
        RealNameIdentificationActivity.setNameValid(activity, false);
        RealNameIdentificationActivity.refreshSubmitButton(activity);
    }
}
