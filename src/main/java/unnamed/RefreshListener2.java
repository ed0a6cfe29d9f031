package unnamed;

import android.view.View;

import com.valnolor.wcf.finances.fund.redemption.MonetaryFundRedemptionsActivity;

/**
 * Retry on the no-network view of the monetary fund redemption: loads the ransom info again.
 */
public class RefreshListener2 implements View.OnClickListener {
    private final MonetaryFundRedemptionsActivity activity;

    public RefreshListener2(MonetaryFundRedemptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MonetaryFundRedemptionsActivity.reloadRansomInfo(activity);
    }
}
