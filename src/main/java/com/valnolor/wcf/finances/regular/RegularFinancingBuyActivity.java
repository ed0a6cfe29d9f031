/*
 * Runs the purchase screen for one fixed-term product. onCreate reads the product ids from the
 * intent, builds the views and requests the buy instruction; netFinishOk then binds limits and
 * labels and may prefill or lock the amount input. While the user types, ExpectedIncomeWatcher
 * shows the expected income and onAmountChanged enables OK once an amount above zero is entered
 * and the agreement is accepted. Pressing OK runs local limit checks and then a server amount
 * check; a successful check opens the payment channel screen with the amount, any chosen coupon
 * and the redpacket id. The instruction, coupon value and redpacket id are fields shared by these
 * steps.
 */
package com.valnolor.wcf.finances.regular;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.regular.model.BuyFixedTimeProductInstruction;
import com.valnolor.wcf.finances.savepot.FundInBaseActivity;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.math.BigDecimal;

import unnamed.BuyAmountChecker;
import unnamed.PayFailureResult;
import unnamed.PaySuccessResult;

/**
 * 定期购买页面
 */
public class RegularFinancingBuyActivity extends FundInBaseActivity {
    /**
     * 定期购买说明
     */
    private BuyFixedTimeProductInstruction instruction;
    /**
     * 期望收益
     */
    private Double profitPerRmb;
    /**
     * Sent with the instruction request, the coupon screen and the payment screen; a coupon result
     * can replace it along with categoryId.
     */
    private String productId3;
    private String categoryId;
    private String productName;
    private TextView couponMoneyView;
    private RelativeLayout couponLayout;
    /**
     * Coupon value string returned by the coupon screen. The display drops its last character,
     * while the payment amount calculation drops its last two before parsing.
     */
    private String couponMoney;
    /**
     * Sent to the payment screen; reset to an empty string when the payment screen returns 100003.
     */
    private String redpacketId;
    /**
     * Amount returned by the coupon screen. Only initView copies it into the input, so on first
     * creation it is null and the input starts empty.
     */
    private String amount;
    private TextView confirmDescView;
    /**
     * Request code for the coupon screen, matched in onActivityResult.
     */
    private int couponRequestCode = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GAMethod.gaEvent(getBaseActivity(), "App_Click_Regular_Product_Order");
        // initView must run before initEvent, because couponLayout is looked up in initView and
        // only gets its listener in initEvent. The request goes last so the views exist when the
        // response is bound.
        initData();
        initView();
        initEvent();
        // Until the instruction arrives, instruction is null: getMaxIntegerDigits falls back to 8
        // and isAmountValid reports no problem.
        request();

    }

    @Override
    public void initData() {

        productId3 = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
        productName = getIntent().getStringExtra("productName");

    }

    @Override
    public void request() {
        // The loading indicator is hidden in netFinishOk once the instruction response arrives.
        showLoading("");
        BuyFixedTimeProductInstruction.getBuyFixedTimeProductInstruction(this,
                productId3,
                categoryId);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void initEvent() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterText(getString(R.string.purchase_regular_title));
        title.setLeftTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The coupon picker opens only after an amount is typed, because the coupon screen
        // receives the current amount.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (amountInput.getText().toString() != null && (!"".equals(amountInput.getText().toString()))) {
                    initAmountHint();
                } else {
                    showToast("请先输入购买金额");
                }
            }
        });
    }

    @Override
    public void initView() {
        ((LinearLayout) findViewById(R.id.insurance_note)).setVisibility(View.GONE);
        if(amount != null) {
            amountInput.setText(amount);
            amountInput.setSelection(amount.length());
        }
        amountInput.setHit(getResources().getString(R.string.purchase_regular_hit));
        couponMoneyView = (TextView) findViewById(R.id.couponMoney);
        couponMoneyView.setTextColor(0xFF999999);
        couponMoneyView.setTextSize(14);
        // Shows the coupon as a negative value with its last character cut off. Without a coupon
        // it shows the placeholder 请选择, which initProductId later tests to decide whether to
        // subtract a coupon.
        if (couponMoney != null) {
            couponMoneyView.setText("-" + couponMoney.substring(0, couponMoney.length() - 1));
        } else {
            couponMoneyView.setText("请选择");
        }
        couponLayout = (RelativeLayout) findViewById(R.id.couponLayout);
        couponLayout.setVisibility(View.VISIBLE);
        confirmDescView = (TextView) findViewById(R.id.confirmDesc);
        confirmDescView.setVisibility(View.VISIBLE);
        // Recomputes the expected income after every edit of the amount.
        amountInput.addTextWatcher(new ExpectedIncomeWatcher());
        agreementCheckBox.setVisibility(View.VISIBLE);
    }


    /**
     *转向 优惠券和其他金额提示页面
     */
    private void initAmountHint() {
        // Passes the product ids and the typed amount to the coupon screen; its OK result comes
        // back under couponRequestCode.
        Intent intent = new Intent(this, CouponActivity.class);
        intent.putExtra("productId", productId3);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("amount", amountInput.getText().toString());
        startActivityForResult(intent, couponRequestCode);
    }

    @Override
    protected void initExtra() {
        // Fills the fund_header stub with the money_cat_buy layout.
        ViewStub stub = (ViewStub) findViewById(R.id.fund_header);
        stub.setLayoutResource(R.layout.money_cat_buy);
        stub.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onRetry() {
        request();
    }

    @Override
    protected boolean isNetErrorHandled(String type, int errorCode,
                                        String errorMsg) {
        // Returns true only for the instruction request's operation type; onRetry then sends that
        // request again.
        return RequestInfo.GET_BUY_FIXED_TIME_PRODUCT_INSTRUTION.getOperationType()
                .equals(type);
    }

    @Override
    protected void onAmountChanged() {
        // When the agreement checkbox is hidden, the agreement counts as accepted.
        boolean agreeProtocolFlag = true;

        if (agreementCheckBox.getVisibility() == View.VISIBLE) {
            agreeProtocolFlag = agreementCheckBox.isChecked();
        }

        boolean amountFlag = false;

        // The amount must be non-empty and parse above zero: "0" keeps OK disabled, while "100"
        // with the agreement checked enables it.
        if (amountInput.getText().toString().length() > 0
                && Double.parseDouble(amountInput.getText().toString()) > 0) {
            amountFlag = true;
        }

        if (agreeProtocolFlag && amountFlag) {
            findViewById(R.id.okBtn).setEnabled(true);
        } else {
            findViewById(R.id.okBtn).setEnabled(false);
        }
    }

    @Override
    protected String getProtocolUrl() {
        // Null when the instruction or its URL is missing; onViewProtocol then does nothing.
        return instruction == null || instruction.agreementUrl == null? null : instruction.agreementUrl;
    }

    @Override
    protected int getMaxIntegerDigits() {
        // Digits before the decimal point of maxAmount: "50000.00" gives 5 and "200000" gives 6.
        // The fallback is 8 when the instruction or maxAmount is absent.
        return instruction == null || TextUtils.isEmpty(instruction.maxAmount) ? 8 :
                (instruction.maxAmount.indexOf(".") == -1 ? instruction.maxAmount.length() : instruction.maxAmount.indexOf("."));
    }

    @Override
    protected boolean isAmountValid(String amount) {
        // Returns true when the amount breaks a limit, after showing a toast, and false otherwise;
        // onOkClick continues only on false. Checks run only when the instruction is loaded and
        // the surplus is at least the minimum; otherwise the result is false.
        boolean flag = false;
        if (instruction != null
                && Double.parseDouble(instruction.surplusAmount) >= Double
                .parseDouble(instruction.minAmount)) {
            // The checks run in order (over max, under min, over surplus), so at most one toast
            // appears. With max 50000, min 1000 and surplus 20000: 60000 hits the limit, 500 the
            // minimum, 30000 the shortage, and 5000 passes.
            if (!instruction.maxAmount.equalsIgnoreCase("")
                    && Double.parseDouble(amount)
                    - Double.parseDouble(instruction.maxAmount) > 0) {
                showToast("单笔申购限额为" + instruction.maxAmount
                        + "元");
                flag = true;
            } else if (instruction.minAmount != null
                    && Double.parseDouble(amount) < Double
                    .parseDouble(instruction.minAmount)) {
                showToast("申购金额最小为" + instruction.minAmount
                        + "元");
                flag = true;
            } else if (Double.valueOf(amountInput.getText()) > Double
                    .valueOf(instruction.surplusAmount)) {

                showToast("剩余份额不足");
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void onOkClick(View view) {
        String amount = amountInput.getText();
        // The server check runs only when the local limits pass. Its response reaches netFinishOk,
        // and on success it leads to initProductId.
        if (!isAmountValid(amount)) {
            showLoading("");
            BuyAmountChecker.checkBuyAmount(this, categoryId, productId3, amount, "");
        }
    }

    private void initProductId() {
        // amountMoney carries the full typed amount; amountShow carries it minus the coupon when
        // one is applied.
        String money = amountInput.getText();
        String amountShow = amountInput.getText();
        // A coupon counts as applied whenever the view no longer shows the placeholder. Its value,
        // minus the last two characters, is parsed and subtracted as a double: 1000 minus a parsed
        // 20 gives "980.0".
        if (!"请选择".equals(couponMoneyView.getText())) {
            amountShow = String.valueOf(Double.parseDouble(money) -
                    Double.parseDouble(couponMoney.substring(0, couponMoney.length()-2)));
        }
        Intent intent = new Intent(this, ValnoLorChannelActivity.class);
        intent.putExtra("amountMoney", money);
        intent.putExtra("amountShow", amountShow);
        intent.putExtra("fProductId", productId3);
        intent.putExtra("fCategoryId", categoryId);
        intent.putExtra("productName", productName);
        intent.putExtra("redpacketId", redpacketId);
        // The payment screen receives the class names to use for its success and failure results.
        intent.putExtra("succName", PaySuccessResult.class.getName());
        intent.putExtra("failureName", PayFailureResult.class.getName());
        intent.putExtra("tradeType", "INVEST");
        // Results for request 1016 are handled in onActivityResult.
        startActivityForResult(intent, 1016);
    }

    @Override
    public void netFinishOk(String operation, BaseRes response, String item,
                            boolean isEmpty) {

        if (RequestInfo.GET_BUY_FIXED_TIME_PRODUCT_INSTRUTION.getOperationType().equals(operation)) {
            hideLoading();
            // instruction is stored before the result code is checked, so a failed response also
            // replaces it.
            instruction = (BuyFixedTimeProductInstruction)response.body ;
            // On success the labels are bound; productInfo must hold at least two entries.
            if (response.head.code == (NetworkResultInfo.SUCCESS.getValue())) {

                ((TextView) findViewById(R.id.productName)).setText(instruction.productName);

                ((TextView) findViewById(R.id.investAmountLabel)).setText(instruction.productInfo.get(0).title);

                ((TextView) findViewById(R.id.investAmount)).setText(instruction.productInfo.get(0).value);

                ((TextView) findViewById(R.id.purchaseLabel)).setText(instruction.productInfo.get(1).title);

                ((TextView) findViewById(R.id.purchaseAmount)).setText(instruction.productInfo.get(1).value);

                ((TextView) findViewById(R.id.limitNote)).setText(instruction.amountLimitDesc);

                // Used by ExpectedIncomeWatcher for the income estimate.
                profitPerRmb = PayGlobalInfo.sToD(instruction.profitPerRmb);

                agreementCheckBox.setChecked(true);

                findViewById(R.id.viewProtocol).setVisibility(View.VISIBLE);


                ((TextView) findViewById(R.id.viewProtocol))
                        .setText(buildProtocolSpan("我已阅读并同意《产品购买协议》"));

                // When the surplus is not above the minimum, the input is filled with the surplus
                // and locked.
                if(Double.parseDouble(instruction.surplusAmount) <= Double.parseDouble(instruction.minAmount)) {
                    amountInput.setText(instruction.surplusAmount);
                    amountInput.setInputEnabled(false);
                } else {
                    amountInput.setInputEnabled(true);
                }

                // The category branch then sets editability again. Other categories can edit only
                // when surplus > min. For "1066" and "132" the input stays editable and is
                // prefilled with the surplus when maxAmount is empty or the surplus is below it,
                // otherwise with maxAmount: surplus 3000 and max 5000 gives 3000; surplus 8000 and
                // max 5000 gives 5000.
                if (!"1066".equals(categoryId) && !"132".equals(categoryId)) {
                    amountInput.setInputEnabled(Double.parseDouble(instruction.surplusAmount) > Double.parseDouble(instruction.minAmount));
                } else {
                    if (TextUtils.isEmpty(instruction.maxAmount)
                            || Double.parseDouble(instruction.surplusAmount) < Double.parseDouble(instruction.maxAmount)) {
                        amountInput.setText(instruction.surplusAmount);
                        amountInput.setInputEnabled(true);
                        amountInput.setSelection(instruction.surplusAmount.length());
                    } else {
                        amountInput.setText(instruction.maxAmount);
                        amountInput.setInputEnabled(true);
                        amountInput.setSelection(instruction.maxAmount.length());
                    }
                }

            }
        } else if (RequestInfo.CHECK_BUY_AMOUNT.getOperationType().equals(operation)) {
            hideLoading();
            // A successful amount check moves on to payment; a failure only hides the loading
            // indicator.
            if (response.head.code == (NetworkResultInfo.SUCCESS.getValue())) {

                initProductId();
            }
        }
    }

    @Override
    public void onViewProtocol(View view) {
        if (getProtocolUrl() != null) {
            Intent intent = new Intent(this,WebViewH5Activity.class);
            intent.putExtra("title","产品购买协议");
            intent.putExtra("isHideTitleRightBtn",true);
            intent.putExtra("URL",getProtocolUrl());
            startActivity(intent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // When the payment screen returns 100003, the instruction is reloaded and the coupon
        // cleared, so the next payment neither subtracts it nor sends the old redpacket id.
        if (requestCode == 1016 && resultCode == 100003) {
            request();


            couponMoneyView.setText("请选择");
            redpacketId = "";
        } else if(requestCode == 1028 && resultCode == RESULT_OK) {
            onOkClick(null);
        } else if(requestCode == couponRequestCode && resultCode == RESULT_OK) {
            // The coupon screen's result overwrites the product ids, amount, redpacket id and
            // coupon value.
            productId3 = data.getStringExtra("productId");
            categoryId = data.getStringExtra("categoryId");
            amount = data.getStringExtra("amount");
            redpacketId = data.getStringExtra("redpacketId");
            couponMoney = data.getStringExtra("couponMoney");
            // A missing or empty coupon value brings back the placeholder.
            if (couponMoney != null && !"".equals(couponMoney)) {
                couponMoneyView.setText("-" + couponMoney.substring(0, couponMoney.length() - 1));
            } else {
                couponMoneyView.setText("请选择");
            }

        }

    }

    class ExpectedIncomeWatcher extends AmountTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Defaults to 0 before the instruction loads, so the estimate reads 0.00 instead of
            // failing on null unboxing.
            if (profitPerRmb == null) {
                profitPerRmb = 0.0;
            }
            super.afterTextChanged(s);
            // Income is profitPerRmb times the amount, rounded half-up to two decimals: 0.05 ×
            // 1000 shows 预计收益50.00元. An empty input shows 0.
            BigDecimal bigDecimalbProfitPerRmb = new BigDecimal(profitPerRmb);
            String editTextStr = amountInput.getEditText().getText().toString();
            if(TextUtils.isEmpty(editTextStr)) {
                confirmDescView.setText("预计收益0元");
            } else {
                BigDecimal bigDecimaleditTextStr = new BigDecimal
                        (editTextStr);
                BigDecimal myInvest = bigDecimalbProfitPerRmb.
                        multiply(bigDecimaleditTextStr);
                BigDecimal bigDecimalmyInvest = myInvest.setScale(2, BigDecimal.ROUND_HALF_UP);
                confirmDescView.setText("预计收益" + bigDecimalmyInvest.toString() + "元");
            }

        }
    }


}
