/*
 * Fills the failure screen shown after a purchase: it supplies the title and layout, then
 * `showResult` writes the error title and reasons from the trade status and wires the OK button.
 * Pressing OK returns the product and category ids to the caller with RESULT_OK and closes the
 * screen. `showResult` stores the activity in a field that `findTextById` reads, so the helper
 * only works after `showResult` has begun. The right-hand text and the bind-card result are unused
 * here.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;
import com.valnolor.wcf.others.umeng.GAMethod;

public class PayFailureResult implements IResult {

    private PayResultActivity activity;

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
        return R.layout.result_failure;
    }

    @Override
    public void showResult(final QueryTradeStatus status, Activity activity) {
        GAMethod.gaEvent(activity, "APP_CHEKSTAND_PAY_FAILURE_product_type");

        // Must run before any `findTextById` call, since that helper reads this field; the cast
        // throws ClassCastException if the host is not a PayResultActivity.
        this.activity = (PayResultActivity) activity;

        // The amount note keeps its layout text unless the error title, passed through
        // `PayGlobalInfo.checkString`, comes back non-empty.
        TextView payFailureText = findTextById(R.id.amountNote);
        // 错误标题不为空时显示
        if (status != null && status.failInfo != null
                && !PayGlobalInfo.checkString(status.failInfo.errorTitle).equals("")) {
            payFailureText.setText(status.failInfo.errorTitle);
        }
        if (status != null && status.failInfo != null && !("").equals(status.failInfo)) {
            // When failInfo is present, text1 fills the reason label and text2 and text3 fill the
            // two reason lines.
            findTextById(R.id.failReasonLable).setText(status.failInfo.text1);
            findTextById(R.id.reason1).setText(status.failInfo.text2);
            findTextById(R.id.reason2).setText(status.failInfo.text3);
        }

        Button okBtn = (Button) activity.findViewById(R.id.okBtn);
        okBtn.setText("重新申购");

        // The ids are attached only when status is non-null; otherwise the caller still gets
        // RESULT_OK, but with an empty intent.
        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intentTip = new Intent();
                if (status != null) {
                    intentTip.putExtra("productId", status.productId);
                    intentTip.putExtra("categoryId", status.categoryId);
                }
                activity.setResult(Activity.RESULT_OK, intentTip);

                activity.finish();
            }

        });

    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes res, Activity activity) {
    }

    /**
     * Casts the view to TextView, so each id passed here must name a TextView in the failure
     * layout.
     */
    private TextView findTextById(int id) {
        return (TextView) activity.findViewById(id);
    }
}
