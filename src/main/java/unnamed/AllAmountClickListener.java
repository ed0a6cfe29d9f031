package unnamed;

import android.view.View;

import com.valnolor.wcf.finances.fund.redemption.MonetaryFundRedemptionsActivity;
import com.valnolor.wcf.finances.fund.redemption.mode.GetFundRansomInfoRes;

/**
 * "全部取出": fills the amount input with the whole holding (the first info cell). When only a full
 * redemption is possible the input already holds it.
 */
public class AllAmountClickListener implements View.OnClickListener {
    private final MonetaryFundRedemptionsActivity activity;

    public AllAmountClickListener(MonetaryFundRedemptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GetFundRansomInfoRes.Body body = MonetaryFundRedemptionsActivity.getRansomBody(activity);
        if (body == null || body.showInfo == null || body.showInfo.isEmpty()
                || MonetaryFundRedemptionsActivity.checkAllAmount(activity)) {
            return;
        }
        String holding = body.showInfo.get(0).value.replace(",", "");
        MonetaryFundRedemptionsActivity.getAmountInput(activity).setText(holding);
    }
}
