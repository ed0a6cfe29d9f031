package unnamed;

import android.text.Editable;

import com.valnolor.wcf.finances.fund.redemption.MonetaryFundRedemptionsActivity;

/**
 * Redemption amount watcher: each change updates the state of the ok button.
 */
public class AmountWatcherImpl extends AmountInputWatcher {
    private final MonetaryFundRedemptionsActivity activity;

    public AmountWatcherImpl(MonetaryFundRedemptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        MonetaryFundRedemptionsActivity.refreshOkButton(activity);
    }
}
