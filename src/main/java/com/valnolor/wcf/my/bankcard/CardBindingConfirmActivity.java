/*
 * This is the second step of binding a bank card. It reads the displayed card number and the bank
 * info passed by CardBindingActivity and draws the card face from them. The user enters a phone
 * number, formatted 3-4-4 by a watcher, and requests an SMS code. That request sends the card
 * number, bank code and phone, all without spaces. When the code is sent, a 60-second countdown
 * disables the code button. The next button validates the phone and code, then submits only the
 * code. Success returns RESULT_OK, and leaving via the exit dialog returns 1079, both handled in
 * CardBindingActivity.onActivityResult.
 */
package com.valnolor.wcf.my.bankcard;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.my.bankcard.model.BindingBankCard;
import com.valnolor.wcf.my.bankcard.model.BindingBankCardAdvance;
import com.valnolor.wcf.my.bankcard.model.CheckBankCard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

import unnamed.CountdownTimer;
import unnamed.ImageLoader;
import unnamed.MessageDialog;
import unnamed.Validators;

/**
 * 银行卡确认绑定页面
 */
public class CardBindingConfirmActivity extends BaseActivity implements CountdownTimer.CountdownListener {
    private EditText phoneInput;
    private EditText smsInput;
    private Button nextButton;
    private TextView smsCodeButton;
    /**
     * A new timer is created on each successful code send. onDestroy stops the latest one.
     */
    private CountdownTimer countDownTimer;
    private CheckBankCard.BankInfo bankInfo;
    /**
     * Holds the number exactly as displayed on the previous screen, spaces included. The spaces
     * are stripped only when sending.
     */
    private String cardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_binding_confirm);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initData() {
        super.initData();
        cardNumber = getIntent().getStringExtra("cardNum");
        bankInfo = (CheckBankCard.BankInfo) getIntent().getSerializableExtra("bankInfo");
    }

    @Override
    public void initView() {
        super.initView();
        phoneInput = (EditText) findViewById(R.id.et_input_phone);
        smsInput = (EditText) findViewById(R.id.et_input_sms);
        nextButton = (Button) findViewById(R.id.btn_next_step);
        smsCodeButton = (TextView) findViewById(R.id.tv_sms_code);
        // initCardInfo displays cardNumber, so initData must have run first.
        initCardInfo();
    }

    private void initCardInfo() {
        bankInfo = (CheckBankCard.BankInfo) getIntent().getSerializableExtra("bankInfo");
        ImageView cardLogoIv = (ImageView) findViewById(R.id.card_logo);
        ImageView cardWatermarkIv = (ImageView) findViewById(R.id.card_shuiyin);
        // The card face is filled only when bank info is present. A null logo or watermark URL
        // falls back to the default bank drawable as the background.
        if (bankInfo != null) {
            ((TextView) findViewById(R.id.card_num)).setText(cardNumber);
            ((TextView) findViewById(R.id.card_name)).setText(bankInfo.bankName);
            ((TextView) findViewById(R.id.card_type)).setText(bankInfo.cardTypeName);
            ((TextView) findViewById(R.id.tv_card_limit)).setText(bankInfo.limitDesc);
            if (bankInfo.bankLogo != null) {
                ImageLoader.with(cardLogoIv.getContext())
                        .load(bankInfo.bankLogo)
                        .into(cardLogoIv);
            } else {
                cardLogoIv.setBackgroundResource(R.drawable.logo_bank_default);
            }

            if (bankInfo.watermarkLogo != null) {
                ImageLoader.with(cardWatermarkIv.getContext())
                        .load(bankInfo.watermarkLogo)
                        .into(cardWatermarkIv);
            } else {
                cardWatermarkIv.setBackgroundResource(R.drawable.logo_bank_default);
            }
            RelativeLayout rl_card = (RelativeLayout) findViewById(R.id.rl_card);
            // cardColor "1" to "4" selects green, red, blue or yellow. A null value defaults to
            // green, and any other value leaves the layout's background.
            if (bankInfo.cardColor != null) {
                if (bankInfo.cardColor.equals("1")) {
                    rl_card.setBackgroundResource(R.drawable.mycard_green);
                } else if (bankInfo.cardColor.equals("2")) {
                    rl_card.setBackgroundResource(R.drawable.mycard_red);
                } else if (bankInfo.cardColor.equals("3")) {
                    rl_card.setBackgroundResource(R.drawable.mycard_blue);
                } else if (bankInfo.cardColor.equals("4")) {
                    rl_card.setBackgroundResource(R.drawable.mycard_yellow);
                }
            } else {
                rl_card.setBackgroundResource(R.drawable.mycard_green);
            }
        }
        // With no bank info this returns early. Otherwise the logos and the bank name and type are
        // applied a second time from the same fields.
        if (bankInfo == null) {
            return;
        }
        ImageLoader.with(cardLogoIv.getContext())
                .load(bankInfo.bankLogo)
                .into(cardLogoIv);
        ImageLoader.with(cardWatermarkIv.getContext())
                .load(bankInfo.watermarkLogo)
                .into(cardWatermarkIv);
        ((TextView) findViewById(R.id.card_name)).setText(bankInfo.bankName);
        ((TextView) findViewById(R.id.card_type)).setText(bankInfo.cardTypeName);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        CTitle title = (CTitle) findViewById(R.id.ct_title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateSmsInput()) {
                    showLoading("");
                    // Only the SMS code goes with this request; the card, bank code and phone went
                    // with the earlier code request.
                    BindingBankCardAdvance.bindingBankCardAdvance(getBaseActivity(), smsInput.getText().toString());
                }
            }
        });
        smsCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validatePhoneInput()) {
                    // The grey colour marks a pending request. It returns to blue on a failed send
                    // or when the countdown finishes, and stays grey on success while the
                    // countdown runs.
                    smsCodeButton.setTextColor(0xffdddddd);
                    showLoading("");
                    BindingBankCard.bindingBankCard(getBaseActivity(),
                            cardNumber.replaceAll(" ", ""),
                            bankInfo.bankCode,
                            phoneInput.getText().toString().replaceAll(" ", ""));
                }
            }
        });
        phoneInput.addTextChangedListener(new PhoneNumberWatcher());
        smsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button state depends on both fields, so each field's watcher calls the same
                // check.
                updateNextButtonState();
            }
        });
    }

    @Override
    public void netFinishOk(String requestCode, BaseRes res, String msg, boolean isLocal) {
        hideLoading();
        if (RequestInfo.BINDING_BANK_CARD.getOperationType().equals(requestCode)) {
            if (res.body != null) {
                // Code "1" means the SMS was sent, and only then does the countdown start. Any
                // other code restores the button colour and shows the server message.
                if (TextUtils.equals(((BindingBankCard) res.body).code, "1")) {
                    showToast(getString(R.string.sms_code_has_send));
                    startCountDown();
                } else {
                    smsCodeButton.setTextColor(0xff00a0e8);
                    showToast(((BindingBankCard) res.body).msg);
                }
            }
        } else if (RequestInfo.BINDING_BANK_CARD_ADVANCE.getOperationType().equals(requestCode)) {
            if (res.body == null) {
                return;
            }
            // On code "1" the screen returns RESULT_OK, so CardBindingActivity also finishes with
            // that result.
            if (TextUtils.equals(((BindingBankCardAdvance) res.body).code, "1")) {
                showToast(getString(R.string.success_card_bind));
                setResult(RESULT_OK);
                finish();
            } else {
                showToast(((BindingBankCardAdvance) res.body).msg);
            }
        }
    }

    /**
     * 短信认证下一步
     */
    private boolean validateSmsInput() {
        // The phone is checked first, so a bad phone number is reported before anything about the
        // code.
        if (validatePhoneInput()) {
            if (smsInput.getText().length() == 0) {
                showToast("请输入验证码");
            } else {
                // The toast text refers to length, but acceptance is decided solely by
                // Validators.isSixDigitCode.
                if (!Validators.isSixDigitCode(smsInput.getText().toString())) {
                    showToast("验证码不能少于六位");
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 手机验证
     */
    private boolean validatePhoneInput() {
        if (phoneInput.getText().length() == 0) {
            showToast("请输入手机号");
        } else {
            // The spaces inserted by PhoneNumberWatcher are removed before validation, for example
            // "138 0013 8000" becomes "13800138000".
            if (!Validators.isPhoneNumber(phoneInput.getText().toString().replaceAll(" ", ""))) {
                showToast("手机号码格式错误");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 倒计时
     */
    private void startCountDown() {
        // The timer is set up for 60 ticks. The button is disabled at once, so it cannot be tapped
        // again before the first tick arrives.
        countDownTimer = new CountdownTimer(60);
        countDownTimer.startDelayed(1000, 0);
        countDownTimer.setListener(this);
        smsCodeButton.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping the listener keeps ticks from reaching the views of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.stop();
            countDownTimer.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        smsCodeButton.setEnabled(true);
        smsCodeButton.setTextColor(0xff00a0e8);
        smsCodeButton.setText("重新获取验证码");
    }

    @Override
    public void onTick(int tick, int secondsLeft) {
        // Each tick rewrites the label with the remaining seconds and keeps the button disabled.
        smsCodeButton.setText("获取验证码(" + secondsLeft + ")");
        smsCodeButton.setEnabled(false);
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    public void showExitDialog() {
        MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        messageDialog.setTitle(getString(R.string.bine_bank_card));
        messageDialog.setCancelText("否");
        messageDialog.setOkText("是");
        messageDialog.setBottomMessage(getString(R.string.giveup_card_bind_alert));
        messageDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // 1079 is the code CardBindingActivity checks to close itself as well.
                setResult(1079);
                finish();
            }

            @Override
            public void CancelClick() {
            }
        });
        messageDialog.show();
        messageDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 控制下一步按钮是否可点击
     */
    private void updateNextButtonState() {
        // Only emptiness is checked here; the format is validated when next is clicked.
        if (phoneInput.getText().length() > 0 && smsInput.getText().length() > 0) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
        }
    }

    /**
     * 输入监听
     */
    class PhoneNumberWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() != 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces are kept only at indexes 3 and 8, the separator positions of the
                    // 3-4-4 layout. When the builder reaches length 4 or 9 with a non-space last
                    // character, a space is inserted before it. Typing "1381" builds "138",
                    // appends '1' to make "1381", then inserts a space, giving "138 1".
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if (sb.length() == 4 || sb.length() == 9) {
                            if (sb.charAt(sb.length() - 1) != ' ') {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }
                    }
                }
                // setText fires this watcher again. Comparing with the current text stops the loop
                // once it is formatted.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor rule matches CardNumberWatcher: skip forward over a new space on
                    // insert, step back over it on delete. The final position is clamped to the
                    // text length.
                    int index = start + 1;
                    if (start < sb.length() && sb.charAt(start) == ' ') {
                        if (before == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (before == 1) {
                            index--;
                        }
                    }
                    phoneInput.setText(sb.toString());
                    phoneInput.setSelection(Math.min(index, sb.length()));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rechecks the next button after every phone edit, including the reformatting setText.
            updateNextButtonState();
        }
    }
}
