/*
 * Lets the user book a gold sale that triggers at a preset price, either for a typed number of
 * grams or for the whole holding. onCreate logs an analytics event, binds views, wires listeners
 * and then asks GoldAutoTrade for sell-side quote data. netFinishOk passes the response to
 * bindTradeInfo, which fills in the price range, holdings, agreement links, fee rate and gram
 * limits, and attaches the input watchers. Each input edit, checkbox change or mode switch reruns
 * refreshSubmitButton, and edits to either input recompute the fee. submitCheck checks the price
 * and grams against the stored limits and forwards the order to JsbMakeAppointmentPayActivity.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.jsb.model.GoldAutoTrade;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import java.math.BigDecimal;

import unnamed.DisplayUtils;

/**
 * 金生宝预约卖出
 *
 */
public class JsbMakeAppointmentRedeemActivity extends BaseActivity {
    private CEditText gramInput;
    private TextView availableGoldPriceRange;
    private CEditText presetPriceInput;
    private CheckBox productContractCheckBox;
    private CheckBox protocolCheckBox;
    // 卖出方式
    private ImageView buyRadio;
    private ImageView redeemAllRadio;
    // 当前价格, 持有黄金
    private TextView currentPriceText;
    private TextView holdGramText;
    private GoldAutoTrade trade; // 交易信息

    // 下预约单
    private int redeemMode; // 兑出模式
    /**
     * Inclusive bounds for the preset price, both set by bindTradeInfo. They stay 0.0 until a
     * response arrives.
     */
    private double lowerPriceLimit; // 金价下限
    private double upperPriceLimit; // 金价上限
    private String serviceAgreeUrl; // 服务协议url
    private String productAgreeUrl;
    /**
     * Gram limits are kept as the response strings and are only read through parseDoubleSafe, so a
     * null limit counts as 0.
     */
    private String minGram;
    private String maxGram;

    private CTitle titleBar;
    /**
     * A fraction, not a percent: the reminder multiplies it by 100, and the fee multiplies it by
     * the price and the grams.
     */
    private double feeRate;
    private double currentPrice;
    private ImageView feeProblemIcon;
    private TextView counterFeeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsb_make_appointment_sold);
        GAMethod.gaEvent(getBaseActivity(),GAEvents.APP_CLICK_JSB_MAKE_APPOINTMENT_SELL);
        initView();
        initEvent();
        request();
    }

    @Override
    public void initView() {
        super.initView();

        holdGramText = (TextView) findViewById(R.id.gram);
        currentPriceText = (TextView) findViewById(R.id.currentPrice);
        buyRadio = (ImageView) findViewById(R.id.iv_make_appointment_g);
        redeemAllRadio = (ImageView) findViewById(R.id.iv_redeem_all);
        gramInput = (CEditText) findViewById(R.id.ct_input_g);
        availableGoldPriceRange = (TextView) findViewById(R.id.tv_available_gold_price_range);
        presetPriceInput = (CEditText) findViewById(R.id.ct_preset_au_price);
        productContractCheckBox = (CheckBox) findViewById(R.id.cb_agreement_product_contract);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_agreement_protocol);
        titleBar = (CTitle) findViewById(R.id.ct_title);
        feeProblemIcon = (ImageView) findViewById(R.id.iv_redeem_fee_problem);
        counterFeeText = (TextView) findViewById(R.id.tv_counter_fee);

        // Runs here because it needs the views found above. It sets up the gram-based layout,
        // which matches redeemMode's initial value of 0.
        selectGramMode();
    }

    @Override
    public void initEvent() {
        super.initEvent();

        productContractCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshSubmitButton();
            }
        });
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshSubmitButton();
            }
        });
        //卖出方式选择点击事件
        buyRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // redeemMode is set before the refresh so that refreshSubmitButton applies the new
                // mode's rule. In mode 0 a gram amount is required; in mode 1 (sell all) it is
                // not.
                redeemMode = 0;
                selectGramMode();
                refreshSubmitButton();
            }
        });

        redeemAllRadio.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                redeemMode = 1;
                selectRedeemAllMode();
                refreshSubmitButton();
            }
        });
        //服务协议
        findViewById(R.id.serviceAgreeName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(serviceAgreeUrl, "金生宝预约购买服务协议");
            }
        });
        //产品协议
        findViewById(R.id.productAgreeName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAgreement(productAgreeUrl, "产品服务协议");
            }
        });
        titleBar.setLeftTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        feeProblemIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showFeeReminder();
            }
        });
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        // The "redeem" argument selects sell-side data. netFinishOk only acts on the
        // GOLD_AUTO_TRADE operation type.
        GoldAutoTrade.getJsbMakeAppointmentBuyInfo(this, "redeem");
    }

    @Override
    public void netFinishOk(String what, BaseRes res, String msg, boolean hasError) {
        // Loading is hidden for every response. If the body is null, trade stays null and the
        // limits and rates keep their defaults.
        hideLoading();
        if (RequestInfo.GOLD_AUTO_TRADE.getOperationType().equals(what)) {
            trade = (GoldAutoTrade) res.body;
            if (trade != null) {
                bindTradeInfo(trade);
            }
        }
    }

    // 显示手续费提示
    private void showFeeReminder() {
        BlurDialog dialog = new BlurDialog(this);
        dialog.setTextGravity(Gravity.LEFT);
        dialog.setTextMarginTop(DisplayUtils.dpToPx(150.0F));
        dialog.setTextContent(getResources().getString(R.string.jsb_redeem_fee_reminder)
                + String.format("%.2f", feeRate * 100) + "%");
        dialog.showIn((RelativeLayout) findViewById(R.id.rl_parent));
    }

    // 预设置交易信息
    private void bindTradeInfo(GoldAutoTrade trade) {
        //设置预设金价范围
        BigDecimal price = new BigDecimal(PayGlobalInfo.checkString(trade.currentPrice));
        // The range starts at the current price and extends 50 above it. For example, a price of
        // 300 gives "300.0~350.0", and both ends are accepted by submitCheck.
        upperPriceLimit = price.add(new BigDecimal(50)).doubleValue();
        lowerPriceLimit = price.doubleValue();
        availableGoldPriceRange.setText(lowerPriceLimit + "~" + upperPriceLimit);
        currentPriceText.setText(PayGlobalInfo.checkString(trade.currentPrice));
        //持有克数
        if("".equals(PayGlobalInfo.checkString(trade.holdAuGram))){
            holdGramText.setText("0");
        }else {
            holdGramText.setText(PayGlobalInfo.checkString(trade.holdAuGram));
        }
        // Each agreement link is shown only when the response carries its URL. Otherwise the
        // stored URL stays null.
        if (null != trade.productBookProtocol) {
            findViewById(R.id.serviceAgreeName).setVisibility(View.VISIBLE);
            serviceAgreeUrl = trade.productBookProtocol;
        }
        if (null != trade.productProtocol) {
            findViewById(R.id.productAgreeName).setVisibility(View.VISIBLE);
            productAgreeUrl = trade.productProtocol;
        }
        // The price watcher gets bookPriceRange.highPrice, whose dot position caps the number of
        // integer digits. The gram watcher gets null, so that rule never applies to grams.
        presetPriceInput.addWatcher(new AmountInputWatcher(presetPriceInput, trade.bookPriceRange.highPrice));
        gramInput.addWatcher(new AmountInputWatcher(gramInput, null));

        currentPrice = Double.parseDouble(trade.currentPrice);
        feeRate = Double.parseDouble(trade.rate);
        minGram = trade.minGram;
        maxGram = trade.maxGram;
    }

    // 预约兑出提交预设数据
    public void submitCheck(View view) {
        // 预约兑出
        if (!(lowerPriceLimit > parseDoubleSafe(presetPriceInput.getText().toString()))) {
            if (!(upperPriceLimit < parseDoubleSafe(presetPriceInput.getText().toString()))) {
                // The gram range check, also inclusive, applies only in mode 0. Sell-all skips it
                // entirely.
                if (!(redeemMode != 1 && (parseDoubleSafe(maxGram) < parseDoubleSafe(gramInput
                        .getText().toString()) || parseDoubleSafe(minGram) > parseDoubleSafe(gramInput
                        .getText().toString())))) {
                    Intent intent = new Intent(this, JsbMakeAppointmentPayActivity.class);
                    intent.putExtra("bookPrice", presetPriceInput.getText().toString());
                    intent.putExtra("operateType", "redeem");
                    intent.putExtra("buyType", "1");
                    // Only gram mode sends bookCount. Sell-all sends only sellAll true and lets
                    // the next screen work from the whole holding.
                    if (redeemMode == 0) {
                        intent.putExtra("bookCount", gramInput.getText().toString());
                        intent.putExtra("sellAll", false);
                    } else {
                        intent.putExtra("sellAll", true);
                    }
                    startActivity(intent);
                } else {
                    showToast("预约克数限制为" + minGram + "~" + maxGram + "，请重新输入");
                }
            } else {
                showToast("预设金价限制为" + lowerPriceLimit + "~" + upperPriceLimit + "，请重新输入");
            }
        } else {
            showToast("预设金价限制为" + lowerPriceLimit + "~" + upperPriceLimit + "，请重新输入");
        }
    }

    // 打开预约协议
    public void openAgreement(String url, String title) {
        // A null title falls back to the default contract title. Both calls here pass a title.
        title = title == null ? "预约合同" : title;
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    // 输入校验
    class AmountInputWatcher implements TextWatcher {
        /**
         * A snapshot taken in beforeTextChanged, restored when the new text breaks a rule.
         */
        private StringBuilder previousText;
        private CEditText editText;
        /**
         * A template value: the index of its first dot bounds the digits allowed before the
         * decimal point. It is null for the gram input.
         */
        private String presetPrice;

        AmountInputWatcher(CEditText editText, String presetPrice) {
            this.editText = editText;
            this.presetPrice = presetPrice;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = new StringBuilder(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 不需要实现此方法
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any failed rule reverts the whole edit to the snapshot and moves the cursor to the
            // end. The button refresh and fee update run either way. The fee always reads the gram
            // input, because editing the price also changes the fee.
            String currentText = s.toString();
            if (hasMultipleDots(currentText) || exceedsMaxDecimals(currentText)
                    || exceedsPresetDecimals(currentText) || isLoneDot(currentText)
                    || hasExcessLeadingZeros(currentText)) {
                editText.setText(previousText.toString());
                editText.moveCursorToEnd();
            }
            refreshSubmitButton();
            updateCounterFee(parseDoubleSafe(gramInput.getText().toString()));
        }

        private boolean hasMultipleDots(String amount) {
            // With no dot, both indexes are -1, so this returns false. "1.2.3" gives 1 versus 3
            // and is rejected.
            return amount.indexOf(".") != amount.lastIndexOf(".");
        }

        private boolean exceedsMaxDecimals(String amount) {
            // A dot index below length minus 5 means five or more decimals. "1.23456" (1 < 2) is
            // rejected, while "1.2345" is allowed.
            return amount.indexOf(".") != -1 && amount.indexOf(".") < (amount.length() - 5);
        }

        private boolean exceedsPresetDecimals(String amount) {
            // With highPrice "350.00" the index is 3. "3500" is rejected (no dot, length 4 > 3),
            // "1234.5" is rejected (dot at 4 ≥ 4), and "350.5" passes. A null or dot-less template
            // turns the rule off.
            int presetFirstIndex = presetPrice != null ? String.valueOf(presetPrice).indexOf(".") : -1;
            return presetFirstIndex != -1
                    && (amount.indexOf(".") >= presetFirstIndex + 1 || (amount.indexOf(".") == -1 && amount
                    .length() > presetFirstIndex));
        }

        private boolean isLoneDot(String amount) {
            return ".".equals(amount);
        }

        private boolean hasExcessLeadingZeros(String amount) {
            // Only the first two characters are checked. "00" and "00.5" are rejected, while "0.5"
            // and "05" pass.
            int zeroCount = 0;
            if (amount.length() > 1) {
                if (amount.charAt(0) == '0') {
                    zeroCount++;
                }
                if (amount.charAt(1) == '0') {
                    zeroCount++;
                }
            }
            return zeroCount > 1;
        }
    }

    // 根据克数刷新手续费
    private void updateCounterFee(double gram) {
        // In sell-all mode the text set by selectRedeemAllMode is left untouched.
        if (redeemMode == 1) {
            return;
        }
        // Empty or unparseable gram input arrives here as 0 through parseDoubleSafe.
        if (gram == 0) {
            counterFeeText.setText(0 + "" + ".00元");
            return;
        }
        if (presetPriceInput.getText().length() <= 0) {
            counterFeeText.setText(0 + "" + ".00元");
            return;
        }
        // The shown fee is preset price × grams × feeRate to two decimals. For example, 300 × 2 ×
        // 0.003 gives "1.80元".
        if (Double.parseDouble(presetPriceInput.getText().toString()) > 0 && feeRate >= 0) {
            String fee = currentPrice * gram * feeRate + "";
            counterFeeText.setText(String.format("%.2f",
                    Double.parseDouble(presetPriceInput.getText().toString()) * gram * feeRate) + "元");
        } else {
            counterFeeText.setText(0 + "" + ".00元");
        }
    }

    // 数据转换安全
    public double parseDoubleSafe(String data) {
        // Null or unparseable text yields 0.0; for example, "" prints a stack trace and returns
        // 0.0. Callers therefore treat blank fields as zero.
        double result = 0.00;
        try {
            if (data != null) {
                result = Double.parseDouble(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // 更新提交按钮
    private void refreshSubmitButton() {
        // Gram mode needs a price, a gram amount and both agreements checked. Sell-all mode drops
        // the gram requirement.
        if (redeemMode == 0) {
            if (presetPriceInput.getText().length() > 0 && gramInput.getText().length() > 0 && protocolCheckBox.isChecked()
                    && productContractCheckBox.isChecked()) {
                findViewById(R.id.btn_make_appointment).setEnabled(true);
            } else {
                findViewById(R.id.btn_make_appointment).setEnabled(false);
            }
        } else {
            if (presetPriceInput.getText().length() > 0 && protocolCheckBox.isChecked()
                    && productContractCheckBox.isChecked()) {
                findViewById(R.id.btn_make_appointment).setEnabled(true);
            } else {
                findViewById(R.id.btn_make_appointment).setEnabled(false);
            }
        }
    }

    // 按克数卖出
    private void selectGramMode() {
        gramInput.setVisibility(View.VISIBLE);
        gramInput.setFocusable(true);
        // Replaces the sell-all wording with a zero fee. The gram input is empty at this point
        // after a switch back from sell-all.
        counterFeeText.setText("0.00元");
        buyRadio.setImageResource(R.drawable.select_s);
        redeemAllRadio.setImageResource(R.drawable.select_n);

    }

    // 全部卖出
    private void selectRedeemAllMode() {
        gramInput.setVisibility(View.GONE);
        // Clearing the grams means a later switch back to gram mode starts empty, so no stale
        // bookCount can be sent.
        gramInput.setText("");
        counterFeeText.setText("以实际卖出克数收费为准");
        buyRadio.setImageResource(R.drawable.select_n);
        redeemAllRadio.setImageResource(R.drawable.select_s);
    }
}
