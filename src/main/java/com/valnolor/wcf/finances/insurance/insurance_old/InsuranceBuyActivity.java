/*
 * Lets the user choose how many portions of one insurance product to buy and shows the resulting
 * price. onCreate reads productId and categoryId from the launching intent, then requests the
 * product's buy info. netFinishOk stores the unit amount and the minimum and maximum portions,
 * then pre-fills the input with the minimum. A text watcher on the input keeps the next-step
 * button and the price text in step with what is typed. onNextStep checks the typed count against
 * the range before opening the policy info screen, and a 100003 result from that screen is passed
 * back before this screen closes.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetInsuranceBuyInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;

/**
 * 保险产品购买页
 */
public class InsuranceBuyActivity extends BaseActivity {
    private CEditText amountInput;

    //购买金额
    private TextView amountText;
    /**
     * Portion limits are kept as the server's strings. They stay null until the buy info arrives,
     * and both the watcher and onNextStep parse them.
     */
    private String maxBuyPortion;
    private String minBuyPortion;
    //单份金额
    private double unitAmount;
    private String productId;
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_buy_activity);
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        amountText = (TextView) this.findViewById(R.id.amount);
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        super.initView();
        initAmountInput();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        GetInsuranceBuyInfo.getInsuranceBuyInfo(this, productId);
    }


    private void initAmountInput() {
        amountInput = (CEditText) findViewById(R.id.shareInput);
        amountInput.addTextWatcher(new AmountTextWatcher());
    }

    class AmountTextWatcher implements TextWatcher {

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
            // Reads the widget's trimmed text rather than s. Empty input, input that parseAmount
            // cannot read (it returns 0) or a non-positive value disables the next-step button and
            // clears the price.
            String tmp = amountInput.getText().trim();
            if (!"".equals(tmp) && !(parseAmount(tmp) <= 0)) {
                findViewById(R.id.nextStepBtn).setEnabled(true);
                // Example: with unitAmount 100.0, input "3" gives the price text "300.00". Input
                // above maxBuyPortion is replaced by the maximum and the cursor is moved to its
                // end, and the price is not recomputed in that pass.
                int intValue = Integer.parseInt(tmp);
                if (intValue > Integer.parseInt(maxBuyPortion)) {
                    amountInput.setText(maxBuyPortion);
                    amountInput.setSelection(maxBuyPortion.length());
                } else {
                    amountText.setText(String.format("%.2f", intValue * unitAmount));
                }
            } else {
                findViewById(R.id.nextStepBtn).setEnabled(false);
                amountText.setText("");
            }
        }

    }

    @Override
    public void netFinishOk(String operType, BaseRes baseRes,
            String originalOper, boolean isCancel) {
        hideLoading();
        if (RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType().equals(operType)) {
            unitAmount = ((GetInsuranceBuyInfo) baseRes.body).singleAmount;
            amountText.setText(String.format("%.2f", unitAmount));
            // Both limits are stored before the input is filled below, since the watcher parses
            // maxBuyPortion whenever it runs.
            minBuyPortion = ((GetInsuranceBuyInfo) baseRes.body).minBuyPortion;
            maxBuyPortion = ((GetInsuranceBuyInfo) baseRes.body).maxBuyPortion;
            
            // The minimum arrives with a fractional part. Everything from the last dot on is cut
            // so the input shows whole portions, e.g. "1.00" becomes "1".
            String tmp = minBuyPortion.substring(0, minBuyPortion.lastIndexOf("."));
            amountInput.setText(tmp);
            amountInput.setSelection(tmp.length());
            
            ((TextView) this.findViewById(R.id.productName)).setText(((GetInsuranceBuyInfo) baseRes.body).productName);
            // Up to two label/value pairs from array fill the holding-period and per-amount rows.
            // Entries that are missing leave those rows as they were.
            if (((GetInsuranceBuyInfo) baseRes.body).array != null) {
                if (((GetInsuranceBuyInfo) baseRes.body).array.size() > 0) {
                    ((TextView) this.findViewById(R.id.holdDateLabel))
                            .setText(((GetInsuranceBuyInfo) baseRes.body).array.get(0).text);
                    ((TextView) this.findViewById(R.id.dateNum)).setText(((GetInsuranceBuyInfo) baseRes.body).array.get(0).value);
                }
                if (((GetInsuranceBuyInfo) baseRes.body).array.size() > 1) {
                    ((TextView) this.findViewById(R.id.amountPerLabel))
                            .setText(((GetInsuranceBuyInfo) baseRes.body).array.get(1).text);
                    ((TextView) this.findViewById(R.id.amountPer)).setText(((GetInsuranceBuyInfo) baseRes.body).array.get(1).value);
                }
            }
        }
    }

    public void onNextStep(View v) {
        // Checks the upper limit first, then the lower one. Only a count inside both opens the
        // policy info screen, passing the typed portions and the formatted price text. Example:
        // with min "5.00", input "3" shows the minimum-purchase toast.
        if (Double.parseDouble(amountInput.getText()) > Double.parseDouble(maxBuyPortion)) {
            showToast("一次最多购买" + maxBuyPortion + "份");
        } else if (Double.parseDouble(amountInput.getText()) >= Double.parseDouble(minBuyPortion)) {
            Intent intent = new Intent(this, InsurancePolicyInfoActivity.class);
            intent.putExtra("productId", productId);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("buyPortion", amountInput.getText());
            intent.putExtra("buyAmount", amountText.getText());
            this.startActivityForResult(intent, GlobalConstant.BUY_INSURANCE_PAY);
        } else {
            showToast("本产品" + minBuyPortion + "份起购");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the payment flow ends with result 100003, the same code is handed to this screen's
        // caller and the screen closes, so the whole buy chain unwinds.
        if (requestCode == GlobalConstant.BUY_INSURANCE_PAY
                && 100003 == resultCode) {
            setResult(100003);
            finish();
        }
    }

    /**
     * Returns 0 for null or for text that Double cannot parse, so callers treat bad input like an
     * empty amount.
     */
    public double parseAmount(String amount) {
        if (amount != null) {
            try {
                return Double.parseDouble(amount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}
