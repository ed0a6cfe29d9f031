/*
 * Collects the amount for a fund subscription. Product identifiers come from the launching Intent,
 * and the purchase info request is sent. When netFinishOk stores the response in fundBuyInfo, it
 * fills the header, the limit and fee rows and the agreement link. While the user types,
 * AmountTextWatcher reverts edits that break the amount format and then enables or disables the OK
 * button. On OK, the amount is checked against the single-purchase limit and the minimum in
 * fundBuyInfo, then passed with the stored product fields to ValnoLorChannelActivity for a result.
 * isAmountValid and initAmountHint read fundBuyInfo without a null check, so they rely on a
 * successful response.
 */
package com.valnolor.wcf.finances.fund;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.model.GetFundBuyInfoRes;
import com.valnolor.wcf.finances.savepot.FundInBaseActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import unnamed.DisplayUtils;
import unnamed.FailureResultPage;
import unnamed.FundPurchaseResult;

/**
 * 基金申购页面
 */
public class FundPurchaseActivity extends FundInBaseActivity {
    // 基金申购信息
    private GetFundBuyInfoRes fundBuyInfo;
    private String categoryId;//类别编码
    private String extension;//外部产品类别
    /**
     * Holds the fProductId extra, while the inherited productId holds the fundCode extra; both are
     * forwarded to the checkout screen.
     */
    private String productId2;//外部产品编码
    private String yingmiUrl;//盈米跳转的url
    private String productName;//产品名字
    /**
     * Copied from the purchase info in netFinishOk and forwarded unchanged to the checkout screen
     * by initAgreement.
     */
    private String savingPotBalance;
    private int isShowSavingPotPay;
    private String fundType;
    private String fundTypeDesc;
    private String riskLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_FUND_ORDER);
        // initView reads the Intent extras that request() then sends, so it has to run first.
        initView();
        request();
    }

    @Override
    public void initView() {
        super.initView();
        categoryId = getIntent().getStringExtra("fCategoryId");
        extension = getIntent().getStringExtra("extension");
        productId2 = getIntent().getStringExtra("fProductId");
        // productId is inherited and is the code sent with the purchase info request.
        productId = getIntent().getStringExtra("fundCode");
        productName = getIntent().getStringExtra("productName");

        // Every edit passes through AmountTextWatcher, which may rewrite the text before
        // re-evaluating the OK button.
        amountInput.addTextChangedListener(new AmountTextWatcher());

        // 设置默认的提示文案
        amountInput.setHit("请输入申购金额");

        initTitle();
        findViewById(R.id.insurance_note).setVisibility(View.GONE);
    }

    @Override
    protected void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterText("输入申购金额");
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The optional hint extra adds a description row to the title and wires the quit button to
        // close the screen; without it the quit button gets no listener here.
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            title.setFundDesc(hint);
            title.getQuitBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        // Shows the loading indicator a second time before sending the purchase info request.
        initProductId();
    }

    @Override
    protected void initExtra() {
        // 显示购买页面头布局
        ViewStub viewStub = (ViewStub) findViewById(R.id.fund_header);
        // The layout must be set before setVisibility inflates the stub; otherwise the help icon
        // looked up next would not exist.
        viewStub.setLayoutResource(R.layout.purchase_fund_header);
        viewStub.setVisibility(View.VISIBLE);
        ImageView help = (ImageView) findViewById(R.id.fund_poundage_introduce);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAmountHint();
            }
        });
    }

    /**
     * 显示手续费说明
     */
    private void initAmountHint() {
        amountInput.getEditText().clearFocus();
        String hint = "";
        // A feeType of FRONT or END selects the explanation text; any other value, null included,
        // shows the dialog with empty text.
        if ("FRONT".equals(fundBuyInfo.feeType)) {
            hint = getString(R.string.fund_feetype_front);//前端收费
        } else if ("END".equals(fundBuyInfo.feeType)) {
            hint = getString(R.string.fund_feetype_end);//后端收费
        }
        final BlurDialog dialog = new BlurDialog(this);
        dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
        dialog.setTextContent(hint);
        dialog.setTextGravity(Gravity.LEFT);
        // The dialog overlays the savePotInLayout container; its close listener gives focus back
        // to the amount field.
        dialog.showIn((RelativeLayout) findViewById(R.id.savePotInLayout));
        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.close();
                amountInput.getEditText().requestFocus();
            }
        });
    }

    /**
     * 请求基金申购信息
     */
    private void initProductId() {
        showLoading("");
        GetFundBuyInfoRes.GetFundBuyInfo(this, categoryId, productId);
    }

    @Override
    protected void onRetry() {
        initProductId();
    }

    @Override
    protected boolean isNetErrorHandled(String operationType, int resultCode, String message) {
        // Reports only failures of the purchase info request as handled; other operation types
        // return false.
        return RequestInfo.GET_FUND_BUY_INFO.getOperationType().equals(operationType);
    }

    @Override
    protected void onAmountChanged() {
        // While the agreement checkbox is hidden it does not block the button.
        boolean check = true;
        if (agreementCheckBox.getVisibility() == View.VISIBLE) {
            check = agreementCheckBox.isChecked();
        }
        // For example, "0.00" keeps the button disabled and "0.01" enables it, provided the
        // agreement is checked or hidden.
        boolean amountValid = amountInput.getText().toString().length() > 0 && Double.parseDouble(amountInput.getText().toString()) > 0;
        if (check && amountValid) {
            findViewById(R.id.okBtn).setEnabled(true);
        } else {
            findViewById(R.id.okBtn).setEnabled(false);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.fund_title);
    }

    @Override
    protected String getProtocolUrl() {
        if (fundBuyInfo != null && fundBuyInfo.agreementUrl != null) {
            return fundBuyInfo.agreementUrl;
        }

        return null;
    }

    @Override
    protected int getMaxIntegerDigits() {
        // Counts the integer digits of amountLimit: "50000.00" gives 5 and "1000000" gives 7; with
        // no response or no limit it allows 8.
        return fundBuyInfo != null && fundBuyInfo.amountLimit != null ? (fundBuyInfo.amountLimit.indexOf(".") == -1 ? fundBuyInfo.amountLimit.length() : fundBuyInfo.amountLimit.indexOf("."))
                : 8;
    }

    @Override
    public void onViewProtocol(View v) {
        // Does nothing while the purchase info has not supplied an agreement URL.
        String url = getProtocolUrl();
        if (url != null) {
            Intent intent = new Intent(this, WebViewH5Activity.class);
            intent.putExtra("isHideTitleRightBtn", true);
            intent.putExtra("title", "服务协议");
            intent.putExtra("URL", url);
            startActivity(intent);
        }
    }

    /**
     * 校验金额，金额不合法时提示并返回 true
     */
    @Override
    protected boolean isAmountValid(String amount) {

        // 金额校验规则
        if (!TextUtils.isEmpty(fundBuyInfo.amountLimit)
                && Double.parseDouble(amount) - Double.parseDouble(fundBuyInfo.amountLimit) > 0) {
            // 单笔限额
            showToast("单笔购买限额为" + fundBuyInfo.amountLimit + "元");
            // A true result means the amount is rejected. For example, a limit "50000" and an
            // amount "60000" differ by 10000 > 0. Because the limit is checked first, an
            // over-limit amount never reaches the minimum check.
            return true;
        } else if (fundBuyInfo.showInfo != null && fundBuyInfo.showInfo.size() > 0
                && Double.parseDouble(amount) < Double.parseDouble(fundBuyInfo.showInfo.get(0).value)) {
            // 起购金额
            showToast("申购金额最小为" + fundBuyInfo.showInfo.get(0).value + "元");
            // The first showInfo entry's value is used as the minimum, the same value netFinishOk
            // shows in the minimum row; for example, a value "10" rejects "5".
            return true;
        }

        return false;
    }

    /**
     * Any edit that breaks a rule is replaced by the text captured in beforeTextChanged, when that
     * text passes the same checks. That setText fires the watcher again.
     */
    class AmountTextWatcher implements TextWatcher {
        /**
         * Replaced in beforeTextChanged on every change, including the revert's own setText.
         */
        private StringBuilder lastText;

        @Override
        public void afterTextChanged(Editable s) {
            String step = s.toString();
            // A revert happens only when the previous text passes the checks. For example, "12.34"
            // followed by typing "5" gives "12.345", which has too many decimals, so "12.34" is
            // restored.
            if (isRejected(step) && !isRejected(lastText.toString())) {
                amountInput.setText(lastText.toString());
            }
            if (amountInput.getText().length() == 0) {
            }

            // Runs after any revert, so the button state follows the text left in the field.
            onAmountChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastText = new StringBuilder(s);
        }

        /**
         * Any change, a revert included, resets the coupon label to its default prompt.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            ((TextView) findViewById(R.id.couponMoney)).setText("请选择");
        }

        private boolean isRejected(String step) {
            return hasMultipleDots(step) || hasTooManyDecimals(step) || exceedsMaxLength(step) || isDotOnly(step) || hasLeadingZeros(step);
        }

        private boolean hasMultipleDots(String step) {
            return step.indexOf(".") != step.lastIndexOf(".");
        }

        private boolean hasTooManyDecimals(String step) {
            // Allows at most two digits after the dot: "1.23" has dot index 1, which is not below
            // 4-3=1, so it passes; "1.234" has 1 < 2, so it is rejected.
            return step.indexOf(".") != -1 && step.indexOf(".") < step.length() - 3;
        }

        private boolean exceedsMaxLength(String step) {
            int maxLength = getMaxIntegerDigits();

            // A result of 0, from an empty amountLimit or one starting with a dot, falls back to 8
            // digits.
            if (maxLength == 0) {
                maxLength = 8;
            }

            // With maxLength 5, "123456" (no dot, length 6) and "123456.7" (dot at 6 ≥ 6) are
            // rejected, while "12345.6" passes.
            return step.indexOf(".") >= maxLength + 1 || step.indexOf(".") == -1 && step.length() > maxLength;
        }

        private boolean isDotOnly(String step) {
            return ".".equals(step);
        }

        /**
         * Counts zeros among the first two characters and rejects only when both are '0'. So "00"
         * and "005" are blocked, while "0", "05" and "0.5" pass.
         */
        private boolean hasLeadingZeros(String step) {
            int nonZero = 0;
            if (step.length() > 1) {
                if (step.charAt(0) == '0') {
                    nonZero += 1;
                }
                if (step.charAt(1) == '0') {
                    nonZero += 1;
                }
            }

            return nonZero > 1;
        }

    }

    /**
     * 点击购买
     */
    @Override
    public void onOkClick(View v) {
        // Nothing happens until the purchase info has arrived; since isAmountValid returns true on
        // a rule break, the checkout opens only for a passing amount.
        String amountMoney = amountInput.getText();
        if (fundBuyInfo != null) {
            if (!isAmountValid(amountMoney)) {
                initAgreement();
            }
        }
    }

    private void initAgreement() {
        // Opens the checkout screen with request code FUND_IN_CHECKSTAND, which onActivityResult
        // handles.
        Intent intent = new Intent(this, ValnoLorChannelActivity.class);
        intent.putExtra("amountMoney", amountInput.getText());
        intent.putExtra("fProductId", productId2);
        intent.putExtra("isShowSavingPotPay", isShowSavingPotPay);
        intent.putExtra("fundCode", productId);
        intent.putExtra("fCategoryId", categoryId);
        // Concatenates full name and code with no separator, unlike the header label that wraps
        // the code in brackets.
        intent.putExtra("productName", fundBuyInfo.fullName + fundBuyInfo.fundCode);
        intent.putExtra("extension", extension);
        intent.putExtra("savingPotBalance", savingPotBalance);
        // The result pages are passed as class names for the checkout screen to open.
        intent.putExtra("succName", FundPurchaseResult.class.getName());
        intent.putExtra("failureName", FailureResultPage.class.getName());
        intent.putExtra("yingmiUrl", yingmiUrl);
        intent.putExtra("tradeType", "INVEST");
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra("hint", hint);
        }
        startActivityForResult(intent, GlobalConstant.FUND_IN_CHECKSTAND);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes bean, String resultCode, boolean uncertainResult) {
        // Clears the loading indicator for any finished request before the operation type is
        // checked.
        hideLoading();
        if (RequestInfo.GET_FUND_BUY_INFO.getOperationType().equals(operationType)) {
            if (noNetView != null)
                noNetView.setVisibility(View.GONE);
            // A non-success code leaves fundBuyInfo as it was, so onOkClick stays inactive after a
            // first failed load.
            if (bean.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                fundBuyInfo = (GetFundBuyInfoRes) bean.body;
                showSellerDesc(fundBuyInfo.sellerDesc, fundBuyInfo.yingmiDetailUrl);
                fundType = fundBuyInfo.fundType;
                fundTypeDesc = fundBuyInfo.fundTypeDesc;
                riskLevel = fundBuyInfo.riskLevel;
                TextView limitNote = (TextView) findViewById(R.id.limitNote);
                limitNote.setText(((GetFundBuyInfoRes) bean.body).amountLimitDesc);
                // 基金类型为 "4" 时不显示确认说明
                if (!"4".equals(((GetFundBuyInfoRes) bean.body).fundType)) {
                    TextView confirmDesc = (TextView) findViewById(R.id.confirmDesc);
                    confirmDesc.setVisibility(View.VISIBLE);
                    confirmDesc.setText(((GetFundBuyInfoRes) bean.body).confirmDesc);
                }
                TextView productName = (TextView) findViewById(R.id.name);
                productName.setText(((GetFundBuyInfoRes) bean.body).fullName + "（" + ((GetFundBuyInfoRes) bean.body).fundCode + "）");

                // The agreement text opens the agreement page only when agreementUrl is non-empty.
                findViewById(R.id.agreementProtocol).setVisibility(View.VISIBLE);
                final TextView viewProtocol = (TextView) findViewById(R.id.viewProtocol);
                viewProtocol.setText(buildProtocolSpan("我已阅读并同意" + fundBuyInfo.agreementName));
                viewProtocol.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(fundBuyInfo.agreementUrl)) {
                            Intent intent = new Intent(FundPurchaseActivity.this, WebViewH5Activity.class);
                            intent.putExtra("isHideTitleRightBtn", true);
                            intent.putExtra("title", "服务协议");
                            intent.putExtra("URL", fundBuyInfo.agreementUrl);
                            startActivity(intent);
                        }
                    }
                });
                limitNote = (TextView) findViewById(R.id.limitNote);
                // Stored for forwarding to checkout.
                savingPotBalance = ((GetFundBuyInfoRes) bean.body).savingPotBalance;
                limitNote.setText(((GetFundBuyInfoRes) bean.body).amountLimitDesc);
                // Entry 0 fills the minimum row and entry 1 fills the fee row. The fee value and
                // the struck-through original fee appear only when feeType and originalFee are
                // non-empty.
                if (((GetFundBuyInfoRes) bean.body).showInfo != null) {
                    if (((GetFundBuyInfoRes) bean.body).showInfo.size() > 0) {
                        ((TextView) findViewById(R.id.purchase_min_tile)).setText(((GetFundBuyInfoRes) bean.body).showInfo.get(0).title);
                        ((TextView) findViewById(R.id.purchase_min)).setText(((GetFundBuyInfoRes) bean.body).showInfo.get(0).value);
                    }
                    if (((GetFundBuyInfoRes) bean.body).showInfo.size() > 1) {
                        ((TextView) findViewById(R.id.poundage_title)).setText(((GetFundBuyInfoRes) bean.body).showInfo.get(1).title);
                        if (((GetFundBuyInfoRes) bean.body).feeType != null && !"".equals(((GetFundBuyInfoRes) bean.body).feeType)) {
                            String value = ((GetFundBuyInfoRes) bean.body).showInfo.get(1).value;
                            ((TextView) findViewById(R.id.poundage_value)).setText(value);
                            if (((GetFundBuyInfoRes) bean.body).originalFee != null && !"".equals(((GetFundBuyInfoRes) bean.body).originalFee)) {
                                TextView cost = (TextView) findViewById(R.id.tv_orignal_fee);
                                cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                                cost.getPaint().setAntiAlias(true);
                                cost.setText(((GetFundBuyInfoRes) bean.body).originalFee);
                            }
                        }
                    }
                    // The fee help icon is shown whenever showInfo is non-null, even when the list
                    // is empty.
                    findViewById(R.id.fund_poundage_introduce).setVisibility(View.VISIBLE);
                }
                // Both values are stored only for forwarding by initAgreement.
                isShowSavingPotPay = ((GetFundBuyInfoRes) bean.body).isShowSavingPotPay;
                yingmiUrl = ((GetFundBuyInfoRes) bean.body).yingmiUrl;
            }
        }
    }

    // 显示销售机构信息
    private void showSellerDesc(String sellerDesc, String yingmiDetailUrl) {
        // The seller view appears only for a non-empty description and gets the detail link only
        // when the description contains a fixed marker text.
        if (!TextUtils.isEmpty(sellerDesc)) {
            YingmiSellerDescView sellerDescView = (YingmiSellerDescView) findViewById(R.id.sellerDesc_yingmi);
            sellerDescView.setVisibility(View.VISIBLE);
            sellerDescView.setText(sellerDesc);
            if (sellerDesc.contains("盈米财富")) {
                sellerDescView.setUrl(this, yingmiDetailUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK or code 1081 from checkout closes this screen; any other code leaves it open
        // for another attempt.
        if (requestCode == GlobalConstant.FUND_IN_CHECKSTAND) {
            if (resultCode == RESULT_OK) {
                finish();
            } else if (resultCode == 1081) {
                finish();
            }
        } else if (requestCode == 1028) {
            // RESULT_OK for request 1028 repeats the OK action; onOkClick never reads its view
            // argument, so null is accepted.
            if (resultCode == RESULT_OK) {
                onOkClick(null);
            }
        }
    }
}
