/*
 * Fills the security purchase failure layout of a PayResultActivity. showResult logs an analytics
 * event and copies the error title and three reason texts from failInfo into the layout. It also
 * relabels the OK button so that a tap closes the screen. The activity stored by showResult is
 * what findView uses, so showResult must run before any lookup.
 */
package unnamed;

import android.app.Activity;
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

public class SecurityBuyFailResult implements IResult {

    /**
     * Set in showResult; the cast requires the host activity to be a PayResultActivity.
     */
    private PayResultActivity activity;

    @Override
    public int getLayoutId() {
        return R.layout.security_pay_fail_activity;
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
    public void showResult(QueryTradeStatus queryTradeRes, Activity context) {
        GAMethod.gaEvent(context, "APP_CHEKSTAND_PAY_FAILURE_product_type");
        activity = (PayResultActivity) context;

        TextView amountNote = findView(R.id.amountNote);
        // The layout's default note stays unless PayGlobalInfo.checkString of the error title is
        // non-empty.
        if (queryTradeRes != null && queryTradeRes.failInfo != null
                && !PayGlobalInfo.checkString(queryTradeRes.failInfo.errorTitle).equals("")) {
            amountNote.setText(queryTradeRes.failInfo.errorTitle);
        }
        // The reason views are written whenever failInfo exists, and missing texts show as empty.
        if (queryTradeRes != null && queryTradeRes.failInfo != null && !"".equals(queryTradeRes.failInfo)
                ) {
            findView(R.id.failReasonLable).setText(queryTradeRes.failInfo.text1);
            findView(R.id.reason1).setText(queryTradeRes.failInfo.text2);
            findView(R.id.reason2).setText(queryTradeRes.failInfo.text3);
        }
        Button okBtn = (Button) context.findViewById(R.id.okBtn);
        okBtn.setText("重新申购");
        // The retry button only finishes this activity and sets no result.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes bindCardRes, Activity context) {

    }

    @Override
    public String getTitle() {
        return "申购结果";
    }

    /**
     * Every id passed must name a TextView, since the result is cast without a check.
     */
    private TextView findView(int resId) {
        return (TextView) activity.findViewById(resId);
    }
}
