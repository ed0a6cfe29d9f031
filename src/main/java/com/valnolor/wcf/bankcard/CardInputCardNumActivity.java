/*
 * Collects a bank card number while also loading the member's real-name binding and, for purchase
 * flows, a server-supplied text about supported banks. initView reads the flow extras, picks the
 * title back action and description text, and starts the member-info request; each network reply
 * comes back through netFinishOk, keyed by operation type. Tapping next checks the number locally,
 * then asks the server to check the card. A supported card opens the card-info screen with the
 * binding info, card data, token and flow values, and any non-cancelled result from that screen is
 * passed upward and this screen closes.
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
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.CheckBankCard;
import com.valnolor.wcf.bankcard.model.GetBankList;
import com.valnolor.wcf.bankcard.model.GetBankListStr;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.resource.CustomKeyboard;
import com.valnolor.wcf.safety.mode.MemberInfo;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.CardNotSupportCancelListener;
import unnamed.CardNotSupportDialogListener;
import unnamed.CardNumBackListener;
import unnamed.CardNumFlagFlowBackListener;
import unnamed.CardNumGiveUpDialogListener;
import unnamed.CardNumGiveUpListener;
import unnamed.CardNumKeyboardListener;
import unnamed.FocusHelper;
import unnamed.NameRuleDialogListener;
import unnamed.ValidateUtil;

/**
 * 输入账号界面
 */
public class CardInputCardNumActivity extends BaseActivity implements
    View.OnClickListener {
    /**
     * Custom edit field for the card number; its text may contain spaces, which checkCardNum
     * strips before validating.
     */
    private CEditText cardNumEdit;
    private Button nextButton;
    /**
     * Token from the caller; this screen only forwards it to the card-info screen.
     */
    private String token;
    /**
     * Flow identifier from the caller; it picks the back behaviour and the description text,
     * decides whether the bank list text is fetched, and is forwarded onward.
     */
    private String flowId;
    /**
     * True for a draw-cash flow; like account-03, it makes back leave without the give-up dialog.
     */
    private boolean isDrawCash;
    /**
     * Only the value "flagflow" is tested; it swaps the title back action and the give-up message.
     */
    private String flag;
    /**
     * Filled by a successful member-info reply and passed to the card-info screen; it stays null
     * until that reply arrives.
     */
    private MemberInfo.IdentityCardBindInfo identityCardBindInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_input_card_num_activity);
        initView();
    }

    /**
     * Reads the intent extras and configures the screen; the member-info request starts first so
     * its reply can fill the real-name row while the user types.
     */
    public void initView() {
        showWaitDialog("");
        MemberInfo.getMemberInfo(this, "0", null);
        token = getIntent().getStringExtra("token");
        flowId = getIntent().getStringExtra("flowId");
        isDrawCash = getIntent().getBooleanExtra("isDrawCash", false);
        flag = getIntent().getStringExtra("flag");
        CTitle title = (CTitle) findViewById(R.id.title);

        // account-03 and draw-cash flows get a plain back action and all others a give-up
        // confirmation; the flagflow check runs afterwards, so it overrides either choice.
        if ("account-03".equals(flowId) || isDrawCash) {
            title.setLeftBtnClick(new CardNumBackListener(this));
        } else {
            title.setLeftBtnClick(new CardNumGiveUpListener(this));
        }
        if("flagflow".equals(flag)){
            title.setLeftBtnClick(new CardNumFlagFlowBackListener(this));
        }


        TextView txtDesp = (TextView) findViewById(R.id.support_card_desp);
        View txtRule = findViewById(R.id.name_rule);
        txtRule.setOnClickListener(this);

        TextView txtSupportBank = (TextView) findViewById(R.id.support_bank);
        txtSupportBank.setOnClickListener(this);

        // Only the five purchase flows hide the supported-bank link and fetch the description from
        // the server; the reply in netFinishOk may show the link again.
        if("account-03".equals(flowId)){
            txtDesp.setText(R.string.support_card_changebing_desp);
        }else if("buyFinance-01".equals(flowId)||"buyFinance-02".equals(flowId)||"buyFinance-03".equals(flowId)
                ||"fundPurchase".equals(flowId)||"buyFinance-04".equals(flowId)){
            txtSupportBank.setVisibility(View.GONE);
            showWaitDialog("");
            GetBankListStr.getBankListStr(this);
        }else{
            if (isDrawCash) {
                txtSupportBank.setVisibility(View.VISIBLE);
                txtDesp.setText(R.string.support_card_finance_desp);
            } else {
                txtSupportBank.setVisibility(View.VISIBLE);
                txtDesp.setText(R.string.support_card_desp);
            }
        }
        cardNumEdit = (CEditText) findViewById(R.id.card_input_num);
        cardNumEdit.setEditTextTypeface();
        cardNumEdit.setEditTextSingleLine(true);
        // The next button starts disabled and is enabled only by the watcher added here once
        // enough characters are typed.
        initKeyboard();
        cardNumEdit.addWatcher(new CardNumWatcher());
        nextButton = (Button) findViewById(R.id.btn_input_card_next);
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
    }

    /**
     * Builds the custom keyboard bound to the card field, with the "complete" label and the
     * "cardNum" mode string, and adds it to the root relative layout at full width.
     */
    private void initKeyboard() {
        CustomKeyboard mCustomKeyboard = new CustomKeyboard(this, cardNumEdit,
            getString(R.string.complete), "cardNum");
        mCustomKeyboard.setLeftTextListen(new CardNumKeyboardListener(this, mCustomKeyboard));
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.card_input_cardnum);
        layout.addView(mCustomKeyboard, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Asks whether to abandon adding the card; flagflow gets a different message, and outside taps
     * cannot dismiss it, so the user must pick a button.
     */
    public void showGiveUpDialog() {
        final CDialog dialog = new CDialog(CardInputCardNumActivity.this,
                R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        if ("flagflow".equals(flag)) {
            dialog.setMsg(getString(R.string.giveup_other_bankcard_alert));
        } else {
            dialog.setMsg(getString(R.string.giveup_bankcard_alert));
        }
        dialog.setBtnCancelTxt(getString(R.string.giveup_bankcard_no));
        dialog.setBtnOkTxt(getString(R.string.giveup_bankcard_yes));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setClickDialogListener(new CardNumGiveUpDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Validates before any request: input that is empty once spaces are removed shows one toast, a
     * number rejected by ValidateUtil shows another, and only a passing number starts the server
     * check, whose reply lands in netFinishOk under CHECK_BANKCARD.
     */
    private void checkCardNum() {
        String cardNum = cardNumEdit.getText().replaceAll(" ", "");
        if ("".equals(cardNum)) {
            final Toast toast = SingletonToast.getInstance()
                    .makeTextWithSpecificGravity(
                            CardInputCardNumActivity.this.getBaseContext(),
                            R.string.card_num_null_alert, 2000);
            toast.show();
            return;
        } else if (!ValidateUtil.isBankCardNum(cardNum)) {
            final Toast toast = SingletonToast.getInstance()
                    .makeTextWithSpecificGravity(
                            CardInputCardNumActivity.this.getBaseContext(),
                            R.string.card_num_error_alert, 2000);
            toast.show();
            return;
        }
        showWaitDialog("");
        CheckBankCard.checkBankCard(cardNum, this, null);
        GAMethod.gaEvent(this, "App_AddCardPay_clickcardNO_next");
    }

    @Override
    public void onClick(View view) {
        // Routes the three clickable views; the bank list screen receives the same flowId and
        // isDrawCash this screen was given.
        switch (view.getId()) {
            case R.id.support_bank:
                Intent intent = new Intent(CardInputCardNumActivity.this, ShowBankListActivity.class);
                intent.putExtra("flowId", flowId);
                intent.putExtra("isDrawCash", isDrawCash);
                startActivity(intent);
                GAMethod.gaEvent(this, "App_AddCardPay_clickcardNO_banklist");
                break;
            case R.id.name_rule:
                showNameRuleDialog();
                GAMethod.gaEvent(this, "App_AddCardPay_clickpasswordnext");
                break;
            case R.id.btn_input_card_next:
                checkCardNum();
                break;

            default:
                break;
        }
    }

    /**
     * Shows the name-rule dialog and appends a tappable customer-service phone line below its
     * message.
     */
    private void showNameRuleDialog() {
        String call = "客服电话：400 000 0000";
        SpannableString sp = new SpannableString(call);
        // The span covers the last 12 characters of the text, exactly the spaced phone number, so
        // only the number is styled and clickable.
        sp.setSpan(new CustomerServiceSpan(call), call.length() - 12,
                call.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        final CDialog dialog = new CDialog(CardInputCardNumActivity.this,
                R.style.dialog);
        dialog.setTitle(getString(R.string.name_declare));
        dialog.setMsg(getString(R.string.hold_card_username_descrip));
        dialog.append(sp);
        dialog.setBtnOkTxt(getString(R.string.i_get_it));
        // Unlike the give-up dialog, this one closes on an outside tap.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setClickDialogListener(new NameRuleDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Link styling and click handling for the phone number in the name-rule dialog.
     */
    class CustomerServiceSpan extends ClickableSpan {
        String text;

        public CustomerServiceSpan(String text) {
            this.text = text;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Opaque colour with the underline turned off, so the number shows as coloured text
            // instead of the default link look.
            ds.setColor(0xFF00A0E8);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            FocusHelper.log("Test", "DownNoteClickSpan");
            // ACTION_CALL places the call directly instead of opening the dialer, which on Android
            // needs the call-phone permission.
            Intent intent = new Intent(Intent.ACTION_CALL,
                    Uri.parse("tel:4000000000"));
            startActivity(intent);
        }
    }

    /**
     * Enables next once the trimmed text is longer than 17 characters: 18 enables it, while 17
     * disables it and greys the label. trim removes only outer whitespace, so inner spaces count
     * toward the length; the full check is left to checkCardNum.
     */
    private void updateNextButton() {

        if (cardNumEdit.getText().toString().trim().length() > 17) {
            nextButton.setEnabled(true);
            nextButton.setTextAppearance(getApplicationContext(),
                    R.style.font_white_16);
        } else {
            nextButton.setEnabled(false);
            nextButton.setTextColor(getResources().getColor(
                    R.color.btn_disable_text_color));
        }
    }

    /**
     * Public so code outside this class can return focus to the card field.
     */
    public void focusCardNumInput() {
        cardNumEdit.getEditText().requestFocus();
    }

    /**
     * Hides any wait dialog still showing when the screen comes back, such as after the
     * supported-card path, which opens the card-info screen without hiding it.
     */
    @Override
    public void onResume() {
        super.onResume();
        hideWaitDialog();
    }

    /**
     * Tells the user the card is not supported; the OK button and cancelling the dialog each go to
     * their own listener.
     */
    private void showCardNotSupportDialog() {
        final CDialog dialog = new CDialog(this, R.style.dialog);
        dialog.setMsg(getString(R.string.card_num_not_support));
        dialog.setBtnOkTxt(getString(R.string.sure));
        dialog.setImgDisplay(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setClickDialogListener(new CardNotSupportDialogListener(this, dialog));
        dialog.setOnCancelListener(new CardNotSupportCancelListener(this));
        dialog.show();
    }

    /**
     * Handles replies for three operation types; a reply whose head code is not success shows the
     * server message instead.
     */
    @Override
    public void netFinishOk(String optType, BaseRes res, String cookieStr) {
        if (RequestInfo.GET_MEMBER_INFO.getOperationType().equals(optType)) {
            hideWaitDialog();
            MemberInfo result = (MemberInfo) res;
            // A bound identity whose yesNo is "1" shows the holder's name; every other case hides
            // the real-name row.
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                identityCardBindInfo = result.body.identityCardBindInfo;
                if (null != identityCardBindInfo
                        && identityCardBindInfo.yesNo.equals("1")) {
                    findViewById(R.id.realname_layout).setVisibility(
                            View.VISIBLE);
                    ((TextView) findViewById(R.id.hold_card_username))
                            .setText(identityCardBindInfo.realName);
                } else {
                    findViewById(R.id.realname_layout).setVisibility(View.GONE);
                }
            } else {
                showNoteDialog(null, result.head.msg);
            }
        } else if (RequestInfo.CHECK_BANKCARD.getOperationType().equals(optType)) {
            CheckBankCard result = (CheckBankCard) res;
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                GetBankList.Bank bank = result.body.bankCardBaseInfo;
                // errorCode "1" means the server accepted the card; the bundle carries the binding
                // info, which is still null if the member-info reply has not come back.
                if ("1".equals(result.body.checkResult.errorCode)) {
                    Intent intent = new Intent(CardInputCardNumActivity.this,
                            CardInputInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("identityCardBindInfo",
                            identityCardBindInfo);
                    mBundle.putSerializable("bankCardBaseInfo", bank);
                    mBundle.putString("token", token);
                    mBundle.putString("flowId", flowId);
                    mBundle.putBoolean("isDrawCash", isDrawCash);
                    intent.putExtras(mBundle);
                    // Started for a result so that onActivityResult can pass the final outcome
                    // back through this screen.
                    startActivityForResult(intent, GlobalConstant.CARDNUM_CARDINFO_CODE);
                } else {
                    showCardNotSupportDialog();
                }
            } else {
                hideWaitDialog();
                showNoteDialog(null, result.head.msg);
            }
        }else if(RequestInfo.GET_BANKLIST_STR.getOperationType().equals(optType)){
            GetBankListStr result = (GetBankListStr) res;
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // isShow "1" puts the server's bank list text into the description; otherwise the
                // finance description is used and the bank list link is shown again.
                if("1".equals(result.body.isShow)){
                    String bankList=null;
                    if(result.body!=null){
                        bankList=result.body.bankListStr;
                    }
                    ((TextView) findViewById(R.id.support_card_desp)).setText(bankList);
                }else{
                    ((TextView) findViewById(R.id.support_card_desp)).setText(R.string.support_card_finance_desp);
                    findViewById(R.id.support_bank).setVisibility(View.VISIBLE);
                }
            } else {
                hideWaitDialog();
                showNoteDialog(null, result.head.msg);
            }
        }
    }

    /**
     * Any result other than cancelled is copied to this activity's result and the screen closes,
     * so finishing a later step unwinds back to the caller; a cancel leaves the user here to edit
     * the number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED) {
            setResult(resultCode, data);
            finish();
        }
    }

    /**
     * Re-checks the next button after every edit; the other two callbacks are left empty.
     */
    class CardNumWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    /**
     * The first back press outside account-03 and draw-cash flows shows the give-up dialog and is
     * consumed; repeats and other keys get the default handling. Here flag changes only the dialog
     * message, not the action.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!"account-03".equals(flowId) && !isDrawCash) {
                showGiveUpDialog();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

}
