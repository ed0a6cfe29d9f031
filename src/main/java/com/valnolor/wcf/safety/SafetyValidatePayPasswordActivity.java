/*
 * Runs the screen that checks the user's payment password before going on to the gesture-lock
 * setup screen. Submitting is a two-step network chain: a click asks for a salt, and `netFinishOk`
 * then sends the typed password with that salt to the check request. The `canSubmit` flag is
 * shared by the click handler and both response branches so that only one chain runs at a time. A
 * passed check opens `SafetySetLockPatternActivity`. Whatever result that screen returns is handed
 * to this screen's caller, and this screen then closes.
 */
package com.valnolor.wcf.safety;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.password.SafetySetLockPatternActivity;
import com.valnolor.wcf.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CDialog.ClickDialogListener;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CRightImgButton;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.mode.GetSalt;

/**
 * 验证支付密码
 */
public class SafetyValidatePayPasswordActivity extends BaseActivity {
    /**
     * Password field whose text goes to the check request. `onResume` empties it each time the
     * screen comes back to the front.
     */
    private CEditText payPwdInput;

    /**
     * `onActivityResult` handles this code and `setLockRequestCode` the same way: it forwards the
     * result and finishes.
     */
    private int resultRequestCode = 1;
    private final int setLockRequestCode = 2;
    private String flowId;
    /**
     * Set to false as soon as a submit starts. It is set back to true only when the salt request
     * fails or the check request answers, so repeated taps cannot start a second salt/check chain.
     */
    private boolean canSubmit = true;
    private CTitle title;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_paypassword_activity);
        // `flowId` is passed on to the password check request. A missing or empty extra falls back
        // to `"account-03"`.
        flowId = getIntent().getStringExtra("flowId");
        if (flowId == null || "".equals(flowId)) {
            flowId = "account-03";
        }
        title = (CTitle) findViewById(R.id.title);
        title.setCenterValue(getString(R.string.validate_pay_password));
        title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
        // Tapping the title text opens the reset-password screen on top of this one.
        title.findViewById(R.id.titleTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final Intent intent = new Intent(SafetyValidatePayPasswordActivity.this,
                        ResetPasswordContainer.class);
                startActivity(intent);
            }
        });
        title.setLeftBtnClick(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        payPwdInput = (CEditText) findViewById(R.id.cEditText);
        payPwdInput.getEditText().setInputType(
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The submit button is enabled only at exactly six characters. For example, a length of 5
        // disables it and a length of 6 enables it.
        payPwdInput.addWatcher(new CEditText.IWatchCallBack() {
            @Override
            public void afterTextChanged(final String s, final int currentLength) {
                findViewById(R.id.btn_login).setEnabled(currentLength == 6);
            }
        });
        // Switches between showing and masking the password. The cursor is then moved back to the
        // end of the text, so typing goes on after the last character.
        payPwdInput.setRightIamgeClick(new CRightImgButton.RightImageCallBakc() {
            @Override
            public void callBack(final boolean isShow, final String result) {
                if (isShow) {
                    payPwdInput.getEditText().setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    payPwdInput.getEditText().setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                final Editable etable = payPwdInput.getEditText().getText();
                payPwdInput.getEditText().setSelection(etable.length());
            }
        });
        payPwdInput.setIme(EditorInfo.IME_ACTION_GO, "");
        // The keyboard's Go action calls `performClick` on the submit button, so it runs the same
        // click handler and is held back by the same `canSubmit` guard.
        payPwdInput.setActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    findViewById(R.id.btn_login).performClick();
                    return true;
                }
                return false;
            }
        });
        payPwdInput.clearbtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                payPwdInput.setText("");
            }
        });
        // The button starts disabled until the watcher reports a six-character entry.
        findViewById(R.id.btn_login).setEnabled(false);
        findViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // While a chain is in flight, taps are ignored rather than queued.
                if (canSubmit) {
                    canSubmit = false;
                    requestSalt();
                }

            }
        });
    }

    /**
     * First step of the submit chain. The salt answer comes back through `netFinishOk` under the
     * `GET_SALT` operation type. The wait dialog stays up until a branch there hides it.
     */
    public void requestSalt() {
        showWaitDialog("");
        GetSalt.getGetSalt(this, "");
    }

    /**
     * Sorts responses by operation type: the salt answer starts the check request, and the check
     * answer decides where the user goes next.
     */
    @Override
    public void netFinishOk(String operationType, final BaseRes response, String tag) {
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            GetSalt saltRes = (GetSalt) response;
            // On a successful salt answer, the raw field text and the returned salt go to the
            // check request. The wait dialog is left showing across both requests.
            if (NetworkResultInfo.SUCCESS.getValue() == saltRes.head.code) {
                // 校验支付密码
                CheckPayPwd.checkPayPwd(flowId, payPwdInput.getText(), saltRes.body.salt, this, "");
            } else {
                // A failed salt answer ends the chain. The dialog is closed and submitting is
                // allowed again.
                hideWaitDialog();
                canSubmit = true;
            }
        } else if (RequestInfo.CHECK_PAYPWD.getOperationType().equals(operationType)) {
            hideWaitDialog();
            // The check has answered: the password may be submitted again.
            canSubmit = true;
            CheckPayPwd checkPayPwdRes = (CheckPayPwd) response;
            // Only a successful head code is acted on. For any other code, the dialog has already
            // been hidden and nothing more is shown.
            if (NetworkResultInfo.SUCCESS.getValue() == checkPayPwdRes.head.code) {
                // An `errorCode` of `"1"` counts as a passed check. The caller's
                // `set_gesture_password` extra is passed on as `isSetLock` to the lock pattern
                // screen.
                if ("1".equals(checkPayPwdRes.body.checkResult.errorCode)) {
                    Intent intent = new Intent(SafetyValidatePayPasswordActivity.this,
                            SafetySetLockPatternActivity.class);
                    intent.putExtra("isSetLock", getIntent()
                            .getStringExtra("set_gesture_password"));
                    startActivityForResult(intent, setLockRequestCode);
                } else {
                    // Any other `errorCode` shows the server's `errorMsg` in a one-button dialog,
                    // and the user stays on this screen to try again.
                    showErrorDialog(checkPayPwdRes.body.checkResult.errorMsg,
                            checkPayPwdRes.body.checkResult.errorCode);
                }
            }
        }
    }

    /**
     * Builds a one-button dialog whose OK button only dismisses it. The title view is hidden after
     * `show()`, once the dialog's layout is in place.
     */
    public void showErrorDialog(final String errorMsg, final String errorCode) {
        final CDialog mDialog = new CDialog(this);
        mDialog.setMsg(errorMsg);
        mDialog.setBtnOkTxt(getString(R.string.sure));
        mDialog.setClickDialogListener(new ClickDialogListener() {

            @Override
            public void clickOk() {
                mDialog.dismiss();
            }

            @Override
            public void clickCancel() {
            }
        });
        mDialog.show();
        mDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Each return to this screen, for example back from the reset-password screen, starts with an
     * empty field and asks the system for the soft keyboard.
     */
    @Override
    protected void onResume() {
        super.onResume();
        payPwdInput.setText("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(payPwdInput.getEditText(), 0);
        im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes copy the child's result code and data to this screen's caller and
        // then finish, so this screen is never returned to once a child screen has answered.
        if (requestCode == resultRequestCode) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == setLockRequestCode) {
            setResult(resultCode, data);
            finish();
        }

    }
}
