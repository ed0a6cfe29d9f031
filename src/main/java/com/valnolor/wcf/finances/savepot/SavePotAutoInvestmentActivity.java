/*
 * Collects the settings for an automatic recurring transfer into the savings pot and submits them
 * after the user enters a payment password. The settings are the amount, a monthly or weekly
 * cycle, the day, and the first bank card. On start it requests the card list and the product
 * instructions. The Next button validates the input and opens the password dialog, whose OK
 * triggers a salt request; the salt response sends the apply request with the password encrypted
 * against that salt. The apply response then shows password errors on the dialog, opens a
 * withholding-signing page, or fetches the saved config and opens
 * SavePotAutoInvestmentResultActivity, whose results update modifyFlag and configId, close this
 * screen, or restart the submit.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.model.ApplyIntellectInvest;
import com.valnolor.wcf.finances.fund.model.QueryIntellectConfig;
import com.valnolor.wcf.finances.fund.model.WithHolding;
import com.valnolor.wcf.finances.savepot.model.BuySavingPotInstruction;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.finances.trade.valnolor.WebViewH5Pay;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

import java.io.Serializable;
import java.util.Locale;

import unnamed.DateSelectorDialog;
import unnamed.DisplayUtils;
import unnamed.PasswordDialog;
import unnamed.PasswordEncryptor;

/**
 * @Description: 存钱罐自动转入
 */
public class SavePotAutoInvestmentActivity extends BaseActivity {
    private EditText amountEdit;
    private TextView transferDateLabel;
    private TextView transferDateValue;
    private TextView cycleValue;
    private TextView singleLimitText;
    private TextView cardValue;
    private CheckBox protocolCheckBox;
    private Button nextButton;
    private PasswordDialog passwordDialog;
    private TextView protocolText;

    private String bankLogo;
    /**
     * Picker entries: cycleOptions holds exactly two entries, which is how showOptionPicker tells
     * the cycle picker apart from the 28 monthly days and the 5 weekly entries.
     */
    private String[] cycleOptions;
    private String[] dayOptions;
    private String[] weekOptions;
    /**
     * Sent as the cycle type on submit; only the cycle picker switches it between "month" and
     * "week", so it stays "month" until weekly is picked.
     */
    private String cycleType = "month";

    /**
     * Per-transaction cap parsed from the first card's onceLimit; it is 0 until the card list
     * arrives, so validateInput rejects any amount above zero before then.
     */
    private double singleLimit;
    private String bankcardId;
    /**
     * Kept from the password dialog until a salt response arrives, and reused when a member-info
     * refresh triggers another salt request.
     */
    private String payPassword;
    /**
     * One-based position of the last entry picked in any picker, sent as the transfer day; the
     * date picker overwrites the value left by the cycle picker.
     */
    private String transferDay;
    /**
     * Empty means a new setup and is sent as "0"; a MODIFY result from the result screen replaces
     * it together with configId.
     */
    private String modifyFlag;
    private String configId;
    private String agreementName;
    private String agreementUrl;

    /**
     * The order matters: initData reads the agreement extras and builds the password dialog and
     * pickers, initView uses those extras, and initEvent attaches listeners to the views found in
     * initView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pot_auto_investment);
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        modifyFlag = getIntent().getStringExtra("modify");
        configId = getIntent().getStringExtra("configId");
        agreementName = getIntent().getStringExtra("agreementName");
        agreementUrl = getIntent().getStringExtra("agreementUrl");
        // Only days 1 to 28 are offered; for example, position 14 shows "每月15日" and sets
        // transferDay to "15".
        dayOptions = new String[28];
        for (int i = 0; i < dayOptions.length; i++) {
            dayOptions[i] = "每月" + (i + 1) + "日";
        }

        weekOptions = new String[5];
        for (int i = 0; i < weekOptions.length; i++) {
            weekOptions[i] = "每周" + (i + 1);
        }
        cycleOptions = new String[2];
        cycleOptions[0] = "每月";
        cycleOptions[1] = "每周";
        initPasswordDialog();
    }

    @Override
    public void initView() {
        super.initView();
        cycleValue = (TextView) findViewById(R.id.tv_transfer_cycle_value);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        transferDateLabel = (TextView) findViewById(R.id.transfer_date_label);
        transferDateValue = (TextView) findViewById(R.id.tv_transfer_date_value);
        cycleValue = (TextView) findViewById(R.id.tv_transfer_cycle_value);
        singleLimitText = (TextView) findViewById(R.id.tv_single_limit);
        cardValue = (TextView) findViewById(R.id.tv_card_value);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_agreement_protocol);
        amountEdit = (EditText) findViewById(R.id.et_transfer_amount_value);
        amountEdit.requestFocus();
        findViewById(R.id.rl_protocol).setVisibility(View.VISIBLE);
        protocolText = (TextView) findViewById(R.id.tv_protocol);
        protocolText.setText(PayGlobalInfo.checkString(agreementName));
        // The optional instructions extra, which the result screen's modify path supplies,
        // replaces the reminder text; otherwise the layout's text stays.
        if (getIntent().getStringExtra("instructions") != null) {
            ((TextView) findViewById(R.id.tv_reminder_transfer)).setText(getIntent().getStringExtra("instructions"));
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Reverts any edit that breaks the amount format; the rules are in AmountTextWatcher.
        amountEdit.addTextChangedListener
                (new AmountTextWatcher());
        ((CTitle) findViewById(R.id.ct_title)).setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePotAutoInvestmentActivity.this.finish();
            }
        });

        protocolText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAgreement(agreementUrl, agreementName);
            }
        });

        cycleValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionPicker(
                        cycleOptions,
                        cycleValue,
                        "转入周期");
            }
        });
        transferDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cycle must be chosen first, because the date label that the cycle picker
                // rewrites decides whether the 28 monthly days or the 5 weekly entries open.
                if (cycleValue.getText().length() == 0) {
                    showToast(getString(R.string.please_select_transfer_cycle));
                } else {
                    if (TextUtils.equals(transferDateLabel.getText(), getString(R.string.transfer_date_every_month))) {
                        showOptionPicker(dayOptions, transferDateValue, "转入日期");
                    } else {
                        showOptionPicker(weekOptions,
                                transferDateValue, "转入日期");
                    }
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a valid form opens the password dialog; its OK then starts the salt
                // request.
                if (validateInput()) {
                    passwordDialog.show();
                }
            }
        });
    }

    /**
     * Checks the amount is present, the amount is not above singleLimit, a date is picked and the
     * agreement is ticked, in that order, and toasts the first failure. Example: with onceLimit
     * "5000", an amount of 5000.01 fails with the limit message, while 5000 passes.
     */
    private boolean validateInput() {
        if (amountEdit.getText().length() == 0) {
            showToast("请输入转入金额");
            return false;
        }
        if (Double.parseDouble(amountEdit.getText().toString()) > singleLimit) {
            showToast("单笔限额为" + singleLimit + "元");
            return false;
        }
        if (transferDateValue.getText().length() == 0) {
            showToast("请选择转入日期");
            return false;
        }
        if (!protocolCheckBox.isChecked()) {
            showToast("请勾选服务协议");
            return false;
        }
        return true;
    }

    /**
     * Both requests share one loading indicator, which the first response to arrive hides in
     * netFinishOk.
     */
    @Override
    public void request() {
        super.request();
        showLoading("");
        GetBankCardList.getBankCardList(getBaseActivity());
        BuySavingPotInstruction.getBuySavingPotInstruction(this);
    }

    /**
     * Dispatches on operation type; each response first hides the loading indicator, and the
     * branches that chain another request show it again.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes res, String userData, boolean isCache) {
        hideLoading();
        if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(operationType)) {
            // Only the first card is used: its logo, display text, limit, and the id sent on
            // submit. With no cards these fields stay unset.
            if (res.body != null && ((GetBankCardList) res.body).bankCardFullInfoList != null && ((GetBankCardList) res.body).bankCardFullInfoList.size() > 0) {
                bankLogo = ((GetBankCardList) res.body).bankCardFullInfoList.get(0).bankLogo;
                cardValue.setText(PayGlobalInfo.checkString(((GetBankCardList) res.body).bankCardFullInfoList.get(0).cardInfo));
                // onceLimit must be numeric text; Locale.US keeps a dot as the decimal separator,
                // so "5000" shows as 单笔限额5000.00元.
                singleLimit =
                        Double.parseDouble(((GetBankCardList) res.body).bankCardFullInfoList.get(0).onceLimit);
                singleLimitText.setText("单笔限额" + String.format(Locale.US, "%.2f", singleLimit) + "元");
                bankcardId = ((GetBankCardList) res.body).bankCardFullInfoList.get(0).bankcardId;
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            if (res.body != null) {
                showLoading("");
                // A new setup sends "0"; a modify flow keeps the value from the result screen.
                if (TextUtils.isEmpty(modifyFlag)) {
                    modifyFlag = "0";
                }
                // The password is encrypted with the salt carried by this response, so each submit
                // needs a salt request first.
                ApplyIntellectInvest.applyIntellectInvest(
                        this.getBaseActivity(),
                        "SAVINGPOT",
                        "",
                        "expressCard",
                        bankcardId,
                        amountEdit.getText().toString(),
                        cycleType,
                        ""
                                + transferDay,
                        modifyFlag,
                        configId,
                        PasswordEncryptor.encrypt(payPassword, ((GetSalt) res.body).salt));
            }
        } else if (RequestInfo.APPLY_INTELLECT_INVEST.getOperationType().equals(operationType)) {
            if (res.body != null) {
                // A checkResult carries a password-check outcome: errorCode 2 shows an alert and 3
                // an error on the still-open password dialog, while 1 and any other code show
                // nothing.
                if (((ApplyIntellectInvest) res.body).checkResult != null) {
                    if (!PayGlobalInfo.checkString(((ApplyIntellectInvest) res.body).checkResult.errorCode).equals("1")) {
                        if (PayGlobalInfo.checkString(((ApplyIntellectInvest) res.body).checkResult.errorCode).equals("2")) {
                            passwordDialog.showAlertDialog(((ApplyIntellectInvest) res.body).checkResult.errorMsg);
                        } else if (PayGlobalInfo.checkString(((ApplyIntellectInvest) res.body).checkResult.errorCode).equals("3")) {
                            passwordDialog.showErrorDialog(((ApplyIntellectInvest) res.body).checkResult.errorMsg);
                        }
                    }
                } else {
                    // Without a checkResult, the dialog and the keyboard close before the business
                    // code is handled.
                    if (passwordDialog.isShowing()) {
                        passwordDialog.dismiss();
                        closeSoftInput(amountEdit);
                    }
                    // Code 1 means the plan was saved; its config is fetched to build the result
                    // screen.
                    if (TextUtils.equals(((ApplyIntellectInvest) res.body).code, "1")) {// 成功
                        showLoading("");
                        QueryIntellectConfig.queryIntellectConfig(this.getBaseActivity(), "SAVINGPOT", "");
                    } else if (TextUtils.equals(((ApplyIntellectInvest) res.body).code, "0")) {
                        showToast(((ApplyIntellectInvest) res.body).msg);
                    } else if (TextUtils.equals(((ApplyIntellectInvest) res.body).code, "4004")) {// 发起代扣签约
                        // Code 4004 requests a withholding signing URL, which the WITH_HOLDING
                        // branch opens in WebViewH5Pay.
                        showLoading("");
                        WithHolding.withHolding(getBaseActivity(), "http://www.payapp.example/public/success#close");
                    } else {
                        showToast("系统错误，请稍后再试");
                    }
                }
            }
        } else if (RequestInfo.WITH_HOLDING.getOperationType().equals(operationType)) {
            if (res.body != null) {
                // The page reports back through onActivityResult under the AUTO_INVEST request
                // code.
                Intent intent = new Intent(getBaseActivity(), WebViewH5Pay.class);
                intent.putExtra("isNotCheckResult", true);
                intent.putExtra("url", ((WithHolding) res.body).url);
                startActivityForResult(intent, GlobalConstant.AUTO_INVEST);
            }
        } else if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(operationType)) {
            // Follows the member-info refresh started by result 100006; the new salt response
            // re-enters the GET_SALT branch and resubmits with the stored payPassword.
            GetSalt.getSalt(getBaseActivity(), null);
        } else if (RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType().equals(operationType)) {
            // The result screen opens only for a config with an id; oldResult false marks it as a
            // fresh result.
            if (res.body != null && ((QueryIntellectConfig) res.body).configId != null) {
                Intent intent = new Intent(getBaseActivity(), SavePotAutoInvestmentResultActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("queryIntellectConfig", (Serializable) res.body);
                bundle.putBoolean("oldResult", false);
                intent.putExtras(bundle);
                startActivityForResult(intent, GlobalConstant.AUTO_INVEST);
            }
        } else if (RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType().equals(operationType)) {
            if (res.body != null) {
                String productName = ((BuySavingPotInstruction) res.body).productName;
                if (productName != null) {
                    TextView productValue = (TextView) findViewById(R.id.tv_product_value);
                    // 名称过长时调整布局
                    if (productName.length() > 15) {
                        // Names over 15 characters are placed right of the purchase-product label,
                        // vertically centred with a 40dp left margin; shorter names keep the
                        // layout's params.
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_purchase_product);
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        layoutParams.setMargins(DisplayUtils.dpToPx(40.0F), 0, 0, 0);
                        productValue.setLayoutParams(layoutParams);
                    }
                    // Spaces are stripped before display.
                    productValue.setText(productName.replaceAll(" ", ""));
                }
            }
        }
    }

    /**
     * The OK handler leaves the dialog open and only stores the password and asks for a salt; the
     * dialog stays available for checkResult messages and closes after an apply response without
     * one.
     */
    private void initPasswordDialog() {
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setOkClickListener(new PasswordDialog.OnOkClickListener() {
            @Override
            public void onOkClick(String password) {
                SavePotAutoInvestmentActivity.this.payPassword = password;
                showLoading("");
                GetSalt.getSalt(getBaseActivity(), "");
            }
        });
    }

    /**
     * Opens the agreement in WebViewH5Activity with the title-bar right button hidden; a null
     * title falls back to "预约合同".
     */
    private void openAgreement(String url, String title) {
        String title1 = title;
        if (title1 == null) {
            title1 = "预约合同";
        }
        Intent intent = new Intent(SavePotAutoInvestmentActivity.this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title1);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * Shows a DateSelectorDialog listing options and writes the picked entry into targetView. Any
     * pick also sets transferDay to position + 1, so the date must be picked after the cycle for
     * the correct day to be sent.
     */
    private void showOptionPicker(final String[] options,
                                  final TextView targetView, String title) {
        final DateSelectorDialog periodSelector = new DateSelectorDialog(this);
        periodSelector.setOnDateSelectListener(new DateSelectorDialog.OnDateSelectListener() {
            @Override
            public void onOkClick(int position) {
                transferDay = position + 1 + "";
                targetView.setText(options[position]);
                // Only the two-entry cycle picker reaches here. It clears the chosen date, forcing
                // a new pick, and sets cycleType and the label that picks the next day list.
                // Example: position 1 gives "week" and the next-week label.
                if (options.length == 2) {
                    transferDateValue.setText("");
                    if (position == 0) {
                        cycleType = "month";
                        transferDateLabel.setText(getBaseActivity().getString(R.string.transfer_date_every_month));
                    } else {
                        cycleType = "week";
                        transferDateLabel.setText(getBaseActivity().getString(R.string.transfer_date_next_week));
                    }

                }
                periodSelector.dismiss();
            }

            @Override
            public void onCancel() {
                periodSelector.dismiss();
            }
        });
        periodSelector.show();
        periodSelector.setTitle(title);
        periodSelector.setDates(options);
    }

    /**
     * Handles results started under AUTO_INVEST: MODIFY carries the modify flag and config id for
     * the next submit, 1026 closes this screen too, and 100006 refreshes member info to restart
     * the submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GlobalConstant.AUTO_INVEST) {
            if (resultCode == GlobalConstant.MODIFY) {
                modifyFlag = data.getStringExtra("modify");
                configId = data.getStringExtra("configId");
            } else if (resultCode == 1026) {
                finish();
            } else if (resultCode == 100006) {
                // 重新获取会员信息，随后再取盐值提交
                showLoading("");
                MemberInfo.getMemberInfo(getBaseActivity(), "0", "");
            }
        }
    }

    /**
     * Keeps the amount a plain decimal by restoring the text captured in beforeTextChanged
     * whenever new text fails a check. setText re-enters the watcher, which stops once the
     * restored text passes.
     */
    class AmountTextWatcher implements TextWatcher {
        private StringBuilder previousText;
        @Override
        public void afterTextChanged(Editable editable) {
            String amountText = editable.toString();
            if (hasMultipleDots(amountText) || hasExcessDecimals
                    (amountText) || exceedsIntegerLength(amountText) || isLoneDot(amountText) ||
                    hasLeadingZeros(amountText)) {
                amountEdit.setText(previousText.toString());
                amountEdit.setSelection(amountEdit.getText().length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Copied before each edit so that a rejected change can be undone.
            previousText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        private boolean hasMultipleDots(String text) {
            // Two dots make the first and last index differ; with no dot both are -1.
            return text.indexOf(".") != text.lastIndexOf(".");
        }

        /**
         * Detects more than two digits after the dot: "1.234" has its dot at 1, below 5 - 3 = 2,
         * so it is rejected, while "1.23" passes.
         */
        private boolean hasExcessDecimals(String text) {
            return text.contains(".") && text.indexOf(".") < text.length() - 3;
        }

        /**
         * Rejects a dot at index 9 or later, or dotted text longer than 8 characters: "123456.7"
         * passes, "1234567.8" is rejected.
         */
        private boolean exceedsIntegerLength(String text) {
            return text.indexOf(".") >= 9 || (text.contains(".") && text.length() > 8);
        }

        private boolean isLoneDot(String text) {
            return ".".equals(text);
        }

        /**
         * Looks at only the first two characters and rejects when both are '0', so "00" is
         * rejected while "05" and "0.5" pass.
         */
        private boolean hasLeadingZeros(String text) {
            int leadingZeros = 0;

            if (text.length() > 1) {
                if (text.charAt(0) == '0') {
                    leadingZeros++;
                }
                if (text.charAt(1) == '0') {
                    leadingZeros++;
                }
            }
            return leadingZeros > 1;
        }
    }
}
