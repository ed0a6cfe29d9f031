/*
 * Lets the user set up a recurring fund investment: a payment source (saving-pot balance or the
 * first bank card), an amount, a monthly (days 1 to 28) or weekly (1 to 5) schedule, and agreement
 * to the service terms. onCreate reads intent extras before the views use them, wires the
 * listeners, then requests the fund buy info and the card list. Submitting validates the input,
 * asks for the pay password, fetches a salt and sends the salted password with the plan.
 * netFinishOk routes each response by operation type and chains the next call, ending in a result
 * screen or a withholding web page, whose outcomes come back through onActivityResult.
 */
package com.valnolor.wcf.finances.fund;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.model.ApplyIntellectInvest;
import com.valnolor.wcf.finances.fund.model.GetFundBuyInfoRes;
import com.valnolor.wcf.finances.fund.model.QueryIntellectConfig;
import com.valnolor.wcf.finances.fund.model.WithHolding;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.model.GetPaymentMode;
import com.valnolor.wcf.finances.trade.valnolor.WebViewH5Pay;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.io.Serializable;
import java.util.Locale;

import unnamed.DateSelectorDialog;
import unnamed.PasswordDialog;
import unnamed.PasswordEncryptor;

/**
 * 基金捷径服务设置页
 */

public class FundAutoInvestmentActivity extends BaseActivity {
    private String agreementUrl;
    private String agreementName;
    private String[] monthDayOptions;
    private String[] weekOptions;
    private String[] cycleOptions;
    /**
     * Sent as the cycle parameter. It starts as month and becomes week when the second cycle
     * option is picked.
     */
    private String transferCycleType = "month";
    private String payMethod;
    private String categoryId;
    private String fundCode;
    private String configId;
    /**
     * One-based index of the last picker choice, sent as the transfer date. The date picker
     * therefore has to be used after the cycle picker so that this holds the date and not the
     * cycle.
     */
    private int transferDateIndex;
    /**
     * Minimum amount parsed from the first showInfo entry of the fund buy info; it is 0 until that
     * response arrives.
     */
    private double minInvestAmount;
    private double savingPotBalance;
    private PasswordDialog passwordDialog;
    private String payPassword;
    /**
     * Sent with the apply request. It is filled from the intent or from a MODIFY result, and set
     * to 0 when still empty at submit time.
     */
    private String modify;
    private String bankcardId;
    /**
     * Single-payment limit of the first bank card. It stays 0 until the card list arrives, so
     * until then any card amount above 0 fails validation.
     */
    private float onceLimit;
    /**
     * Counts outstanding responses to decide when to hide the loading indicator; see the trace in
     * netFinishOk.
     */
    private int pendingRequests;
    private Button nextStepButton;
    private ImageView savingPotPayIcon;
    private ImageView cardPayIcon;
    private TextView transferDateValue;
    private TextView transferDateLabel;
    private TextView fundNameValue;
    private TextView balanceLabel;
    private TextView cardLabel;
    private TextView singleLimitLabel;
    private TextView transferCycleValue;
    private CheckBox protocolCheckBox;
    private TextView protocolLabel;
    private EditText transferAmountEdit;
    private YingmiSellerDescView sellerDescView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_auto_investment);
        // initData must run first because initView reads agreementName. initEvent needs the views
        // that initView finds, and request needs categoryId and fundCode from initData.
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initView() {
        super.initView();
        nextStepButton = (Button) findViewById(R.id.btn_next_step);
        transferDateValue = (TextView) findViewById(R.id.tv_transfer_date_value);
        savingPotPayIcon = (ImageView) findViewById(R.id.iv_save_pot_pay);
        transferDateLabel = (TextView) findViewById(R.id.transfer_date_label);
        transferAmountEdit = (EditText) findViewById(R.id.et_transfer_amount_value);
        cardPayIcon = (ImageView) findViewById(R.id.iv_card_pay);
        fundNameValue = (TextView) findViewById(R.id.tv_fund_name_value);
        fundNameValue.setText(PayGlobalInfo.checkString(
                getIntent().getStringExtra("fullName")));
        balanceLabel = (TextView) findViewById(R.id.tv_balance);
        cardLabel = (TextView) findViewById(R.id.tv_card);
        singleLimitLabel = (TextView) findViewById(R.id.tv_single_limit);
        transferCycleValue = (TextView) findViewById(R.id.tv_transfer_cycle_value);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_agreement_protocol);
        protocolLabel = (TextView) findViewById(R.id.tv_protocol);
        protocolCheckBox.setVisibility(View.VISIBLE);
        findViewById(R.id.rl_protocol).setVisibility(View.VISIBLE);
        protocolLabel.setText(PayGlobalInfo.checkString(agreementName));
        if (getIntent().getStringExtra("instructions") != null) {
            TextView reminderLabel = (TextView) findViewById(R.id.tv_reminder_transfer);
            reminderLabel.setText(getIntent().getStringExtra("instructions"));
        }
        sellerDescView = (YingmiSellerDescView) findViewById(R.id.sellerDesc);
        initTitle();
    }

    private void initTitle() {
        // 有提示文案时设置标题描述及“退出”按钮
        CTitle title = (CTitle) findViewById(R.id.ct_title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With a hint extra, the title shows it and its quit button returns result 1081. That is
        // the same code onActivityResult passes up from child screens.
        String currentFundDesc = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(currentFundDesc)) {
            title.setFundDesc(currentFundDesc);
            title.getQuitBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(1081);
                    finish();
                }
            });
        }
    }

    @Override
    public void initData() {
        super.initData();
        agreementName = getIntent().getStringExtra("agreementName");
        agreementUrl = getIntent().getStringExtra("agreementUrl");
        categoryId = getIntent().getStringExtra("categoryId");
        fundCode = getIntent().getStringExtra("fundCode");
        modify = getIntent().getStringExtra("modify");
        configId = getIntent().getStringExtra("configId");

        // 28 day options, day 1 to day 28; the picker index plus one is the day sent.
        monthDayOptions = new String[28];
        for (int i = 0; i < 28; i++) {
            monthDayOptions[i] = "每月" + (i + 1) + "日";
        }

        // Five weekday options; the picker index plus one is sent as the weekday number.
        weekOptions = new String[5];
        for (int i = 0; i < 5; i++) {
            weekOptions[i] = "每周" + (i + 1);
        }

        cycleOptions = new String[2];
        cycleOptions[0] = "每月";
        cycleOptions[1] = "每周";
        initPasswordDialog();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        CTitle cTitle = (CTitle) findViewById(R.id.ct_title);
        cTitle.setLeftTextClick(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        protocolLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement(agreementUrl,agreementName);
            }
        });

        transferAmountEdit.addTextChangedListener(new AmountTextWatcher());

        transferCycleValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(cycleOptions, transferCycleValue,"转入周期");
            }
        });

        transferDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a date needs a cycle first. The date label, set when the cycle was
                // chosen, decides between the 28 month days and the five week days.
                if (transferCycleValue.getText().length() == 0) {
                    showToast(getString(R.string.please_select_transfer_cycle));
                } else {
                    if (TextUtils.equals(transferDateLabel.getText(), getString(
                            R.string.transfer_date_every_month))) {
                        showOptionPicker(monthDayOptions, transferDateValue,"转入日期");
                    } else {
                        showOptionPicker(weekOptions, transferDateValue,"转入日期");
                    }
                }
            }
        });

        savingPotPayIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectSavingPot();
            }
        });

        cardPayIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectExpressCard();
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInvest();
            }
        });
    }

    /**
     * The password dialog appears only when every check in validateInput passes. Its OK button
     * continues the flow through the salt request.
     */
    private void submitInvest() {
        if (validateInput()) {
            passwordDialog.show();
        }
    }

    @Override
    public void request() {
        super.request();
        // Both requests are counted so that the loading view stays up until both have answered.
        showLoading("");
        GetFundBuyInfoRes.GetFundBuyInfo(getBaseActivity(), categoryId, fundCode);
        pendingRequests++;
        GetBankCardList.getBankCardList(getBaseActivity());
        pendingRequests++;
    }

    @Override
    public void netFinishOk(String operationType, BaseRes data, String diffOperationType,
            boolean isForbidLoop) {
        // Starting from 2, the first response leaves 1, and the second reaches 0, hides loading
        // and resets the counter to 1. From then on every response drops it to 0 and hides loading
        // again. That is why later branches call showLoading after this block.
        pendingRequests--;
        if (pendingRequests == 0) {
            hideLoading();
            pendingRequests++;
        }
        if (RequestInfo.GET_PAYMENT_MODE.getOperationType().equals(operationType)) {
            if (data.body != null) {
                GetPaymentMode res = (GetPaymentMode) data.body;
                // The balance is parsed as a double and shown in Java's default double form, so
                // 1234.5 displays as ¥1234.5.
                savingPotBalance = Double.parseDouble(res.savingPotBalance);
                balanceLabel.setText("余额：¥" + savingPotBalance);
            }
        } else if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(operationType)) {
            // Only the first card in the list supplies the label, the limit and the bankcardId
            // sent with the plan. An empty list leaves all of these unset.
            if (data.body != null
                    && ((GetBankCardList) data.body).bankCardFullInfoList != null
                    && ((GetBankCardList) data.body).bankCardFullInfoList.size() > 0) {
                cardLabel.setText(PayGlobalInfo.checkString(
                        ((GetBankCardList) data.body).bankCardFullInfoList.get(0).cardInfo));
                // Locale.US fixes the decimal point, so a limit of 5000 shows as 单笔限额5000.00元.
                singleLimitLabel.setText("单笔限额" + String.format(Locale.US, "%.2f",
                        Double.parseDouble(((GetBankCardList) data.body).bankCardFullInfoList.get(0).onceLimit)) + "元");
                onceLimit = Float.parseFloat(((GetBankCardList) data.body).bankCardFullInfoList.get(0).onceLimit);
                bankcardId = ((GetBankCardList) data.body).bankCardFullInfoList.get(0).bankcardId;
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            if (data.body != null) {
                showLoading("");
                // The password entered in the dialog is salted with the returned salt before the
                // plan is submitted, together with the cycle type and the one-based date index.
                if (TextUtils.isEmpty(modify)) {
                    modify = "0";
                }
                ApplyIntellectInvest.applyIntellectInvest(getBaseActivity(),
                        "FUND", fundCode, payMethod, bankcardId,
                        transferAmountEdit.getText().toString(), transferCycleType,
                        "" + transferDateIndex, modify, configId,
                        PasswordEncryptor.encryptWithSalt(payPassword, ((GetSalt) data.body).salt));
            }
        } else if (RequestInfo.APPLY_INTELLECT_INVEST.getOperationType().equals(operationType)) {
            if (data.body != null) {
                // A checkResult with code 2 shows an alert inside the password dialog, and code 3
                // shows an error there. Code 1 or any other code shows nothing, and the dialog
                // stays as it is.
                if (((ApplyIntellectInvest) data.body).checkResult != null) {
                    if (!PayGlobalInfo.checkString(((ApplyIntellectInvest) data.body).checkResult.errorCode).equals("1")) {
                        if (PayGlobalInfo.checkString(((ApplyIntellectInvest) data.body).checkResult.errorCode).equals("2")) {
                            passwordDialog.showAlertDialog(((ApplyIntellectInvest) data.body).checkResult.errorMsg);
                        } else if (PayGlobalInfo.checkString(((ApplyIntellectInvest) data.body).checkResult.errorCode).equals("3")) {
                            passwordDialog.showErrorDialog(((ApplyIntellectInvest) data.body).checkResult.errorMsg);
                        }
                    }
                } else {
                    // Without a checkResult, the dialog and keyboard close and the business code
                    // decides the next step. 1 fetches the saved config, 0 shows the server
                    // message, 4004 starts withholding signing, and anything else shows a generic
                    // error.
                    if (passwordDialog.isShowing()) {
                        passwordDialog.dismiss();
                        closeSoftInput(transferAmountEdit);
                    }
                    if (TextUtils.equals(((ApplyIntellectInvest) data.body).code, "1")) {
                        QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "FUND", fundCode);
                    } else if (TextUtils.equals(((ApplyIntellectInvest) data.body).code, "0")) {
                        showToast(((ApplyIntellectInvest) data.body).msg);
                    } else if (TextUtils.equals(((ApplyIntellectInvest) data.body).code, "4004")) {
                        // 没有签指定协议
                        showLoading("");
                        WithHolding.withHolding(getBaseActivity(), "http://www.payapp.example/public/success#close");
                    } else {
                        showToast("系统错误，请稍后再试");
                    }
                }
            }
        } else if (RequestInfo.WITH_HOLDING.getOperationType().equals(operationType)) {
            if (data.body != null) {
                // The signing page opens with result checking turned off. Its outcome returns
                // through onActivityResult under AUTO_INVEST.
                Intent webIntent = new Intent(getBaseActivity(), WebViewH5Pay.class);
                webIntent.putExtra("isNotCheckResult", true);
                webIntent.putExtra("url", ((WithHolding) data.body).url);
                startActivityForResult(webIntent, GlobalConstant.AUTO_INVEST);
            }
        } else if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(operationType)) {

        } else if (RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType().equals(operationType)) {
            // The flow continues only when the config has an id. The whole response goes as a
            // Serializable extra, with oldResult false and the hint forwarded when present.
            if (data.body != null && ((QueryIntellectConfig) data.body).configId != null) {
                Intent mIntent = new Intent(getBaseActivity(),
                        FundAutoInvestmentResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("queryIntellectConfig", (Serializable) data.body);
                mIntent.putExtra("oldResult", false);
                mIntent.putExtras(bundle);
                String currentFundDesc = getIntent().getStringExtra("hint");
                if (!TextUtils.isEmpty(currentFundDesc)) {
                    mIntent.putExtra("hint", currentFundDesc);
                }
                startActivityForResult(mIntent, GlobalConstant.AUTO_INVEST);
            }
        } else if (RequestInfo.GET_FUND_BUY_INFO.getOperationType().equals(operationType)) {
            if (data.body != null) {
                if (((GetFundBuyInfoRes) data.body).showInfo != null) {
                    // Only the first showInfo entry's value is used as the minimum purchase
                    // amount.
                    minInvestAmount = Double.parseDouble(((GetFundBuyInfoRes) data.body).showInfo.get(0).value);
                }
                savingPotBalance = Double.parseDouble(((GetFundBuyInfoRes) data.body).savingPotBalance);
                balanceLabel.setText("余额：¥" + savingPotBalance);
                // Seller text is shown whenever it is present. It becomes a link to the detail URL
                // only when it contains the seller name checked here.
                if (!TextUtils.isEmpty(((GetFundBuyInfoRes) data.body).sellerDesc)) {
                    sellerDescView.setText(((GetFundBuyInfoRes) data.body).sellerDesc);
                    if (((GetFundBuyInfoRes) data.body).sellerDesc.contains("盈米财富")) {
                        sellerDescView.setUrl(this, ((GetFundBuyInfoRes) data.body).yingmiDetailUrl);
                    }
                }
            }
        }
    }

    private void showOptionPicker(final String[] options, final TextView targetView,String title) {
        final DateSelectorDialog dialog = new DateSelectorDialog(FundAutoInvestmentActivity.this);
        dialog.setOnDateSelectListener(new DateSelectorDialog.OnDateSelectListener() {
            @Override
            public void onOkClick(int index) {
                // Both pickers share this listener: every choice stores index plus one, and a
                // two-item list marks the cycle picker. Choosing a cycle clears the date so it
                // must be picked again, and it switches the type and label. For example, picking
                // 每周 sets week, and then picking the third weekday gives transferDateIndex 3.
                transferDateIndex = index + 1;
                targetView.setText(options[index]);
                if (options.length == 2) {
                    transferDateValue.setText("");
                    if (index == 0) {
                        transferCycleType = "month";
                        transferDateLabel.setText(getBaseActivity().getString(
                                R.string.transfer_date_every_month));
                    } else {
                        transferCycleType = "week";
                        transferDateLabel.setText(getBaseActivity().getString(
                                R.string.transfer_date_next_week));
                    }
                }
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setTitle(title);
        dialog.setDates(options);
    }


    /**
     * Reuses an existing dialog. OK keeps the password in memory and requests a salt, and the salt
     * response continues the flow in netFinishOk.
     */
    private void initPasswordDialog() {
        if (passwordDialog == null) {
            passwordDialog = new PasswordDialog(FundAutoInvestmentActivity.this);
        }
        passwordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkClick(String password) {
                payPassword = password;
                GetSalt.getSalt(getBaseActivity(), null);
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: payment method,
     * empty amount, upper limit, minimum amount, chosen date, then the agreement box. The upper
     * limit is 100000 for the saving pot and the card's onceLimit otherwise. For example, 150000
     * via the saving pot fails at the limit check before the minimum is looked at.
     */
    private boolean validateInput() {
        boolean result = false;
        if (TextUtils.isEmpty(payMethod)) {
            showToast("请选择支付方式");
        } else if (TextUtils.isEmpty(transferAmountEdit.getText())) {
            showToast("请输入转入金额");
        } else {
            if (TextUtils.equals(payMethod, "savingPotBalance")) {
                if (Double.parseDouble(transferAmountEdit.getText().toString().trim()) > 100000) {
                    showToast("单次转入金额最多100000");
                    return result;
                }
            } else {
                if (Double.parseDouble(transferAmountEdit.getText().toString().trim()) > onceLimit) {
                    showToast("该支付方式单笔限额为" + onceLimit + "元");
                    return result;
                }
            }
            if (Double.parseDouble(transferAmountEdit.getText().toString()) < minInvestAmount) {
                showToast("转入金额少于起购金额" + minInvestAmount);
            } else if (TextUtils.isEmpty(transferDateValue.getText())) {
                showToast("请选择转入周期");
            } else if (!protocolCheckBox.isChecked()) {
                showToast("请勾选服务协议");
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Each selector sets payMethod and swaps the selected and unselected icons, so only one
     * payment icon looks chosen.
     */
    private void selectSavingPot() {
        payMethod = "savingPotBalance";
        savingPotPayIcon.setImageResource(R.drawable.select_s);
        cardPayIcon.setImageResource(R.drawable.select_n);
    }

    private void selectExpressCard() {
        payMethod = "expressCard";
        savingPotPayIcon.setImageResource(R.drawable.select_n);
        cardPayIcon.setImageResource(R.drawable.select_s);
    }

    /**
     * A missing agreement name falls back to a default title for the web page.
     */
    private void openAgreement(String agreementUrl, String title) {
        if (title == null) {
            title = "预约合同";
        }
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", agreementUrl);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles outcomes from the result screen and the withholding page. MODIFY stores the
        // returned modify flag and configId for the next submit. 1026, CLOSE_SUCCESS and 1081 are
        // passed up and close this screen. 100006 requests member info.
        if (requestCode == GlobalConstant.AUTO_INVEST) {
            if (resultCode == GlobalConstant.MODIFY) {
                modify = data.getStringExtra("modify");
                configId = data.getStringExtra("configId");
            } else if (resultCode == 1026
                    || resultCode == GlobalConstant.CLOSE_SUCCESS) {
                setResult(resultCode);
                finish();
            } else if (resultCode == 100006) {
                showLoading("");
                MemberInfo.getMemberInfo(getBaseActivity(), "0", "");
            } else if (resultCode == 1081) {
                setResult(1081);
                finish();
            }
        }
    }

    /**
     * Rejects any edit that breaks the amount format by restoring the text captured before the
     * change and moving the cursor to the end.
     */
    class AmountTextWatcher implements TextWatcher {
        private StringBuilder preText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            preText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            if (hasMultipleDots(str) || hasTooManyDecimals(str) || isTooLong(str) || isSingleDot(str)
                || hasLeadingZeros(str)) {
                // setText runs this watcher again with the restored previous text.
                transferAmountEdit.setText(preText.toString());
                transferAmountEdit.setSelection(transferAmountEdit.getText().length());
            }
        }

        private boolean hasMultipleDots(String str) {
            // The first and last dot positions differ only when there are two or more dots; 1.2.3
            // is rejected.
            return str.indexOf(".") != str.lastIndexOf(".");
        }

        private boolean hasTooManyDecimals(String str) {
            // Catches more than two digits after the dot. In 1.234 the dot is at 1, below 5 - 3 =
            // 2, so it is rejected; 1.23 passes.
            return str.contains(".") && str.indexOf(".") < str.length() - 3;
        }
        private boolean isTooLong(String str) {
            // With a dot, the text may be at most 8 characters: 12345.67 passes and 123456.78 is
            // rejected. Text without a dot is not limited by this check.
            return str.indexOf(".") >= 9 || str.contains(".") && str.length() > 8;
        }

        private boolean isSingleDot(String str) {
            return ".".equals(str);
        }

        /**
         * Only the first two characters are checked, so 00 and 00.5 are rejected while 0.5 and 05
         * pass.
         */
        private boolean hasLeadingZeros(String str) {
            int countZeros = 0;
            if (str.length() > 1) {
                if (str.charAt(0) == '0') {
                    countZeros++;
                }
                if (str.charAt(1) == '0') {
                    countZeros++;
                }
            }
            return countZeros > 1;
        }
    }
}
