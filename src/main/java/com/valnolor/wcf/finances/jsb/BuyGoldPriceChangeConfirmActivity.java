/*
 * Shows the old and new gold price, grams and amount from a trade result passed in the intent, and
 * lets the user either resend the trade at the new price or cancel. onSellConfirm builds a request
 * map from the kept result plus the intent extras and calls TradeProcess.tradeProcess. The reply
 * comes back through netFinishOk, which opens PayResultActivity, refreshes the prices after
 * another change, or shows the server message. Whatever PayResultActivity returns under
 * ValnoLorChannelActivity.REQUEST_CODE is passed on to this screen's caller; cancel or back
 * returns 100009 instead.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.network.RequestInfo;

import java.util.HashMap;

/**
 * 【金价变更】页面确认页 (点击确认重新发起交易申请)
 */
public class BuyGoldPriceChangeConfirmActivity
        extends BaseActivity {

    private String productId;
    private String categoryId;
    private String extension;
    private String succName;//成功后 * 提示
    private String failureName;//失败后 * 提示
    private String tradeType;
    private String buyType;
    private String paymentMethod;

    /**
     * Starts as the intent "result" extra and is replaced in netFinishOk on status "3", so
     * onSellConfirm always sends the figures currently on screen.
     */
    private TradeProcess.TradeResult tradeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.gold_price_change_confirm_activity);
        // Runs after setContentView because showPrices looks up views in that layout.
        initData();
    }

    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
        extension = getIntent().getStringExtra("extension");
        succName = getIntent().getStringExtra("succName");//成功后 * 提示
        failureName = getIntent().getStringExtra("failureName");//失败后 * 提示
        tradeType = getIntent().getStringExtra("tradeType");
        buyType = getIntent().getStringExtra("buyType");
        paymentMethod = getIntent().getStringExtra("paymentMethod");
        // The caller must supply the "result" extra, since showPrices reads its fields
        // immediately.
        tradeResult = (TradeProcess.TradeResult) getIntent().getSerializableExtra("result");
        showPrices(tradeResult);
    }

    /**
     * Each field is the raw string joined with its unit; for example a newPrice of "280.5" shows
     * as "280.5元/克".
     */
    private void showPrices(TradeProcess.TradeResult tradeResult) {
        ((TextView) findViewById(R.id.newAuPrice)).setText(
                tradeResult.newPrice + "元/克");
        ((TextView) findViewById(R.id.oldAuPrice)).setText(
                tradeResult.oldPrice + "元/克");

        ((TextView) findViewById(R.id.buyAuGrams)).setText(
                tradeResult.applygrams + "克");
        ((TextView) findViewById(R.id.tradeAmount)).setText(
                tradeResult.amount + "元");
    }

    @Override
    public void netFinishOk(String operationType, BaseRes resObj, String tagData, boolean checkNetOption) {
        // Only replies to the trade request are handled here; other operation types are ignored.
        if (RequestInfo.TRADE_PROCESS.getOperationType().equals(operationType)) {
            hideLoading();
            TradeProcess tradeProcess = (TradeProcess) resObj.body;
            TradeProcess.TradeResult tradeResult = tradeProcess.tradeResult;
            // Statuses "1" and "2" both open the result page, keyed by voucherNo when it is
            // non-empty and otherwise by orderNo; an empty voucherNo with orderNo "A1" passes
            // "A1".
            if (tradeResult.orderStatus.equals("1")) {
                if (TextUtils.isEmpty(tradeResult.voucherNo)) {
                    startPayResult(tradeResult.orderNo);
                } else {
                    startPayResult(tradeResult.voucherNo);
                }
            } else if (tradeResult.orderStatus.equals("2")) {
                showLoading("");
                if (TextUtils.isEmpty(tradeResult.voucherNo)) {
                    startPayResult(tradeResult.orderNo);
                } else {
                    startPayResult(tradeResult.voucherNo);
                }
            } else if (tradeResult.orderStatus.equals("3")) {
                //金价变更
                showToast("金价已经更新，请确认");
                // Status "3" means the price changed again, so the kept result and the displayed
                // figures are refreshed from this response.
                this.tradeResult = tradeResult;
                showPrices(tradeResult);
            } else {
                // Any other status only shows the server's titleMsg and keeps the screen open for
                // another attempt.
                showToast(tradeResult.titleMsg);
            }
        }
    }

    public void onCancel(View view) {
        // Hands result code 100009 back to the caller before closing.
        setResult(100009);
        finish();
    }

    public void onSellConfirm(View view) {
        // Amount, price and grams come from tradeResult rather than the first order, so the resent
        // trade carries the changed price; the other values are copied unchanged from the intent.
        showLoading("");//交易请求中
        HashMap<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("amount", tradeResult.amount);
        map.put("extension", extension);
        map.put("goldPrice", tradeResult.newPrice);
        map.put("applygrams", tradeResult.applygrams);
        map.put("buyType", buyType);
        TradeProcess.tradeProcess(this, categoryId, tradeType, paymentMethod, map);
    }

    /**
     * 启动交易结果页
     *
     * @param orderNo
     */
    private void startPayResult(String orderNo) {
        // The success and failure texts from the caller are forwarded so the result page can show
        // them.
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("succName", succName);//成功后 * 提示
        intent.putExtra("failureName", failureName);//失败后 * 提示
        // Started for a result so that onActivityResult can relay the outcome.
        startActivityForResult(intent, ValnoLorChannelActivity.REQUEST_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is routed through onCancel, so it returns the same 100009 code as the cancel button
        // and the key event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onCancel(null);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 回调处理
        if (requestCode == ValnoLorChannelActivity.REQUEST_CODE) {
            setResult(resultCode, intent);
            finish();
        }
    }
}
