/*
 * Shows an old and a new gold price with the grams and amount of a pending purchase, and lets the
 * user confirm the buy at the new price or cancel it. The PriceChange comes in the starting
 * intent, together with product, category, extension and result class names that are passed
 * through. Confirming sends CreateOrder again from the current priceChange, and netFinishOk acts
 * on the reply's returnCode. A pay result started from here is handed back to the caller with its
 * code and data; cancel and the back key both return result code 100009.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.PayResultActivity;
import com.valnolor.wcf.checkstand.ValnoLorChannelActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.finances.savepot.modle.CreateOrder;

import unnamed.DialogOkClick;

/**
 *
 * 买入金价格变更确认
 *
 */
public class BuyGoldPriceChangeConfirmActivity extends BaseActivity {
    /**
     * Replaced when a reply has returnCode "102", so the next confirm sends the newer price, grams
     * and amount.
     */
    private CreateOrder.PriceChange priceChange;
    private String productId;
    private String categoryId;
    private String extension;
    private String successName;
    private String failureName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_price_change_confirm_activity);
        priceChange = (CreateOrder.PriceChange)getIntent().getSerializableExtra("priceChange");
        productId = getIntent().getStringExtra("fProductId");
        categoryId = getIntent().getStringExtra("fCategoryId");
        extension = getIntent().getStringExtra("extension");
        // The result class names are not used here except to pass them on to PayResultActivity.
        successName = getIntent().getStringExtra("succName");
        failureName = getIntent().getStringExtra("failureName");
        showPriceChange(priceChange);
    }

    /** show price change */
    private void showPriceChange(CreateOrder.PriceChange priceChange) {
        // When the extra is missing, the price and amount views keep whatever text the layout gave
        // them.
        if(priceChange != null) {
            ((TextView)findViewById(R.id.newAuPrice)).setText(priceChange.newPrice + "元/克");
            ((TextView)findViewById(R.id.oldAuPrice)).setText(priceChange.oldPrice + "元/克");
            ((TextView)findViewById(R.id.buyAuGrams)).setText(priceChange.applygrams + "克");
            ((TextView)findViewById(R.id.tradeAmount)).setText(priceChange.amount + "元");
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String msg) {
        if (RequestInfo.CREATE_ORDER.getOperationType().equals(operationType)) {
            // The wait dialog opened by onSellConfirm is hidden only for a CREATE_ORDER reply.
            hideWaitDialog();
            CreateOrder.Body body = ((CreateOrder) baseRes).body;
            if("101".equals(body.returnCode)) {
                // A "101" reply with any errorCode other than "1" does nothing beyond hiding the
                // dialog.
                if("1".equals(body.checkResult.errorCode)) {
                    openPayResult(body);
                }
            }else if("102".equals(body.returnCode)) {
                Toast.makeText(this, "金价已经更新，请确认", Toast.LENGTH_LONG).show();
                priceChange = body.priceChange;
                showPriceChange(priceChange);
            }else if("103".equals(body.returnCode)){
                showErrorDialog(body.checkResult.errorMsg);
            }
        }
    }

    public void onCancel(View v) {
        setResult(100009);
        finish();
    }
    public void onSellConfirm(View v) {
        showWaitDialog("");
        // Sends the amount, newPrice and applygrams now held in priceChange, along with the
        // categoryId and extension taken from the starting intent.
        CreateOrder.createOrder(productId, categoryId, "", priceChange.amount, extension, "SAVINGPOT", null, priceChange.newPrice, priceChange.applygrams, this);
    }
    private void openPayResult(CreateOrder.Body body) {
        Intent intent = new Intent(this, PayResultActivity.class);
        intent.putExtra("orderNo", body.orderNo);
        intent.putExtra("succName", successName);
        intent.putExtra("failureName", failureName);
        // Using ValnoLorChannelActivity.REQUEST_CODE makes onActivityResult forward the pay
        // result's code and data to the caller, then close this screen.
        startActivityForResult(intent, ValnoLorChannelActivity.REQUEST_CODE);
    }
    private void showErrorDialog(String msg) {
        CDialog customDialog = new CDialog(this, R.style.dialog);
        customDialog.setContentView(R.layout.custom_dialog);
        customDialog.setMsg(msg);
        customDialog.setBtnOkTxt(getString(R.string.sure));
        customDialog.setClickDialogListener(new DialogOkClick(this));
        customDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // Back is consumed here instead of reaching the base class, so it sets the same 100009
        // result as the cancel button.
        if (keyCode==KeyEvent.KEYCODE_BACK)
        {
            onCancel(null);// 返回键等同取消
            res = true;
        }
        else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code from the pay result screen is passed through unchanged, not only
        // success.
        if (requestCode == ValnoLorChannelActivity.REQUEST_CODE) {
            setResult(resultCode, data);
            finish();
        }
    }
}
