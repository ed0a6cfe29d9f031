/*
 * Shows the payment result layout for an insurance purchase. The confirm button opens the
 * insurance order list and closes this screen, and the first success entry, when present, supplies
 * the two result texts.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.insurance.MyInsuranceOrderListActivity;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

public class InsurancePurchaseSuccessResult implements IResult {
    @Override
    public String getTitle() {
        return "支付结果";
    }

    @Override
    public String getRightText() {
        return null;
    }

    @Override
    public View.OnClickListener getRightTextListener() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.result_with_insurance_purchase_success;
    }

    @Override
    public void showResult(QueryTradeStatus tradeStatus, final Activity activity) {
        // The listener is attached before the empty check, so the button works even when the
        // status carries no success info; tradeStatus itself must be non-null.
        activity.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyInsuranceOrderListActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        // Only entry 0 is shown; further entries are ignored.
        if (tradeStatus.successInfo == null || tradeStatus.successInfo.size() == 0) {
            return;
        }

        ((TextView) activity.findViewById(R.id.tv_result)).setText(tradeStatus.successInfo.get(0).text1);
        ((TextView) activity.findViewById(R.id.tv_success)).setText(tradeStatus.successInfo.get(0).text2);

    }

    /**
     * Bind-card results leave the screen unchanged.
     */
    @Override
    public void showBindCardResult(QueryBindCardResultRes tradeStatus, Activity activity) {

    }
}
