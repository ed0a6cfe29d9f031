/*
 * Fills the bind-card result layout, shared with the success case, for a failed binding. It shows
 * the fail icon, the server title in a red style when one is given, and the cue message. Its "完成"
 * button closes the activity without setting a result. showResult is left empty; only
 * showBindCardResult acts. The activity passed in must be a PayResultActivity, because it is cast
 * and kept for findTextView.
 */
package com.valnolor.wcf.finances.savepot;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.finances.savepot.model.QueryBindCardResultRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.base.IResult;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.QueryTradeStatus;

public class ResultBindedCardFail implements IResult {

    private PayResultActivity resultActivity;

    @Override
    public String getTitle() {
        return "绑卡结果";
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
        return R.layout.result_bindcard_succ;
    }

    @Override
    public void showResult(QueryTradeStatus queryTradeStatus, Activity activity) {

    }

    private TextView findTextView(int id) {
        return (TextView) resultActivity.findViewById(id);
    }

    @Override
    public void showBindCardResult(QueryBindCardResultRes result, final Activity activity) {
        // Must come first, because findTextView looks views up through this field.
        resultActivity = (PayResultActivity) activity;
        // For a null result the layout stays as it was inflated.
        if (result != null) {

            ((ImageView) activity.findViewById(R.id.bindCardStatus)).setImageResource(R.drawable.fail_icon);

            TextView successAmountDes = findTextView(R.id.successAmountDes);
            // An empty title keeps the layout's own text and style; only a real title is shown,
            // restyled.
            if (!PayGlobalInfo.checkString(result.title).equals("")) {
                successAmountDes.setText(result.title);
                successAmountDes.setTextAppearance(activity, R.style.font_D62D4A_15);
            }

            findTextView(R.id.resultMsg).setText(result.cueMsg);
            Button btnPayRecord = (Button) activity.findViewById(R.id.btnOK);
            btnPayRecord.setText("完成");
            btnPayRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No result code is set, unlike the success case.
                    activity.finish();
                }
            });
        }
    }
}
