/*
 * Asks for the pay password before real-name identification. The check is a two-step server
 * exchange: requestSalt fetches a salt, then netFinishOk sends the password, salt and flowId to
 * the pay-password check. A check with errorCode "1" opens RealNameIdentificationActivity for
 * result. That result is forwarded unchanged to this activity's caller. Submission is allowed only
 * for passwords of 6 to 20 characters.
 */
package com.valnolor.wcf.account.realname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;

/**
 * Reached when the account has no real-name identification yet; leaving via the title bar finishes
 * without setting a result.
 */
public class NoRealNameIdentificationActivity extends BaseActivity {

    private CTitle titleBar;
    private CEditText passwordInput;
    private Button loginButton;
    /**
     * Sent with every pay-password check; falls back to "account-01" when the launching intent
     * supplies none or an empty string.
     */
    private String flowId;

    private int retryCount = 1;
    private final int inputType = InputType.TYPE_CLASS_NUMBER;
    /**
     * True while the password is masked; flipped by the eye button on the right of the input.
     */
    private boolean passwordHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pwd);
        initData();
        initView();
        initEvent();
    }

    @Override
    public void initData() {
        super.initData();
        flowId = getIntent().getStringExtra("flowId");
        if (flowId == null || "".equals(flowId)) {
            flowId = "account-01";
        }
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setCenterText(getString(R.string.validate_pay_password));
        titleBar.findViewById(R.id.leftBtn).setVisibility(View.GONE);

        passwordInput = (CEditText) findViewById(R.id.et_input);
        loginButton = (Button) findViewById(R.id.btn_login);
    }

    //事件绑定
    @Override
    public void initEvent() {
        super.initEvent();
        // Both title controls finish immediately, with no confirmation dialog.
        titleBar.findViewById(R.id.titleTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        passwordInput.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables submit for lengths 6 to 20 inclusive; for example 5 or 21 characters
                // leave it disabled.
                if (s.length() >= 6 && s.length() <= 20) {
                    findViewById(R.id.btn_login).setEnabled(true);
                } else {
                    findViewById(R.id.btn_login).setEnabled(false);
                }
            }
        });
        // 切换密码明文/密文显示
        passwordInput.setRightImageBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After switching between masked and visible text, the soft keyboard is reopened
                // on the input.
                passwordHidden = !passwordHidden;
                if (passwordHidden == true) {
                    passwordInput.setInputType("textPassword");
                }
                    else {
                        passwordInput.setInputType("visible_password");
                    }
                openSoftInput(passwordInput.getEditText());
            }
        });

        passwordInput.setImeAction(EditorInfo.IME_ACTION_GO, "");
        passwordInput.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The GO key submits only valid lengths and warns only on empty input. Lengths 1–5
                // or above 20 do nothing, yet the action is still consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (v.length() >= 6 && v.length() <= 20) {
                        requestSalt();
                    } else if (v.length() == 0) {
                        showToast("支付密码不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
        // Besides clearing the text, the clear button restores focus and the soft keyboard so
        // typing can resume at once.
        passwordInput.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
                passwordInput.getEditText().requestFocus();
                passwordInput.getEditText().setFocusable(true);
                passwordInput.getEditText().setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput.getEditText(), 0);
            }
        });
        // Starts disabled; only the text watcher enables it.
        loginButton.setEnabled(false);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_login:
                        requestSalt();
                        break;
                }
            }
        });
    }

    /**
     * First step of the check; the loading indicator stays up through the salt reply and is hidden
     * when the pay-password check returns.
     */
    public void requestSalt() {
        showLoading("");
        GetSalt.getSalt(this, "");
    }

    /**
     * Shows the server's error message. Pressing OK clears the password and brings the keyboard
     * back for another attempt.
     */
    public void showErrorDialog(String msg, String errCode) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setBottomMessage(msg);
        dialog.setOkText(getString(R.string.sure));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                passwordInput.setText("");
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm1.showSoftInput(passwordInput.getEditText(), 0);
                imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.cancel();
            }

            @Override
            public void CancelClick() {
                dialog.cancel();
            }
        });
        dialog.show();
        // The dialog title is hidden after show(), leaving only the message and OK button.
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        passwordInput.setText("");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm1.showSoftInput(passwordInput.getEditText(), 0);
        imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GlobalConstant.REAL_NAME) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes result, String failMessag, boolean codeMsg) {
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            GetSalt getSalt = (GetSalt) result.body;
            CheckPayPwd.checkPayPwd(this, flowId, passwordInput.getText(), getSalt.salt, null);
        } else if (RequestInfo.CHECK_PAY_PWD.getOperationType().equals(operationType)) {
            hideLoading();
            if ("1".equals(((CheckPayPwd) result.body).checkResult.errorCode)) {
                Intent intent = new Intent(this, RealNameIdentificationActivity.class);
                startActivityForResult(intent, GlobalConstant.REAL_NAME);
            } else {
                showErrorDialog(((CheckPayPwd) result.body).checkResult.errorMsg, ((CheckPayPwd) result.body).checkResult.errorCode);
            }
        }
    }
}
