package unnamed;

import android.widget.CompoundButton;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * Ticking or unticking the service agreement re-checks whether the card form may go on.
 */
public class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final CardInputInfoActivity activity;

    public AgreementCheckListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CardInputInfoActivity.refreshNextButton(activity);
    }
}
