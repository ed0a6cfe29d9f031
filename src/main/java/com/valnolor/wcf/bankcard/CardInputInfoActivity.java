/*
 * Collects the extra bank card details that adding a card needs and submits them: the card type,
 * the expiry date and CVV2 for credit cards, the holder name and ID number for users not yet
 * verified by real name, and the bank-reserved phone number. onCreate reads the intent extras
 * (flowId, isDrawCash, the preselected bank and the identity info) and shows or hides sections to
 * match, and refreshCardTypeView repaints the bank row. Text changes in the four edit fields run
 * updateNextButton, which enables the next button only once every required field has the right
 * length; submitInfo then checks formats and sends the data through SendCardInfo. Network replies
 * come back through netFinishOk, and the bank list and SMS code screens report back through
 * onActivityResult. Static accessors let separate listener classes reach this instance's private
 * state.
 */
package com.valnolor.wcf.bankcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.GetBankList;
import com.valnolor.wcf.bankcard.model.SendCardInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.AsyncImageView;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.datepicker.DateChooserDialog;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.safety.mode.MemberInfo;
import com.valnolor.wcf.umeng.GAMethod;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.Validators;
import unnamed.FocusHelper;
import unnamed.FormatValidator;
import unnamed.LeftBtnClickListener;
import unnamed.ClearClickListener;
import unnamed.PhoneLeftTextListener;
import unnamed.ExpiryDateSelectListener;
import unnamed.ExpiryDialogListener;
import unnamed.Cvv2DialogListener;
import unnamed.NameDialogListener;
import unnamed.PhoneDialogListener;
import unnamed.FocusNameTask;
import unnamed.ExpiryHelpClickListener;
import unnamed.Cvv2HelpClickListener;
import unnamed.NameHelpClickListener;
import unnamed.PhoneHelpClickListener;
import unnamed.AgreementCheckListener;
import unnamed.Cvv2LeftTextListener;
import unnamed.NameActionListener;
import unnamed.ScrollRunnable;
import unnamed.BankLogos;
import unnamed.TaskExecutor;

/**
 * 功能介绍：录入银行卡信息(提现页、绑卡页公用界面)
 */
public class CardInputInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so that outside listener classes can reach it; every instance of the activity shares
     * it, so onDestroy clears it only while it still points at this instance's view.
     */
    public static CEditText nameEdit;
    private CEditText idNoEdit;
    private CEditText cvv2Edit;
    private TextView expiryDateText;
    private Button nextButton;
    private CEditText phoneEdit;
    /**
     * The three custom keyboards are added to credit_info_layout in the init methods and stay
     * hidden until their field asks for them.
     */
    private CustomKeyboard cvv2Keyboard;
    private CustomKeyboard idKeyboard;
    private CustomKeyboard phoneKeyboard;
    /**
     * Spacer whose height is set from screen density in onCreate; it is shown while a custom
     * keyboard is up, so the scroll view has room to lift the focused field above the keyboard.
     */
    private TextView hideView;
    /**
     * Full server list; it stays null until the first successful GET_BANK_LIST reply, and a null
     * value makes a tap on the bank row fetch the list.
     */
    private List<GetBankList.Bank> bankList;
    /**
     * Deposit and credit banks split out of bankList; positions passed to and from the bank list
     * screen index into these two lists, not into bankList.
     */
    private List<GetBankList.Bank> depositBankList;
    private List<GetBankList.Bank> creditBankList;
    private SendCardInfo.BankCardInfo bankCardInfo;
    private GetBankList.Bank selectedBank;
    /**
     * Decides whether expiry and CVV2 are required; it is recomputed from selectedBank's card type
     * and overwritten by the bank list screen's result.
     */
    private boolean isCredit = false;
    /**
     * Index into creditBankList when isCredit is true and into depositBankList otherwise; -1 means
     * no position is known.
     */
    private int selectedPosition = -1;
    private RelativeLayout realNameLayout;
    /**
     * Rebuilt by buildServiceHotline each time a help dialog that shows it opens.
     */
    private SpannableString serviceHotline;
    private boolean isDrawCash; // true为提现页开启
    private String flowId;
    private DateChooserDialog expiryDateDialog;
    private MemberInfo.IdentityCardBindInfo identityCardInfo; //用来判断是否实名
    private String token;

    // 供外部监听类调用
    public static void openExpiryDateDialog(CardInputInfoActivity activity) {
        activity.showExpiryDateDialog();
    }

    public static void openCvv2Dialog(CardInputInfoActivity activity) {
        activity.showCvv2Dialog();
    }

    public static void openNameDialog(CardInputInfoActivity activity) {
        activity.showNameDialog();
    }

    public static void openPhoneDialog(CardInputInfoActivity activity) {
        activity.showPhoneDialog();
    }

    public static void refreshNextButton(CardInputInfoActivity activity) {
        activity.updateNextButton();
    }

    public static MemberInfo.IdentityCardBindInfo getIdentityCardInfo(CardInputInfoActivity activity) {
        return activity.identityCardInfo;
    }

    public static CEditText getPhoneEdit(CardInputInfoActivity activity) {
        return activity.phoneEdit;
    }

    public static CEditText getIdNoEdit(CardInputInfoActivity activity) {
        return activity.idNoEdit;
    }

    public static Button getNextButton(CardInputInfoActivity activity) {
        return activity.nextButton;
    }

    public static void submit(CardInputInfoActivity activity) {
        activity.submitInfo();
    }

    public static CustomKeyboard getPhoneKeyboard(CardInputInfoActivity activity) {
        return activity.phoneKeyboard;
    }

    public static DateChooserDialog getExpiryDateDialog(CardInputInfoActivity activity) {
        return activity.expiryDateDialog;
    }

    public static TextView getExpiryDateText(CardInputInfoActivity activity) {
        return activity.expiryDateText;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_input_credit_info_layout);
        // A single request object for the activity's lifetime; submitInfo fills its fields just
        // before sending.
        bankCardInfo = new SendCardInfo.BankCardInfo();
        depositBankList = new ArrayList<>();
        creditBankList = new ArrayList<>();

        // netFinishOk compares flowId with "account-03" to decide whether a successful submit goes
        // on to SMS verification.
        flowId = getIntent().getStringExtra("flowId");
        // Missing extra means bind-card mode, where the phone row and the agreement stay visible.
        isDrawCash =  getIntent().getBooleanExtra("isDrawCash", false);
        token = getIntent().getStringExtra("token");

        hideView = (TextView) findViewById(R.id.hide);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // densityDpi picks a fixed pixel height for the spacer, e.g. 480 dpi fails the 280 and 400
        // checks and gets 800 px; above 640 dpi the height from the layout file is kept.
        int density = metric.densityDpi;
        ViewGroup.LayoutParams layoutParams = hideView.getLayoutParams();
        if (density <= 280) {
            layoutParams.height = 400;

        } else if (density <= 400) {
            layoutParams.height = 533;

        } else if (density <= 560) {
            layoutParams.height = 800;

        } else if (density <= 640) {
            layoutParams.height = 1066;

        }
        hideView.setLayoutParams(layoutParams);

        final TextView hideview = (TextView) findViewById(R.id.hideview);
        ViewGroup.LayoutParams layoutParams2 = hideview.getLayoutParams();
        // A separate spacer, fixed at 20 dp converted to pixels, that is shown only in some of the
        // branches below.
        layoutParams2.height = App.instance().dip2px(20);
        hideview.setLayoutParams(layoutParams2);

        final CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftBtnClick(new LeftBtnClickListener(this));

        // Must run before the bundle branch, because that branch uses realNameLayout and
        // phoneEdit, which initViews assigns.
        initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The preselected bank may be absent; refreshCardTypeView then shows the
            // select-card-type prompt.
            selectedBank = (GetBankList.Bank) bundle.getSerializable("bankCardBaseInfo");
            identityCardInfo = (MemberInfo.IdentityCardBindInfo) bundle.getSerializable("identityCardBindInfo");

            if (selectedBank != null) {
                // Only the CREDIT code marks a credit card here; refreshCardTypeView later treats
                // every code other than DEPOSIT as credit.
                if (GetBankList.CardTypeCode.CREDIT.value.equals(selectedBank.cardType)) {
                    isCredit = true;
                }
            }
            // identityCardBindInfo is read from the same bundle and its yesNo picks one of the two
            // layouts; a value matching neither NO nor YES leaves the views as inflated.
            if (MemberInfo.IsRealName.NO.value.equals(identityCardInfo.yesNo)) {
                // Users not verified by real name must type their name and ID number, so that
                // block is shown.
                realNameLayout.setVisibility(View.VISIBLE);

                if (isDrawCash) {
                    // 如果是提现页开启,则不需要预留手机号、协议
                    hideview.setVisibility(View.VISIBLE);
                    findViewById(R.id.layout_protocol).setVisibility(View.GONE);

                } else {
                    hideview.setVisibility(View.GONE);
                }

            } else if (MemberInfo.IsRealName.YES.value.equals(identityCardInfo.yesNo)) {
                // 否则为实名用户，显示预留手机号码输入框
                realNameLayout.setVisibility(View.GONE);

                // A real-name user in withdrawal mode needs neither the phone nor the agreement,
                // so both rows are hidden and the small spacer is shown instead.
                if (isDrawCash) {
                    findViewById(R.id.layout_phone_num).setVisibility(View.GONE);
                    findViewById(R.id.layout_protocol).setVisibility(
                            View.GONE);
                    hideview.setVisibility(View.VISIBLE);
                } else {

                    hideview.setVisibility(View.GONE);
                    // Focus set here can be moved again by requestInitialFocus just below, e.g. to
                    // CVV2 for a credit card.
                    phoneEdit.getEditText().requestFocus();

                }
            }

            requestInitialFocus();
        }
        // Runs even without extras, so the bank row always shows either the chosen bank or the
        // prompt.
        refreshCardTypeView();
        // Withdrawal mode computes the button state at once; in bind mode the button stays
        // disabled from initViews until a watched field changes or a bank is picked.
        if (isDrawCash) {
            updateNextButton();
        }

        // Analytics event recording that the form was opened.
        GAMethod.gaEvent(this, "App_AddCardPay_enterform");

    }

    /**
     * 请求输入框的焦点
     */
    public void requestInitialFocus() {
        // Focus priority is CVV2 for a credit card, then the name field when the real-name block
        // is visible, then the phone field when its row is visible; otherwise focus is left alone.
        if (isCredit) {
            cvv2Edit.getEditText().requestFocus();

        } else if (realNameLayout.getVisibility() == View.VISIBLE) {
            // Focus on the name field is handed to FocusNameTask on the shared executor instead of
            // being requested directly here.
            TaskExecutor.getInstance().executor.execute(new FocusNameTask(CardInputInfoActivity.this));

        } else if (findViewById(R.id.layout_phone_num).getVisibility() == View.VISIBLE) {
            phoneEdit.getEditText().requestFocus();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the activity, including after the bank list and SMS screens, so
        // the right field gets focus again.
        requestInitialFocus();
        // Hides a wait dialog left from a submit or a bank list load when the user comes back from
        // another screen.
        hideWaitDialog();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared static only if it still holds this activity's name view, so a newer
        // instance's reference is left in place.
        if (nameEdit != null && nameEdit == findViewById(R.id.edit_hold_card_name)) {
            nameEdit = null;
        }
        super.onDestroy();
    }

    private void refreshCardTypeView() {
        TextView bankTxt = (TextView) findViewById(R.id.bankTxt);
        String name = "";
        RelativeLayout creditIsHave = (RelativeLayout) findViewById(R.id.credit_own);

        // With no bank chosen, only the prompt is set; isCredit and the section visibility are
        // left as they are.
        if (selectedBank == null) {
            bankTxt.setText("请选择银行卡类型");

        } else {
            name = selectedBank.bankName;

            // Every code other than DEPOSIT counts as credit here, so an unknown card type code
            // shows the expiry and CVV2 block.
            if (GetBankList.CardTypeCode.DEPOSIT.value.equals(selectedBank.cardType)) {
                isCredit = false;

            } else {
                isCredit = true;

            }
            // The credit branch shows the credit_own block and does not touch the phone and
            // agreement rows, which keep the visibility set earlier.
            if (isCredit) {
                name = name + "  " + getString(R.string.credit_card);
                creditIsHave.setVisibility(View.VISIBLE);

            } else {
                name = name + "  " + getString(R.string.deposit_card);
                creditIsHave.setVisibility(View.GONE);

                // Withdrawal with a deposit card needs no phone or agreement, and the button reads
                // as a confirm action instead of next.
                if (isDrawCash) {
                    // 如果是提现页开启,则不需要预留手机号、协议
                    findViewById(R.id.layout_phone_num).setVisibility(
                            View.GONE);
                    findViewById(R.id.layout_protocol).setVisibility(
                            View.GONE);
                    nextButton.setText(R.string.sure);

                } else {
                    // 如果是绑卡业务开启,则显示预留手机号
                    findViewById(R.id.layout_phone_num).setVisibility(
                            View.VISIBLE);
                    creditIsHave.setVisibility(View.GONE);
                }
            }

            bankTxt.setText(name);
            BankLogos bankLogoMap = new BankLogos();
            // A bundled drawable is used when the logo key is in BankLogos; any other key is
            // fetched through the image view's download cache.
            if (bankLogoMap.getBankLogos().containsKey(selectedBank.bankLogo)) {
                ((AsyncImageView) findViewById(R.id.bank_logo)).setImageResource(bankLogoMap
                        .getBankLogos().get(selectedBank.bankLogo));

            } else {
                ((AsyncImageView) findViewById(R.id.bank_logo)).downloadCache2Sd(
                        selectedBank.bankLogo);
            }
        }
    }

    private void initViews() {

        realNameLayout = (RelativeLayout) findViewById(R.id.realname_layout);
        CheckBox cb = (CheckBox) findViewById(R.id.cb_agreement_protocol); //协议勾选框

        // These init methods assign cvv2Edit, nameEdit, idNoEdit and phoneEdit, so they must run
        // before the listeners and watchers below are attached.
        initExpiryInput();
        initCvv2Input();
        initNameInput();
        initIdInput();
        initPhoneInput();

        nextButton = (Button) findViewById(R.id.btn_input_card_detail_next);
        findViewById(R.id.bank_type).setOnClickListener(this);
        // Starts disabled; only updateNextButton turns it on.
        nextButton.setEnabled(false);
        // Pre-checked so the agreement does not block the button by default;
        // AgreementCheckListener handles later toggles.
        cb.setChecked(true);

        nextButton.setOnClickListener(this);
        findViewById(R.id.expiry_date_rule).setOnClickListener(new ExpiryHelpClickListener(CardInputInfoActivity.this));
        cvv2Edit.setRightIamgeClick(new Cvv2HelpClickListener(CardInputInfoActivity.this));
        nameEdit.setRightIamgeClick((new NameHelpClickListener(CardInputInfoActivity.this)));
        phoneEdit.setRightIamgeClick(new PhoneHelpClickListener(CardInputInfoActivity.this));
        // Each watched field gets its own watcher that reruns updateNextButton after every edit;
        // the expiry text has no watcher.
        cvv2Edit.addWatcher(new RefreshWatcher());
        nameEdit.addWatcher(new RefreshWatcher());
        idNoEdit.addWatcher(new RefreshWatcher());
        phoneEdit.addWatcher(new RefreshWatcher());

        TextView agreementProtocolTxt = (TextView) findViewById(R.id.agreement_protocol_txt);
        // Text before 《 is drawn grey and the agreement title blue; a tap on the text opens the
        // agreement page through onClick.
        agreementProtocolTxt.setText(buildAgreementText("同意《用户服务协议》"));
        agreementProtocolTxt.setOnClickListener(this);
        agreementProtocolTxt.setMovementMethod(LinkMovementMethod.getInstance());
        cb.setOnCheckedChangeListener(new AgreementCheckListener(CardInputInfoActivity.this));

    }


    private void initCvv2Input() {
        cvv2Edit = (CEditText) findViewById(R.id.edit_hold_card_cvv2);
        cvv2Edit.setEditTextTypeface();
        cvv2Edit.setEditTextSingleLine(true);
        cvv2Edit.setSelectClearORImage(true);
        // The action key reads as next item, and Cvv2LeftTextListener handles that key.
        cvv2Keyboard = new CustomKeyboard(this, cvv2Edit, getString(R.string.next_item), null);
        cvv2Keyboard.setLeftTextListen(new Cvv2LeftTextListener(CardInputInfoActivity.this));
        // The tag must match the literal checked in KeyboardVisibleListener.visableChange, or
        // showing this keyboard will not scroll the page.
        cvv2Keyboard.setKeyBoardVisableListion(new KeyboardVisibleListener("cvv2KeyLayout"));
        RelativeLayout layout_up = (RelativeLayout) findViewById(R.id.credit_info_layout);
        layout_up.addView(cvv2Keyboard, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        cvv2Keyboard.setVisibility(View.GONE);
    }

    private void initNameInput() {
        nameEdit = (CEditText) findViewById(R.id.edit_hold_card_name);
        nameEdit.setEditTextSingleLine(true);
        nameEdit.setSelectClearORImage(true);
        // The system keyboard shows a next action, and NameActionListener handles it.
        nameEdit.setIme(EditorInfo.IME_ACTION_NEXT, "下一步");
        nameEdit.setActionListener(new NameActionListener(CardInputInfoActivity.this));
        nameEdit.setClearClick(new ClearClickListener(CardInputInfoActivity.this));
    }

    private void initExpiryInput() {
        expiryDateText = (TextView) findViewById(R.id.edit_hold_card_expiry_date);
        expiryDateText.setTypeface(TypefaceSingle.getInstance()
                .arialTypeface());
        expiryDateText.setTextAppearance(CardInputInfoActivity.this,
                R.style.font_gray_d_16);
        // The whole expiry row is clickable and opens the date picker through onClick, since the
        // expiry is picked rather than typed.
        findViewById(R.id.layout_expiry_date).setOnClickListener(this);
    }

    private void initIdInput() {
        idNoEdit = (CEditText) findViewById(R.id.edit_hold_id_no);
        idNoEdit.setEditTextSingleLine(true);
        // Unlike the CVV2 and phone keyboards, the ID keyboard's extra key is labelled X, and no
        // left-key listener is set on it.
        idKeyboard = new CustomKeyboard(this, idNoEdit, "X", null);
        idKeyboard
                .setKeyBoardVisableListion(new KeyboardVisibleListener("identifyIdKeyLayout"));
        RelativeLayout layout_up = (RelativeLayout) findViewById(R.id.credit_info_layout);
        layout_up.addView(idKeyboard, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        idKeyboard.setVisibility(View.GONE);
    }

    private void initPhoneInput() {
        phoneEdit = (CEditText) findViewById(R.id.edit_hold_card_phone_num);
        phoneEdit.setEditTextTypeface();
        phoneEdit.setEditTextSingleLine(true);
        phoneEdit.setSelectClearORImage(true);
        // The only keyboard given the phoneNum argument; its key reads as complete and
        // PhoneLeftTextListener handles that key.
        phoneKeyboard = new CustomKeyboard(this, phoneEdit, getString(R.string.complete), "phoneNum");
        phoneKeyboard.setLeftTextListen(new PhoneLeftTextListener(CardInputInfoActivity.this));
        phoneKeyboard.setKeyBoardVisableListion(new KeyboardVisibleListener("phoneKeyLayout"));
        RelativeLayout layout_up = (RelativeLayout) findViewById(R.id.credit_info_layout);
        layout_up.addView(phoneKeyboard, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        phoneKeyboard.setVisibility(View.GONE);
    }

    private SpannableString buildAgreementText(String txt) {
        // The text must contain 《; for "同意《用户服务协议》" the index is 2, so characters 0 to 1 are grey
        // and 2 to the end are blue.
        int minStartIdx = txt.indexOf("《");
        int minEndIdx = txt.length();

        SpannableString spannableString = new SpannableString(txt);
        spannableString.setSpan(new ForegroundColorSpan(0xff333333), 0, minStartIdx,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xff00a0e8), minStartIdx,
                minEndIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    private void matchSelectedBank() {
        if (selectedBank != null) {
            // Card type "2" searches the credit list and every other type the deposit list,
            // comparing bankCode; the first match sets the position.
            if (selectedBank.cardType.equals("2")) {

                for (int i = 0; i < creditBankList.size(); i++) {
                    if (selectedBank.bankCode.equals(creditBankList.get(i).bankCode)) {
                        // With no match, selectedPosition keeps its earlier value, -1 on first
                        // load.
                        selectedPosition = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < depositBankList.size(); i++) {
                    if (selectedBank.bankCode.equals(depositBankList.get(i).bankCode)) {
                        selectedPosition = i;
                        break;
                    }
                }
            }

        }

        // Runs even without a selected bank, so the button reflects the lists having just loaded.
        updateNextButton();
    }

    private void submitInfo() {
        // Checks run in the order name, ID, expiry, CVV2, phone, bank; the first failure shows a
        // long toast and returns without sending.
        bankCardInfo.bankCode = selectedBank.bankCode;
        bankCardInfo.cardType = selectedBank.cardType;

        // 如果为非实名用户，则需要输入姓名、身份证号码
        if (MemberInfo.IsRealName.NO.value.equals(identityCardInfo.yesNo)) {
            // Name and ID are taken only for users not verified by real name; real-name users skip
            // both checks.
            bankCardInfo.realName = nameEdit.getText();
            bankCardInfo.identityCard = idNoEdit.getText();

            if (!FormatValidator.isValidName(nameEdit.getText()
                    .toString())) {
                SingletonToast.getInstance()
                        .makeTextWithSpecificGravity(getBaseContext(), R.string.name_format_error, Toast.LENGTH_LONG)
                        .show();
                return;
            }

            if (!Validators.isIdCard(idNoEdit.getText().toString())) {
                SingletonToast.getInstance()
                        .makeTextWithSpecificGravity(getBaseContext(), R.string.identify_id_format_error, Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }

        // 如果为贷记卡，则需要输入CVV2和有效期
        if (isCredit) {
            // The expiry is read from the picker's text view, and CVV2 is required only when
            // isCredit is true.
            bankCardInfo.validDate = expiryDateText.getText().toString();
            bankCardInfo.cvv2 = cvv2Edit.getText();

            if (!FormatValidator.isValidExpiryDate(bankCardInfo.validDate)) {
                SingletonToast.getInstance()
                        .makeTextWithSpecificGravity(getBaseContext(), R.string.expiry_date_format_error, Toast.LENGTH_LONG)
                        .show();
                return;
            }

            if (!FormatValidator.isValidCvv2(bankCardInfo.cvv2)) {
                SingletonToast.getInstance()
                        .makeTextWithSpecificGravity(getBaseContext(), R.string.cvv2_format_error, Toast.LENGTH_LONG)
                        .show();
                return;
            }
        }

        // 如果不是提现业务，则需要输入手机号码
        if (!(isDrawCash)) {
            // Spaces are removed before the check and before sending; updateNextButton measures
            // the text with spaces, as typed.
            bankCardInfo.mobile = phoneEdit.getText().replaceAll(" ", "");

            if (!Validators.isPhoneNumber(bankCardInfo.mobile)) {
                SingletonToast.getInstance()
                        .makeTextWithSpecificGravity(getBaseContext(),
                                R.string.phone_format_error, Toast.LENGTH_LONG).show();
                return;
            }
        }

        if (selectedBank == null) {
            SingletonToast.getInstance()
                    .makeTextWithSpecificGravity(getBaseContext(), R.string.select_card_type_txt, Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // The wait dialog stays up until netFinishOk or onResume hides it; the reply arrives in
        // netFinishOk as SEND_CARDINFO.
        showWaitDialog("");
        SendCardInfo.sendCardInfo(bankCardInfo, CardInputInfoActivity.this, null);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_type:
                // The first tap loads the list and netFinishOk opens the list screen once it
                // arrives; later taps open it at once with the cached lists.
                if (bankList == null) {
                    showWaitDialog("");
                    GetBankList.getBankList(this, null);

                } else {
                    openBankList();
                }

                GAMethod.gaEvent(this, "App_AddCardPay_clickformcardtype");
                break;
            case R.id.layout_expiry_date:
                showExpiryPicker();
                break;
            case R.id.agreement_protocol_txt:
                // Opens the card agreement page in the shared web view screen with its own title
                // and URL.
                Intent webView = new Intent(this, WebViewH5Activity.class);
                webView.putExtra("isHitTitleRightBtn", true);
                webView.putExtra("title", getString(R.string.input_card_protocol));
                webView.putExtra("URL", GetH5Url.instance().bankcardAgreement());
                startActivity(webView);
                break;
            case R.id.btn_input_card_detail_next:
                // The same path as the static submit helper used by the keyboard listeners.
                submitInfo();

                GAMethod.gaEvent(this, "App_AddCardPay_clickformnext");
                break;
        }
    }

    private void showExpiryPicker() {
        // Created once and reused, so the picker keeps its state between openings; a touch outside
        // does not close it.
        if (expiryDateDialog == null) {
            expiryDateDialog = new DateChooserDialog(CardInputInfoActivity.this, R.style.dialog,
                    new ExpiryDateSelectListener(CardInputInfoActivity.this));
            expiryDateDialog.setCanceledOnTouchOutside(false);
        }
        expiryDateDialog.show();
    }

    private void buildServiceHotline() {
        // The span covers the last 12 characters, which are the number with its two spaces;
        // tapping them runs HotlineSpan.onClick.
        String hotlineStr = "客服电话：400 555 0100";
        serviceHotline = new SpannableString(hotlineStr);
        HotlineSpan hotlineClickableSpan = new HotlineSpan(hotlineStr);
        serviceHotline.setSpan(hotlineClickableSpan, hotlineStr.length() - 12,
                hotlineStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private void showExpiryDateDialog() {
        // Each help dialog builds a new hotline string and a new CDialog; the listener gets the
        // dialog so it can close it.
        buildServiceHotline();

        CDialog dialog = new CDialog(CardInputInfoActivity.this, R.style.dialog);
        dialog.setImgAboveTxt(getString(R.string.hold_card_expriy_date_descrip));
        dialog.setTitle(getString(R.string.expiry_date_declare));
        dialog.setImgResource(R.drawable.expriydate);
        dialog.setMsg(getString(R.string.hold_card_txt2));
        dialog.append(serviceHotline);
        dialog.setBtnOkTxt(getString(R.string.i_get_it));
        dialog.setImgDisplay(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClickDialogListener(new ExpiryDialogListener(CardInputInfoActivity.this, dialog));
        dialog.show();
    }

    private void showCvv2Dialog() {
        buildServiceHotline();

        // Same layout as the expiry help: a picture with text above it, a message and the hotline.
        CDialog dialog = new CDialog(CardInputInfoActivity.this, R.style.dialog);
        dialog.setImgAboveTxt(getString(R.string.hold_card_cvv2_descrip));
        dialog.setTitle(getString(R.string.cvv2_declare));
        dialog.setImgResource(R.drawable.cvv2);
        dialog.setMsg(getString(R.string.hold_card_txt2));
        dialog.append(serviceHotline);
        dialog.setBtnOkTxt(getString(R.string.i_get_it));
        dialog.setImgDisplay(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClickDialogListener(new Cvv2DialogListener(CardInputInfoActivity.this, dialog));
        dialog.show();
    }

    private void showNameDialog() {
        buildServiceHotline();

        // The name help has no picture, only title, message and hotline.
        CDialog dialog = new CDialog(CardInputInfoActivity.this, R.style.dialog);
        dialog.setTitle(getString(R.string.name_declare));
        dialog.setMsg(getString(R.string.hold_card_username_descrip));
        dialog.append(serviceHotline);
        dialog.setBtnOkTxt(getString(R.string.i_get_it));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClickDialogListener(new NameDialogListener(CardInputInfoActivity.this, dialog));
        dialog.show();
    }

    private void showPhoneDialog() {
        // The phone help shows a picture but no hotline, so it skips buildServiceHotline.
        CDialog dialog = new CDialog(CardInputInfoActivity.this, R.style.dialog);
        dialog.setImgAboveTxt(getString(R.string.hold_card_phone_descrip1));
        dialog.setTitle(getString(R.string.bank_reserved_phone_declare));
        dialog.setImgResource(R.drawable.phone_rule);
        dialog.setMsg(getString(R.string.hold_card_phone_descrip));
        dialog.setBtnOkTxt(getString(R.string.i_get_it));
        dialog.setImgDisplay(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClickDialogListener(new PhoneDialogListener(CardInputInfoActivity.this, dialog));
        dialog.show();
    }

    private void openBankList() {
        Intent intent = new Intent();
        intent.setClass(this, BindingCardBankListActivity.class);
        Bundle bundle = new Bundle();
        // Both lists go to the list screen with the current position and card type, so it can mark
        // the current choice; the pick comes back under CARDINFO_SELECT_CHANNEL.
        bundle.putSerializable("creditList", (Serializable) creditBankList);
        bundle.putSerializable("depositList", (Serializable) depositBankList);
        intent.putExtras(bundle);
        intent.putExtra("position", selectedPosition);
        intent.putExtra("isCredit", isCredit);
        startActivityForResult(intent, GlobalConstant.CARDINFO_SELECT_CHANNEL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SMS verification succeeded: its result and data are passed up unchanged and this screen
        // closes.
        if (resultCode == RESULT_OK && requestCode == GlobalConstant.CARDINFO_CARDCODE_CODE) {
            // 验证成功，则直接结束当前流程
            if (resultCode != RESULT_CANCELED) {
                setResult(resultCode, data);
                finish();
            }

        } else if (requestCode == GlobalConstant.CARDINFO_SELECT_CHANNEL) {
            // isCredit is overwritten even when position is -1, which keeps the old selectedBank;
            // e.g. position 3 with isCredit true picks creditBankList.get(3).
            if (data != null) {
                isCredit = data.getBooleanExtra("isCredit", false);
                selectedPosition = data.getIntExtra("position", -1);
                if (selectedPosition != -1) {
                    if (isCredit) {
                        selectedBank = creditBankList.get(selectedPosition);
                    } else {
                        selectedBank = depositBankList.get(selectedPosition);
                    }
                }
                // Repaint, re-enable and refocus in that order, so focus lands on a field that the
                // new card type has made visible.
                refreshCardTypeView();
                updateNextButton();
                requestInitialFocus();

            }

        } else if (requestCode == 1011) {
            // Result codes RESULT_CANCELED and 3 leave this screen open; any other result with
            // data is passed up and the screen closes.
            if (resultCode == RESULT_CANCELED || resultCode == 3) {
                return;
            }

            if (data != null) {
                setResult(resultCode, data); //将intent传过来的数据设置给父Activity
                finish();
            }
        }
    }

    /**
     * 根据输入情况更新下一步按钮状态
     */
    private void updateNextButton() {
        // Every condition is ANDed: agreement checked, bank chosen, name and ID for non-real-name
        // users, phone outside withdrawal, expiry and CVV2 for credit cards; only lengths are
        // checked here, formats in submitInfo.
        boolean enableNext = true;
        //协议勾选框
        CheckBox cb = (CheckBox) findViewById(R.id.cb_agreement_protocol);
        enableNext = cb.isChecked();

        //银行卡查询选择不为空
        boolean isSelectedBank = selectedBank == null ? false : true;
        enableNext = enableNext && isSelectedBank;

        //未实名时，姓名、身份证号需要验证
        boolean isName = ("".equals(identityCardInfo) || identityCardInfo == null)
                || !(MemberInfo.IsRealName.NO.value.equals(identityCardInfo.yesNo))
                || (idNoEdit.getText().trim().length() >= 15 && nameEdit
                .getText().trim().length() >= 2);
        enableNext = enableNext && isName;

        // 如果不是提现入口的才需要验证手机号码
        boolean ispho = (isDrawCash)
                || phoneEdit.getText().trim().length() >= 12;
        enableNext = enableNext && ispho;

        //贷记卡验证
        boolean isCredit1 = !(isCredit)
                || (!(4 != expiryDateText.getText().toString().trim().length())
                && cvv2Edit.getText().trim().length() == 3);
        enableNext = enableNext && isCredit1;

        nextButton.setEnabled(enableNext);
    }

    @Override
    public void netFinishOk(String type, BaseRes res, String serialId) {
        if (RequestInfo.SEND_CARDINFO.getOperationType().equals(
                type)) {
            final SendCardInfo sendCardInfo = (SendCardInfo) res;

            // On success, withdrawal returns RESULT_OK with the result code to the caller and
            // closes, while flow account-03 opens SMS verification with the phone sent; any other
            // flowId does nothing further here.
            if (sendCardInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (isDrawCash) {
                    hideWaitDialog();
                    Intent intent = new Intent();
                    intent.putExtra("res", sendCardInfo.head.code);
                    setResult(Activity.RESULT_OK, intent);
                    finish();

                } else if ("account-03".equals(flowId)) {
                    // 走短信验证流程
                    Intent intent = new Intent(this, CardIdentifyCodeActivity.class);
                    intent.putExtra("flowId", flowId);
                    intent.putExtra("phoneNumber", bankCardInfo.mobile);
                    // The wait dialog stays up while the SMS screen starts, and onResume hides it
                    // on return; that screen's result comes back as CARDINFO_CARDCODE_CODE.
                    startActivityForResult(intent, GlobalConstant.CARDINFO_CARDCODE_CODE);

                }
            }

        } else if (RequestInfo.GET_BANK_LIST.getOperationType().equals(type)) {
            // The list reply hides the wait dialog whatever its code; on failure bankList stays
            // null, so the next tap fetches again.
            hideWaitDialog();

            final GetBankList getBankListRes = (GetBankList) res;
            if (getBankListRes.head.code == NetworkResultInfo.SUCCESS
                    .getValue()) {
                bankList = getBankListRes.body.bankList;
                // Banks whose card type is neither DEPOSIT nor CREDIT go into neither list, so the
                // list screen never shows them.
                for (int i = 0; i < this.bankList.size(); i++) {
                    GetBankList.Bank bankTmp = this.bankList.get(i);

                    if (GetBankList.CardTypeCode.DEPOSIT.value.equals(bankTmp.cardType)) {
                        depositBankList.add(bankTmp);

                    } else if (GetBankList.CardTypeCode.CREDIT.value.equals(bankTmp.cardType)) {
                        creditBankList.add(bankTmp);

                    }
                }
                // The position of the preselected bank must be found before the list screen opens,
                // so that openBankList can pass it along.
                matchSelectedBank();
                openBankList();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes the screen; held-key repeats are ignored, and the event is
        // still passed to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clickable span for the hotline number: blue text with no underline, and a tap dials the
     * number.
     */
    class HotlineSpan extends ClickableSpan {
        String text;

        public HotlineSpan(String text2) {
            text = text2;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xff00a0e8);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            FocusHelper.log("Test", "DownNoteClickSpan");
            // ACTION_CALL places the call directly instead of opening the dialer, which on Android
            // needs the CALL_PHONE permission.
            Intent tel = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:4005550100"));
            startActivity(tel);
        }
    }

    /**
     * One instance per custom keyboard; its layoutTag tells the three keyboards apart when any of
     * them changes visibility.
     */
    public class KeyboardVisibleListener implements
            CustomKeyboard.KeyBoardVisableListion {
        private String layoutTag;

        public KeyboardVisibleListener(String layoutTag) {
            this.layoutTag = layoutTag;
        }

        /**
         * The incoming tag is replaced by this listener's own layoutTag. Each branch below
         * therefore checks both which keyboard this listener belongs to and which field has focus.
         */
        @Override
        public void visableChange(String tag, int visibility) {
            tag = layoutTag;
            if (visibility == View.VISIBLE) {
                // Focus is taken off the name field and the system keyboard is hidden, so it never
                // shows at the same time as a custom keyboard.
                nameEdit.clearFocus();
                InputMethodManager imm = (InputMethodManager) nameEdit
                        .getContext().getSystemService(
                                Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);

                // The spacer appears before scrolling so the scroll view has extra height to move
                // into.
                hideView.setVisibility(View.VISIBLE);
                if (cvv2Edit.getEditText().isFocused()
                        && "cvv2KeyLayout".equals(tag)) {
                    if (MemberInfo.IsRealName.NO.value
                            .equals(identityCardInfo.yesNo)) {
                        // The offset is a share of the spacer height: with an 800 px spacer, CVV2
                        // scrolls 200 px for non-real-name users, whose name and ID rows sit above
                        // it, and 300 px for real-name users.
                        scrollTo(hideView.getHeight() / 4);

                    } else {
                        scrollTo(hideView.getHeight() * 3 / 8);
                    }

                } else if (idNoEdit.getEditText().isFocused()
                        && "identifyIdKeyLayout".equals(tag)) {
                    if (MemberInfo.IsRealName.NO.value
                            .equals(identityCardInfo.yesNo)) {
                        // ID input appears only for non-real-name users, so the full spacer height
                        // is used; the 3/8 branch covers other yesNo values.
                        scrollTo(hideView.getHeight());

                    } else {
                        scrollTo(hideView.getHeight() * 3 / 8);

                    }

                } else if (phoneEdit.getEditText().isFocused()
                        && "phoneKeyLayout".equals(tag)) {
                    // The phone field always scrolls by the full spacer height.
                    scrollTo(hideView.getHeight());

                }

            } else {
                // Hiding any custom keyboard removes the spacer, so the page gets its normal
                // height back.
                hideView.setVisibility(View.GONE);
            }
        }

        // 滚动页面，避免输入框被键盘遮挡
        private void scrollTo(int y) {
            // Posted to the scroll view's queue instead of run at once, so ScrollRunnable runs
            // after the spacer's visibility change has been handled.
            findViewById(R.id.scrollview).post(
                    new ScrollRunnable(this, y));
        }


    }

    /**
     * Only afterTextChanged does anything, rerunning the button check after every edit.
     */
    class RefreshWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }

    }
}
