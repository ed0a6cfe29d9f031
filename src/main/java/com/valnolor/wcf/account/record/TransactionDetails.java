/*
 * Shows one transaction's details: it reads the detail type, initial status and business id from
 * the launching intent, requests the detail, and fills the screen when netFinishOk receives a
 * successful GET_TRANSACTION_DETAIL response. The status from that response goes to
 * updateStatusView, which sets the state label and, for FUND or SECURITY records whose cancel flag
 * is "Y", shows a cancel button that opens ItsValidationActivity with request code 1043. Any
 * result for that request loads the detail again. On back, the latest status is compared with the
 * initial one, and result code 100001 is set when they differ. A type 1 network failure shows a
 * NoNetView with a retry action.
 */
package com.valnolor.wcf.account.record;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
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

public class TransactionDetails extends BaseActivity {
    /** 交易名称*/
    private TextView transactionName;
    /** 交易金额*/
    private TextView moneyText;
    /** 交易对方*/
    private TextView otherPartyText;
    /** 交易服务费*/
    private TextView serviceFeeText;
    /** 展示交易的分类*/
    private TextView classificationText;
    /** 交易号*/
    private TextView transactionNoText;
    /** 交易时间*/
    private TextView timeText;
    /** 获取交易明细备注*/
    private TextView noteText;
    private TextView portionAmountText;

    /** 交易状态*/
    private TextView stateText;
    /** 撤单按钮*/
    private Button actionButton;
    /** 交易明细ID*/
    private String businessId;
    /** 交易明细的状态*/
    private String detailType;
    /** 主要用于判断交易详情的TYPE*/
    private String detailType2;
    
    /** 交易初始状态*/
    private String initialStatus;
    /** 传给撤单验证页的url*/
    private String yingmiUrl;
    /**
     * Raw amount string from the response, passed unformatted to the cancel screen.
     */
    private String amount;
    /**
     * Created on the first type 1 failure of the detail request and reused after that; netFinishOk
     * hides it again.
     */
    private NoNetView noNetView;
    /**
     * Kept so that retries and reloads reuse the businessId the screen was opened with.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The layout must be set first, because loadDetails binds views with findViewById.
        setContentView(R.layout.transaction_details);

        loadDetails();
        
    }

    /**
     * Labels the state for every detail type, but touches the cancel frame only for FUND and
     * SECURITY. Statuses with no matching branch keep the previous text. Branches that set no
     * color keep whatever color the view already had.
     */
    private void updateStatusView(String status, String canCancell) {
        stateText = (TextView) findViewById(R.id.to_earn_money_state);
        actionButton = (Button) findViewById(R.id.btn_earn_money_state);
        if (("FUND".equals(detailType2)) || ("SECURITY".equals(detailType2))) {
            if (PayGlobalInfo.checkString(canCancell).equals("Y")) {
                findViewById(R.id.frameLayout_to_earn_money_state).setVisibility(View.VISIBLE);
                TextView btn = (TextView) findViewById(R.id.transaction_details_ongoing_tx);
                btn.setText("撤单");
                // The listener goes on actionButton, while the "撤单" text goes on a separate
                // TextView inside the same frame.
                actionButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the fields when the button is clicked, so it uses the values from
                        // the most recent response. Request code 1043 makes onActivityResult load
                        // the detail again.
                        Intent intent = new Intent(TransactionDetails.this, ItsValidationActivity.class);
                        intent.putExtra("businessId", businessId);
                        intent.putExtra("status", detailType);
                        intent.putExtra("yingmiUrl", yingmiUrl);
                        intent.putExtra("amount", amount);
                        startActivityForResult(intent, 1043);
                    }
                });
            } else {
                findViewById(R.id.frameLayout_to_earn_money_state).setVisibility(View.GONE);
            }
        }
        if (status.equals("SUCCESS")) { // 交易成功
            stateText.setText("成功");
            stateText.setTextColor(Color.rgb(110, 185, 43));
        } else if (status.equals("FAILURE")) { // 交易失败
            stateText.setText("失败");
        } else if (status.equals("TO_PAY")) { // 待付款
            stateText.setText("等待付款");
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (status.equals("PROCESSING")) { // 交易处理中
            stateText.setText("进行中");
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (status.equals("CLOSED")) { // 交易关闭
            stateText.setText("已关闭");
        } else if (status.equals("APPLY_PROC")) { // 申请单处理中
            stateText.setText("处理中");
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (status.equals("ATONE_PROC")) { // 赎回单处理中
            // Any cancel flag other than "N" shows "赎回撤单"; for example, "Y" or an empty flag both
            // do.
            if (!PayGlobalInfo.checkString(canCancell).equals("N")) {
                stateText.setText("赎回撤单");
            } else {
                stateText.setText("处理中");
            }
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (status.equals("APPLY_CANCELL_PROC")) { // 申请撤单处理中
            stateText.setText("撤单中");
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (status.equals("ATONE_CANCELL_PROC")) { // 赎回撤单处理中
            stateText.setText("撤单中");
            stateText.setTextColor(getResources().getColor(R.color.color_61AED7));
        } else if (status.equals("CANCELL_SUCCESS")) { // 撤单成功
            stateText.setText("已撤单");
            stateText.setTextColor(Color.rgb(110, 185, 43));
        } else if (status.equals("CHECK_FAIL")) { // 审核不通过
            stateText.setText("审核不通过");
        } else if (status.equals("CHECK_PROC")) { // 已提交待审核
            stateText.setText("已提交待审核");
        } else if (status.equals("CHECK_SUCCESS")) { // 已审核通过
            stateText.setText("已审核通过");
        }
    }

    /**
     * Binds the detail views, applies the intent data, shows the loading indicator and sends the
     * request. The reply comes back through netFinishOk or netErr.
     */
    private void loadDetails() {
        transactionName = (TextView) findViewById(R.id.transaction_name_id);
        moneyText = (TextView) findViewById(R.id.transaction_money_id);
        otherPartyText = (TextView) findViewById(R.id.transaction_the_other_party_id);
        serviceFeeText = (TextView) findViewById(R.id.transaction_the_service_fee_id);
        classificationText = (TextView) findViewById(R.id.transaction_classification_id);
        transactionNoText = (TextView) findViewById(R.id.transaction_no_id);
        timeText = (TextView) findViewById(R.id.transaction_time_id);
        noteText = (TextView) findViewById(R.id.transaction_note_id);
        portionAmountText = (TextView) findViewById(R.id.transaction_portionAmount_id);

        // Needs the intent to carry extras, because getExtras returns null when it has none and
        // the next line would throw.
        extras = getIntent().getExtras();
        detailType2 = extras.getString("detailType");
        initialStatus = extras.getString("status");
        // Shows the fee and share-amount rows before the data arrives; the response may hide the
        // share row again.
        if (("FUND".equals(detailType2)) || ("SECURITY".equals(detailType2))) {
            findViewById(R.id.service_fee).setVisibility(View.VISIBLE);
            findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.VISIBLE);
        }
        showLoading("");
        // This local variable shadows the field, which is set only from the response.
        String businessId = extras.getString("businessId");
        GetTransactionDetail.getTransactionDetail(this, detailType2, businessId);
        GAMethod.gaEvent(this, "APP_TRANSACTIONDETAILS");

    }

    /**
     * Hides the loading indicator and the no-network view for every operation. The screen is
     * filled only for a successful detail response; any other code leaves it as it was.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String tip, boolean isAnim) {
        ((BaseActivity)TransactionDetails.this).hideLoading();

        if (noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(operationType)) {
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                GetTransactionDetail allTransaction = (GetTransactionDetail) baseRes.body;
                transactionName.setText(PayGlobalInfo.checkString(allTransaction.transactionName));

                // An amount of "--" is shown as it is. Any other amount goes through formatAmount,
                // which splits it at the decimal point.
                if (PayGlobalInfo.checkString(PayGlobalInfo.checkString(allTransaction.amount)).equals("--")) {
                
                    moneyText.setText(allTransaction.amount);
                } else {
                    moneyText.setText(formatAmount(PayGlobalInfo.checkString(allTransaction.amount)));
                }
                otherPartyText.setText(PayGlobalInfo.checkString(allTransaction.merchantName));
                // An empty fee and a "--" fee both show "--".
                if (PayGlobalInfo.checkString(allTransaction.fee).equals("") || PayGlobalInfo.checkString(allTransaction.fee).equals("--")) {
                    serviceFeeText.setText("--");
                } else {
                    serviceFeeText.setText(allTransaction.fee);
                }
                classificationText.setText(PayGlobalInfo.checkString(allTransaction.typeName));
                transactionNoText.setText(PayGlobalInfo.checkString(allTransaction.businessId));
                // From here on, the cancel intent carries the businessId from the response.
                businessId = PayGlobalInfo.checkString(allTransaction.businessId);
                timeText.setText(PayGlobalInfo.checkString(allTransaction.time));
                noteText.setText(PayGlobalInfo.checkString(allTransaction.comment));
                // An empty share amount hides its row. Any other value, including "--", is shown
                // as text.
                if (PayGlobalInfo.checkString(allTransaction.portionAmount).equals("")) {
                    findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.GONE);
                } else if (PayGlobalInfo.checkString(allTransaction.portionAmount).equals("--")) {
                    portionAmountText.setText(PayGlobalInfo.checkString(allTransaction.portionAmount));
                } else {
                
                    portionAmountText.setText(allTransaction.portionAmount);
                }

                // Insurance records drop the share row and show the apply and extract time rows.
                if ("INSURANCE".equals(detailType2)) {
                    findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.GONE);
                    findViewById(R.id.apply_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.extract_id).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.apply_pass_id)).setText(PayGlobalInfo.checkString(allTransaction.payTime));
                    ((TextView) findViewById(R.id.extract_success_id)).setText(PayGlobalInfo.checkString(allTransaction.tradeTime));
                }
                
                // Relabels the shared rows for this type and shows the count, receiver and subtype
                // rows. The fee and share rows are hidden.
                if ("AU_SUB".equals(detailType2)) {
                    findViewById(R.id.service_fee).setVisibility(View.GONE);
                    findViewById(R.id.num_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.address).setVisibility(View.VISIBLE);
                    findViewById(R.id.extract_kind).setVisibility(View.VISIBLE);
                    findViewById(R.id.apply_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.extract_id).setVisibility(View.VISIBLE);
                    findViewById(R.id.transaction_portionAmount_TableRow_id).setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.transaction_type_name)).setText("类        型    ");
                    
                    ((TextView) findViewById(R.id.transaction_time_name)).setText("申请时间    ");
                    ((TextView) findViewById(R.id.apply_pass_name)).setText("申请通过时间    ");
                    ((TextView) findViewById(R.id.transaction_money)).setText("提取数量:");
                    ((TextView) findViewById(R.id.address_info)).setText(PayGlobalInfo.checkString(allTransaction.receiver));
                    ((TextView) findViewById(R.id.transaction_num_id)).setText(PayGlobalInfo.checkString(allTransaction.number));
                    ((TextView) findViewById(R.id.extract_kind__id)).setText(PayGlobalInfo.checkString(allTransaction.subType));
                    ((TextView) findViewById(R.id.apply_pass_id)).setText(PayGlobalInfo.checkString(allTransaction.payTime));
                    ((TextView) findViewById(R.id.extract_success_id)).setText(PayGlobalInfo.checkString(allTransaction.tradeTime));

                    // The separate status row is filled only for the three review statuses; any
                    // other status leaves it unchanged.
                    if ("CHECK_FAIL".equals(PayGlobalInfo.checkString(allTransaction.status))) {
                        ((TextView) findViewById(R.id.new_status)).setText("审核不通过");
                    } else if ("CHECK_PROC".equals(PayGlobalInfo.checkString(allTransaction.status))) {
                        ((TextView) findViewById(R.id.new_status)).setText("已提交待审核");
                    } else if ("CHECK_SUCCESS".equals(PayGlobalInfo.checkString(allTransaction.status))) {
                        ((TextView) findViewById(R.id.new_status)).setText("已审核通过");
                    }
                }
                
                if ("NEW_INSURANCE".equals(detailType2)) {
                    findViewById(R.id.tr_transaction_type).setVisibility(View.GONE);
                }

                // Must be stored before updateStatusView and before the cancel button can be
                // clicked, since both read it.
                detailType = PayGlobalInfo.checkString(allTransaction.status);
                yingmiUrl = allTransaction.yingmiUrl;
                updateStatusView(detailType, allTransaction.isCanCancell);
                amount = allTransaction.amount;
            }
        } 
    }

    /**
     * Shows the integer part at 40dp and the decimal point and decimals at 14dp. If there is no
     * point, ".00" is appended first. For example, "100" becomes "100.00" with index 3, and "12.5"
     * keeps index 2, so "12" is large and ".5" is small.
     */
    private SpannableString formatAmount(String amount){
        int index = amount.indexOf(".");
        if (index == -1) {
            amount += ".00";
            index = amount.indexOf(".");
        }
        
        SpannableString sp = new SpannableString(amount);
        sp.setSpan(new AbsoluteSizeSpan(40, true), 0, index,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new AbsoluteSizeSpan(14, true), index, amount.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
        return sp;
    }
    
    /**
     * Re-enables stateText first, so stateText must already be bound by updateStatusView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        stateText.setEnabled(true);
        if (resultCode == RESULT_CANCELED) {
            stateText.setEnabled(true);
        } else if (resultCode == 100001) {
            setResult(resultCode, data);
            finish();
        }
        // Runs whatever the resultCode is, so any return from request 1043 loads the detail again.
        if (requestCode == 1043) {
            ((BaseActivity)TransactionDetails.this).showLoading("");
            String businessId = extras.getString("businessId");
            GetTransactionDetail.getTransactionDetail(this, detailType2, businessId);
            GAMethod.gaEvent(this, "APP_TRANSACTIONDETAILS");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void netErr(String operationType, int type, String errInfo, String errTitle, boolean isAnim) {
        // Only type 1 failures of the detail request get the retry view; all other errors go to
        // BaseActivity.
        if (RequestInfo.GET_TRANSACTION_DETAIL.getOperationType().equals(operationType)) {
            if (type == 1) {
                // The retry listener requests again with the intent's businessId and leaves the
                // view showing. A later successful response hides it.
                if (noNetView == null) {
                    noNetView = new NoNetView(TransactionDetails.this);
                    noNetView.setRefresh(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ((BaseActivity)TransactionDetails.this).showLoading("");
                            GetTransactionDetail.getTransactionDetail(TransactionDetails.this, detailType2, extras.getString("businessId"));
                        }
                    });
                    noNetView.showIn(TransactionDetails.this);
                    ((BaseActivity)TransactionDetails.this).hideLoading();
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                    ((BaseActivity)TransactionDetails.this).hideLoading();
                }
            } else {
                super.netErr(operationType, type, errInfo, errTitle, isAnim);
            }
        } else {
            super.netErr(operationType, type, errInfo, errTitle, isAnim);
        }
    }
    
    /**
     * Back key events are reported as handled, and other keys get the default handling. Only a
     * first, non-repeated back press closes the
     * page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if(keyCode == KeyEvent.KEYCODE_BACK  && event.getRepeatCount()==0) {

            // With no response yet, or no "status" extra, the page closes with no result set.
            if (detailType == null || initialStatus == null) {
                    finish();
            } else {
                // For example, a page opened with "PROCESSING" that reloads as
                // "APPLY_CANCELL_PROC" returns 100001, so the caller can tell the record changed.
                if (!detailType.equals(initialStatus)) {
                    setResult(100001, null);
                    finish();
                } else {
                    finish();
                }
            }
            
        }  
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);  
    }  
}
