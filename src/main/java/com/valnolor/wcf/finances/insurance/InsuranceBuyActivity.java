/*
 * Lets the user choose how many portions of an insurance product to buy and shows the matching
 * total before moving on to the policy details step. request fetches the product's buy info.
 * netFinishOk stores the unit price and the minimum and maximum portions, then seeds the share
 * input with the minimum. ShareInputWatcher recomputes the total on every text change and caps the
 * input at the maximum. onNextStep checks the limits again and hands the portions and the amount
 * text to InsurancePolicyInfoActivity. A 100003 result coming back from that screen is passed up
 * to the caller.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.InsurancePolicyInfoActivity;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceBuyInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;

public class InsuranceBuyActivity extends BaseActivity {

    /**
     * Request code for the policy info screen; onActivityResult only reacts to results carrying
     * this code.
     */
    public static final int REQUEST_CODE_FROM_BUY_INSURANCE = 1031;
    private String productId;
    private String categoryId;
    private CEditText shareInput;
    private TextView amountText;

    /**
     * 单元投资金额
     */
    private double unitAmount;
    /**
     * Limits are kept as the server's strings and parsed each time they are compared, so their
     * format decides which parse succeeds.
     */
    private String minBuyPortion;
    private String maxBuyPortion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_buy_activity);

        // Order matters: amountText is found in initData and shareInput in initView, both before
        // request, so netFinishOk can write into them.
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        // Looked up here rather than in initView because both the watcher and netFinishOk write
        // the total into it.
        amountText = (TextView) findViewById(R.id.amount);
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        super.initView();
        initShareInput();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void request() {
        super.request();
        // The loading indicator shown here is hidden at the start of netFinishOk.
        showLoading("");
        GetInsuranceBuyInfo.getInsuranceBuyInfo(this, productId);
    }

    private void initShareInput() {
        shareInput = (CEditText) findViewById(R.id.shareInput);
        // The watcher also fires on programmatic setText calls, including the seeding in
        // netFinishOk and the capping branch below.
        shareInput.addTextChangedListener(new ShareInputWatcher());
    }

    class ShareInputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the widget's own trimmed text rather than the Editable passed in.
            String inputString = shareInput.getText().trim();
            // parseAmount yields 0 for text it cannot parse, so unparseable, zero and negative
            // input all disable the next button and blank the total.
            if (("").equals(inputString) || parseAmount(inputString) <= 0) {
                findViewById(R.id.nextStepBtn).setEnabled(false);
                amountText.setText("");
            } else {
                findViewById(R.id.nextStepBtn).setEnabled(true);
                int value = Integer.parseInt(inputString);
                // With a maximum of 50, typing 60 rewrites the text to the maximum and moves the
                // cursor to its end. That setText re-enters afterTextChanged, which then takes the
                // else branch and shows 50 × unitAmount.
                if (value > Integer.parseInt(maxBuyPortion)) {
                    shareInput.setText(maxBuyPortion);
                    shareInput.setSelection(maxBuyPortion.length());
                } else {
                    // Total is portions times unit price to two decimals, e.g. 3 × 100.5 gives
                    // "301.50".
                    amountText.setText(String.format("%.2f", value * unitAmount));
                }
            }
        }
    }

    @Override
    public void netFinishOk(String action, BaseRes baseRes, String tag) {
        hideLoading();
        if (RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType().equals(action)) {
            // The unit price is shown first. Setting the share input below then fires the watcher,
            // which replaces it with the minimum portions × unit price.
            unitAmount = ((GetInsuranceBuyInfo) (baseRes.body)).singleAmount;
            amountText.setText(String.format("%.2f", unitAmount));
            minBuyPortion = ((GetInsuranceBuyInfo) (baseRes.body)).minBuyPortion;
            maxBuyPortion = ((GetInsuranceBuyInfo) (baseRes.body)).maxBuyPortion;
            // Keeps the part before the last dot as a whole number, e.g. "10.00" becomes "10".
            String initShareInfo = minBuyPortion.substring(0, minBuyPortion.lastIndexOf("."));
            shareInput.setText(initShareInfo);
            shareInput.setSelection(initShareInfo.length());
            //初始化头部信息
            TextView shareProductName = (TextView) findViewById(R.id.productName);
            shareProductName.setText(((GetInsuranceBuyInfo) (baseRes.body)).productName);
            //判断判断保险天数收益率是否显示
            if (((GetInsuranceBuyInfo) (baseRes.body)).array != null) {
                if (((GetInsuranceBuyInfo) (baseRes.body)).array.size() > 0) {
                    ((TextView) findViewById(R.id.holdDateLabel)).setText(((GetInsuranceBuyInfo) (baseRes.body)).array.get(0).text);
                    ((TextView) findViewById(R.id.dateNum)).setText(((GetInsuranceBuyInfo) (baseRes.body)).array.get(0).value);
                }
                if (((GetInsuranceBuyInfo) (baseRes.body)).array.size() > 1) {
                    ((TextView) findViewById(R.id.amountPerLabel)).setText(((GetInsuranceBuyInfo) (baseRes.body)).array.get(1).text);
                    ((TextView) findViewById(R.id.amountPer)).setText(((GetInsuranceBuyInfo) (baseRes.body)).array.get(1).value);

                }
            }

        }

    }

	/* 点击下一步 */

    public void onNextStep(View view) {

        // The maximum is checked before the minimum, and each failure shows its own toast with the
        // limit.
        if (Double.parseDouble(shareInput.getText()) > Double.parseDouble(maxBuyPortion)) {
            showToast("一次最多购买" + maxBuyPortion + "份");
        } else {
            if (Double.parseDouble(shareInput.getText()) >= Double.parseDouble(minBuyPortion)) {
                Intent intent = new Intent(InsuranceBuyActivity.this, InsurancePolicyInfoActivity.class);
                intent.putExtra("productId", productId);
                intent.putExtra("categoryId", categoryId);
                // Passes the raw input text and the displayed total text, not parsed numbers.
                intent.putExtra("buyPortion", shareInput.getText());
                intent.putExtra("buyAmount", amountText.getText());
                startActivityForResult(intent, REQUEST_CODE_FROM_BUY_INSURANCE);
            } else {
                showToast("本产品" + minBuyPortion + "份起购");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 100003 result from the policy screen is relayed unchanged and this screen closes, so
        // the opener receives the same code.
        if (REQUEST_CODE_FROM_BUY_INSURANCE == requestCode && 100003 == resultCode) {
            setResult(100003);
            finish();
        }
    }

    /**
     * Returns 0 for null or unparseable text, e.g. "abc" gives 0 and "-2" gives -2.0. The watcher
     * treats anything ≤ 0 as invalid.
     */
    public double parseAmount(String inputString) {
        double doubleValue = 0;
        try {
            if (inputString != null) {
                doubleValue = Double.parseDouble(inputString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return doubleValue;
    }
}
