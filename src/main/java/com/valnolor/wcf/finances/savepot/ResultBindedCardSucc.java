/*
 * Fills the bind-card result layout for a successful binding. It shows the success icon, the
 * server title if there is one, the cue message, and a "完成" button. That button reports RESULT_OK
 * and closes the activity. showResult is left empty; only showBindCardResult acts. The activity
 * must be a PayResultActivity, because it is cast and kept for findTextView.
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

public class ResultBindedCardSucc implements IResult {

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
        // Set before any findTextView call, which depends on it.
        resultActivity = (PayResultActivity) activity;
        // For a null result no view is changed and the button keeps its layout defaults.
        if (result != null) {
            ((ImageView) activity.findViewById(R.id.bindCardStatus)).setImageResource(R.drawable.success_icon);
            TextView successAmountDes = findTextView(R.id.successAmountDes);
            // Unlike the failure case, the title keeps the layout's text style.
            if (!PayGlobalInfo.checkString(result.title).equals("")) {
                successAmountDes.setText(result.title);
            }
            findTextView(R.id.resultMsg).setText(result.cueMsg);
            Button btnPayRecord = (Button) activity.findViewById(R.id.btnOK);
            btnPayRecord.setText("完成");
            btnPayRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RESULT_OK lets the starting screen tell a completed binding apart from a
                    // plain back press.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            });
        }
    }
}
