/*
 * Checks the user's payment password before the card-number step. The next button asks for a salt;
 * the salt reply triggers the password check, and its error code decides between opening the
 * card-number screen, a lock dialog, or a failure dialog that clears the field. The flow extras
 * choose the prompt text and what back does, and a non-cancelled result from the card-number
 * screen is passed on to this screen's caller.
 */
package com.valnolor.wcf.bankcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.safety.mode.GetSalt;

import unnamed.PayPwdActionListener;
import unnamed.PayPwdBackListener;
import unnamed.PayPwdFailDialogListener;
import unnamed.PayPwdFlagFlowBackListener;
import unnamed.PayPwdFocusRunnable;
import unnamed.PayPwdGiveUpDialogListener;
import unnamed.PayPwdGiveUpListener;
import unnamed.PayPwdLockDialogListener;

/**
 * 输入支付密码界面
 */
public class CardInputPayPwdActivity extends BaseActivity implements
    View.OnClickListener {
    private CEditText pwdEdit;
    private Button nextButton;
    /**
     * Flow identifier from the caller; it selects the prompt text and back behaviour and is sent
     * with the password check.
     */
    private String flowId;
    /**
     * Only forwarded to the card-number screen.
     */
    private String token;
    /**
     * Forwarded as isDrawCash, so the card-number screen handles back the same way for these
     * flows.
     */
    private boolean isFundFlow; //从零钱、基金赎回流程跳过来的
    /**
     * Message from the last password check, shown by the lock and failure dialogs.
     */
    private String errorMsg;
    /**
     * Only "flagflow" is tested; it overrides the back action and changes the give-up text.
     */
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_input_pay_pwd_activity);
        initView();
    }

    @SuppressLint("NewApi")
    public void initView() {
        flowId = getIntent().getStringExtra("flowId");
        token = getIntent().getStringExtra("token");
        flag = getIntent().getStringExtra("flag");
        if ("savingpot-01".equals(flowId)
                || "moneyFundRedeem-01".equals(flowId)
                || "notMoneyFundRedeem-01".equals(flowId)) {
            isFundFlow = true;
        }
        CTitle title = (CTitle) findViewById(R.id.title);
        TextView declareTx = (TextView) findViewById(R.id.txt_pwd);
        if ("account-03".equals(flowId)) {
            declareTx.setText(R.string.pay_password_validate);
        } else {
            declareTx.setText(R.string.input_pay_pwd_declare);
        }
        // Same rule as the card-number screen: account-03 and fund flows just go back, others ask
        // to give up, and flagflow, set last, overrides both.
        if ("account-03".equals(flowId) || isFundFlow) {
            title.setLeftBtnClick(new PayPwdBackListener(this));
        } else {
            title.setLeftBtnClick(new PayPwdGiveUpListener(this));
        }
        if("flagflow".equals(flag)){
            title.setLeftBtnClick(new PayPwdFlagFlowBackListener(this));
        }

        pwdEdit = (CEditText) findViewById(R.id.card_input_pwd);
        nextButton = (Button) findViewById(R.id.btn_input_pwd_next);
        nextButton.setEnabled(false);
        pwdEdit.setEditTextSingleLine(true);
        // The IME action is Done with its own label, and its handler is set next to the watcher
        // that controls the next button.
        pwdEdit.setIme(EditorInfo.IME_ACTION_DONE, "完成");
        pwdEdit.setActionListener(new PayPwdActionListener(this));
        pwdEdit.addWatcher(new PwdWatcher());
        nextButton.setOnClickListener(this);
        
        pwdEdit.getEditText().setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 设置输入内容为密码模式
        
    }

    public void showGiveUpDialog() {
        final CDialog dialog = new CDialog(CardInputPayPwdActivity.this,
                R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        if ("flagflow".equals(flag)) {
            dialog.setMsg(getString(R.string.giveup_other_bankcard_alert));
        } else {
            dialog.setMsg(getString(R.string.giveup_bankcard_alert));
        }
        dialog.setBtnCancelTxt(getString(R.string.giveup_bankcard_no));
        dialog.setBtnOkTxt(getString(R.string.giveup_bankcard_yes));
        dialog.setClickDialogListener(new PayPwdGiveUpDialogListener(this, dialog));
        dialog.show();
    }

    /**
     * Shown when the server reports the password locked; it has only an OK button.
     */
    private void showLockDialog() {
        final CDialog dialog = new CDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMsg(errorMsg);
        dialog.setBtnOkTxt(getString(R.string.sure));
        dialog.setClickDialogListener(new PayPwdLockDialogListener(this, dialog));
        dialog.show();

    }

    /**
     * Shown on a wrong password; the cancel button is relabelled to reset the password, and both
     * buttons go to one listener.
     */
    @SuppressLint("NewApi")
    private void showFailDialog() {
        CDialog dialog = new CDialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setMsg(errorMsg);
        dialog.setBtnCancelTxt(getString(R.string.reset_password));
        dialog.setBtnOkTxt(getString(R.string.sure));
        dialog.setClickDialogListener(new PayPwdFailDialogListener(this, dialog));
        dialog.show();

    }

    /**
     * Empty text shows a toast, and 6 or more characters start the salt request; shorter input
     * does nothing. From the button, the enabling rule already ensures at least 6 characters.
     */
    private void verifyPwdInput() {
        if ("".equals(pwdEdit.getText())) {
            SingletonToast
                    .getInstance()
                    .makeTextWithSpecificGravity(
                            CardInputPayPwdActivity.this.getBaseContext(),
                            R.string.pwd_cant_null, 1).show();
        } else {
            if (pwdEdit.getText().length() >= 6) {
                showWaitDialog("");
                GetSalt.getGetSalt(this, null);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_input_pwd_next:
                verifyPwdInput();
                break;
        }

    }

    /**
     * Enables next when the trimmed password has more than 5 characters: 6 enables it, while 5
     * disables it and greys the label.
     */
    private void updateNextButton() {

        if (pwdEdit.getText().toString().trim().length() > 5) {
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
     * Requests focus at once and posts a follow-up task 200 ms later; it runs on every onResume,
     * so focus also returns when the card-number screen comes back.
     */
    private void focusPwdInput() {
        pwdEdit.getEditText().requestFocus();
        pwdEdit.postDelayed(new PayPwdFocusRunnable(this), 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also clears the wait dialog left open on the success path, which starts the next screen
        // without hiding it.
        hideWaitDialog();
        focusPwdInput();
    }

    @Override
    public void netFinishOk(String optType, BaseRes res, String cookieStr) {
        // The salt reply keeps the wait dialog up and at once sends the flowId, the password text
        // and the salt for checking.
        if (RequestInfo.GET_SALT.getOperationType().equals(optType)) {
            GetSalt result = (GetSalt) res;
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                String salt = result.body.salt;
                CheckPayPwd.checkPayPwd(flowId, pwdEdit.getText(), salt, this,
                        null);
            } else {
                showNoteDialog(null, result.head.msg);
            }
        } else if (RequestInfo.CHECK_PAYPWD.getOperationType().equals(optType)) {
            CheckPayPwd result = (CheckPayPwd) res;
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                String errorCode = result.body.checkResult.errorCode;
                // errorMsg is stored before branching so the lock and failure dialogs can show it.
                errorMsg = result.body.checkResult.errorMsg;
                if (CheckPayPwd.ErrorCode.SUCCESS.value.equals(errorCode)) {
                    Intent intent = new Intent(CardInputPayPwdActivity.this,
                            CardInputCardNumActivity.class);
                    intent.putExtra("flowId", flowId);
                    // isFundFlow is sent as isDrawCash, so on the next screen these fund flows
                    // also go back without the give-up dialog.
                    intent.putExtra("isDrawCash", isFundFlow);
                    intent.putExtra("flag", flag);
                    intent.putExtra("token", token);
                    startActivityForResult(intent, GlobalConstant.CARDPWD_CARDNUM_CODE);
                } else if (CheckPayPwd.ErrorCode.LOCK.value.equals(errorCode)) {
                    hideWaitDialog();
                    showLockDialog();
                } else if (CheckPayPwd.ErrorCode.FAILE.value.equals(errorCode)) {
                    hideWaitDialog();
                    // Clearing the field also disables next through the watcher, so the user must
                    // type at least 6 characters again.
                    pwdEdit.setText("");
                    showFailDialog();
                }
            } else {
                hideWaitDialog();
                showNoteDialog(null, result.head.msg);
            }
        }
    }

    /**
     * Non-cancelled results are passed to the caller and the screen closes, except results for
     * request code 1201, which are ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_CANCELED && requestCode != 1201) {
            setResult(resultCode, data);
            finish();
        }
    }

    class PwdWatcher implements TextWatcher {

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
     * Back works as on the card-number screen: the first press outside account-03 and fund flows
     * shows the give-up dialog and is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (!"account-03".equals(flowId) && !isFundFlow) {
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
