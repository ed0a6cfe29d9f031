package unnamed;

import android.widget.CompoundButton;

import com.valnolor.wcf.navigation.comm.BuyActivity;

/**
 * Ticking or unticking the purchase agreement re-checks whether the buy button may be pressed.
 */
public class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final BuyActivity activity;

    public AgreementCheckedListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.refreshOkButton();
    }
}
