/*
 * Fills the failure layout for a failed purchase and turns its OK button into a retry button that
 * closes the result screen. showResult stores the activity that onClick later finishes, so it must
 * run first.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

public class PurchaseFailResult implements View.OnClickListener, IResult {
    private Activity activity;

    @Override
    public int getLayoutId() {
        return R.layout.result_failure;
    }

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
    public void showResult(QueryTradeStatus tradeStatus, Activity activity) {
        this.activity = activity;

        // tradeStatus must be non-null. A null failInfo leaves the layout texts as they are, but
        // the button is still set up.
        QueryTradeStatus.FailInfo info = tradeStatus.failInfo;
        if (info != null) {
            ((TextView) activity.findViewById(R.id.amountNote)).setText(info.errorTitle);
            if (info.text1 != null) {
                ((TextView) activity.findViewById(R.id.failReasonLable)).setText(info.text1);
            }
            // The reason views are touched only when text2 exists; reason2 is then hidden if text3
            // is null. Without text2, reason2 keeps its layout state.
            if (info.text2 != null) {
                ((TextView) activity.findViewById(R.id.reason1)).setText(info.text2);
                TextView tv2 = (TextView) activity.findViewById(R.id.reason2);
                if (info.text3 == null) {
                    tv2.setVisibility(View.GONE);
                } else {
                    tv2.setText(info.text3);
                }
            }
        }

        Button btn = (Button) activity.findViewById(R.id.okBtn);
        btn.setText("重新申购");
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.okBtn) {
            activity.finish();
        }
    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes tradeStatus, Activity activity) {

    }

}
