/*
 * Shows a read-only summary of a gold withdrawal and places the order. initData copies the extras
 * from the extraction screen into the views and into extraParams. request saves those details, the
 * token from the save reply is passed to a trade-process request, and that reply fills in the
 * recipient, mobile, address, total fee and payment redirect. onNextStep opens the payment web
 * page with that redirect and order number, and the page's result is handed back to the caller.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.jsb.model.SaveDrawGoldInfo;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.finances.trade.valnolor.WebViewH5Pay;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import java.util.HashMap;
import java.util.Map;

import unnamed.ExtractFailResult;
import unnamed.JsbExtractingSuccResult;

public class JsbExtractingGoldConfirmActivity extends BaseActivity {
    private CEditText recipientsInput;
    private CEditText mobileInput;
    private TextView goldTypeView;
    private CEditText goldNumberInput;
    private TextView drawTypeView;
    private TextView supportValueView;
    private CEditText addressInput;
    private CEditText totalInput;
    /**
     * Maps the "是"/"否" text received in the supportValue extra back to "yes"/"no" for the save
     * request.
     */
    private HashMap<String, String> supportValueMap;
    /**
     * Payment page address and voucher number from a successful trade reply. They are null until
     * then and are restored from the saved state after recreation.
     */
    private String redirectUrl;
    private String orderNo;
    /**
     * Body of the save request, built in initData.
     */
    private HashMap<String, String> extraParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsb_extracting_confirm_activity);
        bindTitle();
        initView();
        initData();
        // initData must run first, because this request sends the extraParams built there. A
        // recreated screen restores the order it placed instead of placing another.
        if (savedInstanceState == null) {
            request();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Set after the views' own restore, which puts one text into every field, as their inner
        // inputs share one id.
        redirectUrl = savedInstanceState.getString("redirectUrl");
        orderNo = savedInstanceState.getString("orderNo");
        // The gold number is read from the launching intent, as in initData, rather than from the
        // bundle.
        goldNumberInput.setText(getIntent().getStringExtra("goldNum"));
        recipientsInput.setText(savedInstanceState.getString("recipientsText"));
        mobileInput.setText(savedInstanceState.getString("mobileText"));
        addressInput.setText(savedInstanceState.getString("addressText"));
        totalInput.setText(savedInstanceState.getString("totalText"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys pair one-to-one with the reads in onRestoreInstanceState.
        outState.putString("redirectUrl", redirectUrl);
        outState.putString("orderNo", orderNo);
        outState.putString("recipientsText", recipientsInput.getEditText().getText().toString());
        outState.putString("mobileText", mobileInput.getEditText().getText().toString());
        outState.putString("addressText", addressInput.getEditText().getText().toString());
        outState.putString("totalText", totalInput.getEditText().getText().toString());
    }

    @Override
    public void request() {
        super.request();
        // The indicator stays up through this save and through the trade call it leads to. Only
        // the TRADE_PROCESS branch hides it.
        showLoading("");
        SaveDrawGoldInfo.saveDrawGoldInfo(this, extraParams);
    }

    private void bindTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        recipientsInput = (CEditText) findViewById(R.id.recipients);
        // Every field is disabled. The screen only displays values taken from the extras or from
        // the trade reply.
        recipientsInput.getEditText().setEnabled(false);
        mobileInput = (CEditText) findViewById(R.id.mobile);
        mobileInput.getEditText().setEnabled(false);
        goldTypeView = (TextView) findViewById(R.id.goldType);
        goldTypeView.setEnabled(false);
        goldNumberInput = (CEditText) findViewById(R.id.goldNumber);
        goldNumberInput.getEditText().setEnabled(false);
        drawTypeView = (TextView) findViewById(R.id.drawType);
        drawTypeView.setEnabled(false);
        supportValueView = (TextView) findViewById(R.id.supportValue);
        supportValueView.setEnabled(false);
        addressInput = (CEditText) findViewById(R.id.address);
        addressInput.getEditText().setEnabled(false);
        totalInput = (CEditText) findViewById(R.id.total);
        totalInput.getEditText().setEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
        initSupportValueMap();
        Intent intent = getIntent();
        String recipients = intent.getStringExtra("recipients");
        String mobile = intent.getStringExtra("mobile");
        String goldType = intent.getStringExtra("goldType");
        String goldTypeCode = intent.getStringExtra("goldTypeCode");
        String goldNum = intent.getStringExtra("goldNum");
        String drawType = intent.getStringExtra("drawType");
        String drawTypeCode = intent.getStringExtra("drawTypeCode");
        String supportValue = intent.getStringExtra("supportValue");
        String province = intent.getStringExtra("province");
        String city = intent.getStringExtra("city");
        String region = intent.getStringExtra("region");
        String address = intent.getStringExtra("address");

        // Only these four views are filled from the extras. Recipients, mobile, address and total
        // wait for the trade reply.
        this.goldTypeView.setText(goldType);
        this.goldNumberInput.setText(goldNum);
        this.drawTypeView.setText(drawType);
        this.supportValueView.setText(supportValue);

        extraParams.put("categoryId", getIntent().getStringExtra("categoryId"));
        extraParams.put("recipients", recipients);
        extraParams.put("mobile", mobile);
        extraParams.put("goldType", goldTypeCode);
        extraParams.put("goldNum", goldNum);
        extraParams.put("drawType", drawTypeCode);

        // Works like a lookup in supportValueMap: "是" becomes "yes" and "否" becomes "no". Any
        // other text leaves supportValue out of extraParams.
        for (Map.Entry<String, String> entry : supportValueMap.entrySet()) {
            if (entry.getKey().equals(supportValue)) {
                extraParams.put("supportValue", entry.getValue().toString());
                break;
            }
        }

        // province, city and region are the text the extraction screen held when it launched this
        // one.
        extraParams.put("province", province);
        extraParams.put("city", city);
        extraParams.put("region", region);
        extraParams.put("address", address);
    }

    private void initSupportValueMap() {
        supportValueMap = new HashMap<>();
        supportValueMap.put("是", "yes");
        supportValueMap.put("否", "no");
    }

    @Override
    public void netFinishOk(String operationType, BaseRes data, String message, boolean isNetError) {
        if (RequestInfo.SAVE_DRAW_GOLD_INFO.getOperationType().equals(operationType)) {
            SaveDrawGoldInfo saveDrawGoldInfo = (SaveDrawGoldInfo) data.body;
            // An empty token shows a toast and closes the screen. Otherwise the token is wrapped
            // in a JSON extension string, so token abc becomes {"token":"abc"}, and sent with a
            // WITHDRAW trade request under the same categoryId.
            if (!TextUtils.isEmpty(saveDrawGoldInfo.token)) {
                HashMap<String, String> extendParams = new HashMap<>();
                extendParams.put("extension", "{\"token\":\"" + saveDrawGoldInfo.token + "\"}");
                TradeProcess.tradeProcess(this, getIntent().getStringExtra("categoryId"), "WITHDRAW", "VALNOLOR", extendParams);
            } else {
                showToast("保存提金订单信息失败");
                finish();
            }
        } else if (RequestInfo.TRADE_PROCESS.getOperationType().equals(operationType)) {
            hideLoading();
            TradeProcess.TradeResult tradeResult = ((TradeProcess) data.body).tradeResult;
            // Only orderStatus "1" keeps the screen open. In that case the reply supplies the
            // contact fields and total, and redirectUrl and orderNo are stored for onNextStep. Any
            // other status shows titleMsg and closes.
            if (tradeResult.orderStatus.equals("1")) {
                recipientsInput.setText(tradeResult.applicantName);
                mobileInput.setText(tradeResult.applicantMobile);
                addressInput.setText(tradeResult.address);
                totalInput.setText(tradeResult.totalFee + "元");
                redirectUrl = tradeResult.redirectForm;
                orderNo = tradeResult.voucherNo;
                GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_JSB_EXTRACT_GOLD_SUCCESS);
            } else {
                showToast(tradeResult.titleMsg);
                finish();
            }
        }
    }

    public void onNextStep(View view) {
        Intent intent = new Intent(this, WebViewH5Pay.class);
        intent.putExtra("url", redirectUrl);
        intent.putExtra("orderNo", orderNo);
        // The result screens are passed as class-name strings, not as classes.
        intent.putExtra("succName", JsbExtractingSuccResult.class.getName());
        intent.putExtra("failureName", ExtractFailResult.class.getName());
        startActivityForResult(intent, GlobalConstant.JSB_EXTRACTING_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The payment result goes back to the extraction screen, whose JSB_NEXT_CONFIRM branch
        // passes it on again to its own caller.
        if (requestCode == GlobalConstant.JSB_EXTRACTING_PAY) {
            setResult(resultCode, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
