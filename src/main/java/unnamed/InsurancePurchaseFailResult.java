/*
 * Supplies the result screen for a failed insurance purchase: its layout, a fixed title, no
 * right-side action, and showResult, which binds the confirm button and the failure reason.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.insurance.InsuranceIndexActivity;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

/**
 * Description : 保险购买失败结果页
 */

public class InsurancePurchaseFailResult implements IResult {
    @Override
    public int getLayoutId() {
        return R.layout.result_with_insurance_purchase_fail;
    }

    @Override
    public void showResult(QueryTradeStatus info, final Activity activity) {
        activity.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm opens the insurance index and finishes this activity, so pressing back
                // afterwards does not return to the failure page.
                Intent intent = new Intent(activity, InsuranceIndexActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        // With no failInfo, the fail-reason view keeps the text it has in the layout.
        if (info.failInfo != null) {
            ((TextView) activity.findViewById(R.id.tv_fail_reason)).setText(info.failInfo.text1);
        }
    }

    /**
     * Bind-card results have nothing to show on this page, so the method is left empty.
     */
    @Override
    public void showBindCardResult(QueryBindCardResultRes res, Activity activity) {

    }

    @Override
    public String getTitle() {
        return "下单结果";
    }

    @Override
    public String getRightText() {
        return null;
    }

    @Override
    public View.OnClickListener getRightTextListener() {
        return null;
    }
}
