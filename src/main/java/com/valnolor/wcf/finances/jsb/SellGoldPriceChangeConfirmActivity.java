/*
 * Asks the user to confirm a gold sale after the gold price changed during the sell flow, and
 * submits the sale at the new price. initData copies the caller's intent extras into fields, and
 * initView shows them. onSellConfirm sends those fields as a trade request, and netFinishOk
 * branches on the returned order status. On success or failure it opens RollOutResultActivity for
 * a result. On status "3" it reloads the fields from the response and waits for another confirm.
 * onActivityResult passes the result screen's result code back to this screen's caller and closes
 * the screen.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.trade.base.RollOutResultActivity;
import com.valnolor.wcf.finances.trade.model.RollOutSuccessInfo;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.network.RequestInfo;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MessageDialog;
import unnamed.RollOutFailResult2;
import unnamed.RollOutSuccessResult2;

/**
 * 卖出过程中发现金价变化了 弹窗告知 并要求确认
 */
public class SellGoldPriceChangeConfirmActivity extends BaseActivity {
    // 卖出交易需要的参数
    private String applyGrams;
    private String amount;
    private String factorage;
    private String categoryId;
    private String tradeType;
    private String paymentMethod;
    /**
     * Sent to the server as "goldPrice" on confirm; replaced by the server's newer price whenever
     * a response reports another price change.
     */
    private String newPrice;
    private String oldPrice;
    /** 成功的Activity名 */
    private String successName;
    /** 失败的Activity名 */
    private String failName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sell_gold_price_change_confirm_activity);
        // initData must run before initView, because refreshPriceViews reads the fields it fills;
        // in the other order every label would read "null" plus its unit.
        initData();
        initView();
    }

    @Override
    public void initView() {
        refreshPriceViews();
    }

    @Override
    public void initData() {
        // Any missing extra stays null. Note the lower-case key "applygrams" for the grams value.
        newPrice = getIntent().getStringExtra("newPrice");
        oldPrice = getIntent().getStringExtra("oldPrice");
        applyGrams = getIntent().getStringExtra("applygrams");
        amount = getIntent().getStringExtra("amount");
        factorage = getIntent().getStringExtra("factorage");
        categoryId = getIntent().getStringExtra("categoryId");
        tradeType = getIntent().getStringExtra("tradeType");
        paymentMethod = getIntent().getStringExtra("paymentMethod");
        successName = getIntent().getStringExtra("successName");
        failName = getIntent().getStringExtra("failName");
    }

    /**
     * Appends a unit to each raw string without formatting, so "350.12" shows as "350.12元/克". It
     * runs once at creation and again after each price-change response.
     */
    private void refreshPriceViews() {
        ((TextView) findViewById(R.id.newAuPrice)).setText(newPrice + "元/克");
        ((TextView) findViewById(R.id.oldAuPrice)).setText(oldPrice + "元/克");
        ((TextView) findViewById(R.id.sellAuGrams)).setText(applyGrams + "克");
        ((TextView) findViewById(R.id.tradeAmount)).setText(amount + "元");
        ((TextView) findViewById(R.id.counterFee)).setText(factorage + "元");
    }

    /**
     * The caller receives RESULT_CANCELED. The error dialog also calls this with a null view,
     * which is harmless because v is not read.
     */
    public void onCancel(View v) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * 确定卖出
     */
    public void onSellConfirm(View v) {
        // The loading indicator is hidden in netFinishOk before it looks at the response.
        showLoading("");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("factorage", factorage);
        // After a status "3" response, newPrice holds the server's latest price, so a second
        // confirm submits that price rather than the one passed in the intent.
        params.put("goldPrice", newPrice);
        params.put("applygrams", applyGrams);
        // The response is handled in netFinishOk, which acts only when the operation type is
        // TRADE_PROCESS.
        TradeProcess.tradeProcess(this, categoryId, tradeType, paymentMethod, params);
    }

    @Override
    public void netFinishOk(String operationTyp, BaseRes res, String mark,
            boolean isHistory) {
        // Hidden before any branch so the indicator goes away whatever the outcome, including
        // responses for other operation types.
        hideLoading();
        if (RequestInfo.TRADE_PROCESS.getOperationType().equals(operationTyp)) {
            TradeProcess tradeProcess = (TradeProcess) res.body;
            TradeProcess.TradeResult tradeResult = tradeProcess.tradeResult;

            // Order status "1" means success, "3" means the price moved again, "0" means failure,
            // and any other value is treated as an error.
            if (tradeResult.orderStatus.equals("1")) {
                // 交易成功
                Intent intent = new Intent(this, RollOutResultActivity.class);
                intent.putExtra("successName",
                        RollOutSuccessResult2.class.getName());

                // When the server gives no ready-made rows, two are built: the title, amount and
                // status, then the arrival time and its description.
                if (tradeResult.successInfo == null) {
                    tradeResult.successInfo = new ArrayList<RollOutSuccessInfo>();

                    RollOutSuccessInfo successInfo1 = new RollOutSuccessInfo();
                    successInfo1.text1 = tradeResult.titleMsg;
                    successInfo1.text2 = tradeResult.amount;
                    successInfo1.linkText = tradeResult.status;
                    tradeResult.successInfo.add(successInfo1);

                    RollOutSuccessInfo successInfo2 = new RollOutSuccessInfo();
                    successInfo2.text1 = tradeResult.arriveTime;
                    successInfo2.text2 = tradeResult.arriveDesc;
                    tradeResult.successInfo.add(successInfo2);
                }

                intent.putExtra("successInfo",
                        tradeResult.successInfo);
                intent.putExtra("isSucceed", true);
                // The request code JSB_ROLL_OUT is what onActivityResult matches to close this
                // screen after the result screen returns.
                startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
            } else if (tradeResult.orderStatus.equals("3")) {
                // 金价发生了变化
                showToast("金价已经更新，请确认");
                // Only the fields are updated and the screen stays open, so the user can confirm
                // again at the new figures or cancel.
                newPrice = tradeResult.newPrice;
                oldPrice = tradeResult.oldPrice;
                applyGrams = tradeResult.applygrams;
                amount = tradeResult.amount;
                factorage = tradeResult.factorage;
                refreshPriceViews();
            } else if (tradeResult.orderStatus.equals("0")) {
                // 交易失败
                Intent intent = new Intent(this, RollOutResultActivity.class);
                intent.putExtra("failName", RollOutFailResult2.class.getName());
                intent.putExtra("failInfo",
                        tradeResult.failInfo);
                intent.putExtra("isSucceed", false);
                startActivityForResult(intent, GlobalConstant.JSB_ROLL_OUT);
            } else {
                // 交易错误
                if ((tradeProcess.checkResult != null)
                        && (tradeProcess.checkResult.errorMsg != null)) {
                    showErrorDialog(tradeProcess.checkResult.errorMsg);
                } else {
                    showToast("卖出失败");
                }
            }
        }
    }

    /**
     * Pressing OK routes through onCancel, which returns RESULT_CANCELED and finishes; the cancel
     * callback is left empty.
     */
    private void showErrorDialog(String message) {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setBottomMessage(message);
        dialog.setOkText(getString(R.string.sure));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                onCancel(null);
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result screen's reply is forwarded. Its resultCode becomes this activity's
        // result, so the caller sees the trade's outcome and not just this confirm step.
        if (requestCode == GlobalConstant.JSB_ROLL_OUT) {
            setResult(resultCode);
            finish();
        }
    }
}
