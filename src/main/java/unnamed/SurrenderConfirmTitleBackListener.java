package unnamed;

import android.view.View;

import com.valnolor.wcf.finances.insurance.SurrenderInsuranceConfirmActivity;

/**
 * Back text of the surrender confirmation title bar: closes the screen.
 */
public class SurrenderConfirmTitleBackListener implements View.OnClickListener {

    private final SurrenderInsuranceConfirmActivity activity;

    public SurrenderConfirmTitleBackListener(SurrenderInsuranceConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
