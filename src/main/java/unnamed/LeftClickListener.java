package unnamed;

import android.view.View;

import com.valnolor.wcf.insurance.SurrenderInsuranceConfirmActivity;

/**
 * Back text of the surrender confirmation title bar: closes the screen.
 */
public class LeftClickListener implements View.OnClickListener {

    private final SurrenderInsuranceConfirmActivity activity;

    public LeftClickListener(SurrenderInsuranceConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
