/*
 * Shows the details of one transaction. onCreate binds the views and reads detailType, status and
 * businessId from the intent extras, then asks GetTransactionDetail for the detail with this
 * activity as receiver. netFinishOk fills the views from the response body and records the loaded
 * status. netErr shows a no-network view whose retry repeats the same request. On back, the status
 * the screen was opened with is compared against the loaded one, and the result code 100001 is set
 * when they are equal.
 */
package com.valnolor.wcf.account.record;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.record.model.GetTransactionDetail;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.NoNetView;

public class AuTransactionDetailsActivity extends BaseActivity {
    private TextView transactionNameText;
    private TextView moneyText;
    private TextView stateText;

    private TextView targetText;

    private TextView goldPriceText;
    private TextView numberText;
    private TextView typeText;
    private TextView noText;
    private TextView successTimeText;
    private TextView noteText;
    private NoNetView noNetView;

    private String detailType; //查询详情的类型
    private String businessId;
    /**
     * Status from the loaded detail. It stays null until a successful detail response arrives.
     */
    private String currentStatus;
    /**
     * Status passed in the "status" extra. It is only read by onKeyDown.
     */
    private String initialStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jsb_transaction_details);

        initData2();
    }

    /**
     * stateText is not bound here; setStateText binds it each time it runs. The loading shown here
     * is hidden by either netFinishOk or netErr.
     */
    private void initData2() {
        transactionNameText = (TextView) findViewById(R.id.transaction_name_id);
        moneyText = (TextView) findViewById(R.id.transaction_money_id);
        targetText = (TextView) findViewById(R.id.transaction_target_id);
        goldPriceText = (TextView) findViewById(R.id.transaction_gold_price_value);
        numberText = (TextView) findViewById(R.id.transaction_number_value);
        typeText = (TextView) findViewById(R.id.transaction_type_value);
        noText = (TextView) findViewById(R.id.transaction_no_id);
        successTimeText = (TextView) findViewById(R.id.transaction_success_time);
        noteText = (TextView) findViewById(R.id.transaction_note_id);

        showLoading("");

        // The activity must be started with extras, because getString is called on this bundle
        // with no null check.
        Bundle bundle = getIntent().getExtras();

        detailType = bundle.getString("detailType");              //查询详情的类型
        initialStatus = bundle.getString("status");
        businessId = bundle.getString("businessId");

        // The reply comes back to this activity's netFinishOk or netErr under the
        // GET_TRANSACTION_DETAIL operation type.
        GetTransactionDetail.getTransactionDetail(this, detailType, businessId);

        GAMethod.gaEvent(this, "APP_TRANSACTIONDETAILS");
    }

    /**
     * Maps a status code to a label and colour. Codes not listed leave the text as it was. FAILURE
     * and CLOSED change only the text and keep whatever colour the view already has. stateCode
     * must be non-null, which is why the caller passes it through checkString first.
     */
    private void setStateText(String stateCode, String isCanCancell) {
        stateText = (TextView) findViewById(R.id.to_earn_money_state);
        if (stateCode.equals("SUCCESS")) {

            stateText.setText("成功");
            stateText.setTextColor(Color.rgb(110, 185, 43));
        } else if (stateCode.equals("FAILURE")) {
            stateText.setText("失败");
        } else if (stateCode.equals("TO_PAY")) {
            stateText.setText("等待付款");
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (stateCode.equals("PROCESSING")) {
            stateText.setText("进行中");
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (stateCode.equals("CLOSED")) {
            stateText.setText("已关闭");
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String res2,
                            boolean local) {
        // Loading and the no-network view are hidden for every operation type, before the type is
        // checked.
        hideLoading();
        if (null != noNetView) {
            noNetView.setVisibility(View.GONE);
        }

        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(
                operationType)) {
            // When the head code is not success, the views keep their previous contents.
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                GetTransactionDetail jsGetTransactionDetail = (GetTransactionDetail) res.body;
                transactionNameText
                        .setText(PayGlobalInfo
                                .checkString(jsGetTransactionDetail.transactionName));
                // When the checked amount equals "--", the raw amount is shown with no size spans.
                // Any other value goes through formatAmount.
                if (PayGlobalInfo.checkString(
                        PayGlobalInfo.checkString(jsGetTransactionDetail.amount))
                        .equals("--")) {
                    moneyText.setText(jsGetTransactionDetail.amount);
                } else {
                    moneyText.setText(formatAmount(PayGlobalInfo
                            .checkString(jsGetTransactionDetail.amount)));
                }
                targetText.setText(PayGlobalInfo
                        .checkString(jsGetTransactionDetail.merchantName));
                // These three fields are set directly, without passing through checkString.
                goldPriceText
                        .setText(jsGetTransactionDetail.portionAmount);
                numberText.setText(jsGetTransactionDetail.number);
                typeText.setText(jsGetTransactionDetail.typeName);
                noText.setText(PayGlobalInfo.checkString(
                        jsGetTransactionDetail.businessId));
                successTimeText.setText(PayGlobalInfo.checkString(
                        jsGetTransactionDetail.tradeTime));
                noteText.setText(PayGlobalInfo
                        .checkString(jsGetTransactionDetail.comment));
                // Stored so that onKeyDown can compare it with initialStatus.
                currentStatus = PayGlobalInfo.checkString(jsGetTransactionDetail.status);
                setStateText(currentStatus, jsGetTransactionDetail.isCanCancell);

            }
        }
    }

    /**
     * Shows the part before the first '.' at 40dip and the point plus the fraction at 14dip. A
     * value with no point gets ".00" appended first. For "1234", the value becomes "1234.00" with
     * index 4, so "1234" is large and ".00" is small. For "12.5", the index is 2, so "12" is large
     * and ".5" is small.
     */
    private SpannableString formatAmount(String value) {
        int postpointIndex = value.indexOf(".");
        if (postpointIndex == -1) {
            value += ".00";
            postpointIndex = value.indexOf(".");
        }
        SpannableString spannableString = new SpannableString(value);
        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 0, postpointIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(14, true), postpointIndex, value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    @Override
    public void netErr(String operationType, int errCode, String errDscpt,
                       String info, boolean local) {
        // Only the detail request gets the no-network handling. Any other operation, or an errCode
        // other than 1, goes to the base class.
        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(operationType)) {
            if (errCode == 1) {// 无网络
                // The NoNetView is created once and reused. Its retry shows loading and resends
                // the same detailType and businessId.
                if (null == noNetView) {
                    noNetView = new NoNetView(AuTransactionDetailsActivity.this);
                    noNetView.setRefresh(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showLoading("");
                            GetTransactionDetail.getTransactionDetail(AuTransactionDetailsActivity.this, detailType, businessId);
                        }
                    });
                    noNetView.showIn(AuTransactionDetailsActivity.this);
                    hideLoading();
                } else {
                    // On a later no-network error, the existing view is shown again instead of
                    // building a new one.
                    noNetView.setVisibility(View.VISIBLE);
                    hideLoading();
                }
            } else {
                super.netErr(operationType, errCode, errDscpt, info, local);
            }
        } else {
            super.netErr(operationType, errCode, errDscpt, info, local);
        }
    }


    /**
     * Result 100001 is set only when the status is unchanged. That includes both values being null
     * because no detail has loaded yet. Back key events are reported as handled, and other keys
     * get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // android的回退事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first down event of a back press finishes the screen. Repeats with a count
            // above zero are still consumed by the return below, but do nothing else.
            String temp1 = initialStatus;
            String temp2 = currentStatus;
            if (TextUtils.equals(temp2, temp1)) {
                setResult(100001, null);
                finish();
            } else {
                finish();
            }
        }
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
