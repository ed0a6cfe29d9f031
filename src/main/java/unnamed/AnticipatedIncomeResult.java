/*
 * Fills the layout for a successful trade that reports expected income, and turns its right button
 * into a link to the return-visit screen. showResult must run first. It stores the host activity,
 * order number and product id that onClick later reads. It also copies up to three text pairs from
 * the trade status into the layout, hides the left button and the customProblem view, and
 * registers this object as the right button's listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.insurance.insurance_old.ReturnVisitActivity;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

import java.util.ArrayList;

public class AnticipatedIncomeResult implements View.OnClickListener, IResult {


    private Activity activity;
    private String orderNo;
    private String productId;

    @Override
    public String getTitle() {
        return "申购结果";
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
        return R.layout.result_with_anticipated_income_succ;
    }

    @Override
    public void showResult(QueryTradeStatus tradeStatus, Activity activity) {
        // A null status leaves the layout untouched and the fields unset, so the right button
        // never gets this listener.
        if (tradeStatus != null) {
            this.activity = activity;
            ArrayList<QueryTradeStatus.SuccessInfo> successInfo = tradeStatus.successInfo;
            orderNo = tradeStatus.orderNo;
            productId = tradeStatus.productId;
            // With a null successInfo the order fields are still stored, but no view is changed
            // and the button is not wired.
            if (successInfo != null) {
                TextView suAmountDescriptionTV = (TextView) activity.findViewById(R.id.successAmountDes);
                // Each index is guarded separately. A list of two entries fills the first two rows
                // and leaves the third at its layout text, and entries past index 2 are ignored.
                if (successInfo.size() > 0) {
                    suAmountDescriptionTV.setText(successInfo.get(0).text1);
                    ((TextView) activity.findViewById(R.id.successAmount))
                            .setText(successInfo.get(0).text2);
                }
                if (successInfo.size() > 1) {
                    ((TextView) activity.findViewById(R.id.tomorrow)).setText(successInfo
                            .get(1).text1);
                    ((TextView) activity.findViewById(R.id.startIncome))
                            .setText(successInfo.get(1).text2);
                }
                if (successInfo.size() > 2) {
                    ((TextView) activity.findViewById(R.id.incomeToAccount))
                            .setText(successInfo.get(2).text1);
                    ((TextView) activity.findViewById(R.id.incomeToAccountDes))
                            .setText(successInfo.get(2).text2);
                }
                activity.findViewById(R.id.customProblem).setVisibility(View.GONE);

                activity.findViewById(R.id.btnLeft).setVisibility(View.GONE);

                Button btn = ((Button) activity.findViewById(R.id.btnRight));
                btn.setOnClickListener(this);
                btn.setText(activity.getString(R.string.check_guarantee_slip));
            }
        }
    }

    /**
     * 查看保单
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnRight) {
            // Relies on activity, productId and orderNo stored by showResult; the result screen is
            // then finished so it is not returned to.
            Intent intent = new Intent(activity, ReturnVisitActivity.class);
            intent.putExtra("productId", this.productId);
            intent.putExtra("orderNo", this.orderNo);
            activity.startActivity(intent);
            activity.finish();
        }

    }

    /**
     * Bind-card results produce no output here.
     */
    @Override
    public void showBindCardResult(QueryBindCardResultRes tradeStatus, Activity activity) {

    }

}
