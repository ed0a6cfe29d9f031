/*
 * Checks the current payment password and then opens the gesture pattern screen. The confirm
 * button is enabled for 6 to 20 characters. The button or the keyboard go action calls
 * requestSalt, and the GET_SALT reply sends the flow id, typed text and salt through
 * CheckPayPwd.checkPayPwd. A CHECK_PAY_PWD reply whose checkResult.errorCode is "1" opens
 * SafetySetLockPatternActivity for a result; any other error code shows its message in a dialog.
 * The child's result code and data are then passed to this screen's caller.
 */
package com.valnolor.wcf.account.password;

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
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;

/***
 *验证支付密码
 */
@Deprecated
public class SafetyValidatePayPasswordActivity extends BaseActivity {
    /**
     * Matched in onActivityResult alongside resultRequestCode; both branches forward the result
     * the same way.
     */
    private int requestCode = 1;
    private final int resultRequestCode = 2;
    private boolean passwordVisible = true;
    private CTitle titleBar;
    private CEditText passwordInput;
    private String flowId;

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
        Intent intent = getIntent();
        flowId = intent.getStringExtra("flowId");
        // A missing or empty flowId extra falls back to account-03, so checkPayPwd always gets a
        // non-empty value.
        if (flowId == null || "".equals(flowId))
            flowId = "account-03";

    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setCenterText(getString(R.string.validate_pay_password));
        passwordInput = (CEditText) findViewById(R.id.et_input);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // The left button is hidden yet still given a finish handler below. The title text also
        // finishes, and neither path sets a result.
        titleBar.findViewById(R.id.leftBtn).setVisibility(View.GONE);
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

        // Masks the field from the start, matching passwordVisible being true. The toggle below
        // then flips between the widget's textPassword and visible_password types.
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The bounds are inclusive: 5 characters keep the button disabled and 6 through 20
                // enable it. The go action checks the same bounds again.
                if (s.length() >= 6 && s.length() <= 20) {
                    findViewById(R.id.btn_login).setEnabled(true);
                } else {
                    findViewById(R.id.btn_login).setEnabled(false);
                }
            }

        });
        passwordInput.setRightImageBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordInput.setInputType("textPassword");
                } else {
                    passwordInput.setInputType("visible_password");
                }
            }
        });
        passwordInput.setImeAction(2, "");
        passwordInput.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean flag = false;
                // Example: go with 4 characters is consumed with no message, with 0 it shows a
                // toast, and with 6 it starts the request.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (v.length() >= 6 && v.length() <= 20) {
                        requestSalt();
                    } else if (v.length() == 0) {
                        showToast("支付密码不能为空");
                    }
                    flag = true;
                }
                return flag;
            }
        });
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

        // Starts disabled because the field starts empty; only the text watcher enables it.
        findViewById(R.id.btn_login).setEnabled(false);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch only acts on btn_login, the single view this listener is set on.
                switch (v.getId()) {
                    case R.id.btn_login:
                        requestSalt();
                        break;
                }
            }
        });
    }

    public void requestSalt() {
        showLoading("");
        GetSalt.getSalt(SafetyValidatePayPasswordActivity.this, "");
    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String id, boolean isCached) {
        // The loading indicator from requestSalt stays up through the password check. It is hidden
        // on a failed salt reply or on any CHECK_PAY_PWD reply.
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            if (NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
                GetSalt getSalt = (GetSalt) response.body;
                // The text is read when the salt arrives, so what gets checked is the field's
                // content at that moment.
                CheckPayPwd.checkPayPwd(SafetyValidatePayPasswordActivity.this,
                        flowId, passwordInput.getText(),
                        getSalt.salt, "");
            } else {
                hideLoading();
            }
        } else if (RequestInfo.CHECK_PAY_PWD.getOperationType().equals(operationType)) {
            hideLoading();
            if (NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
                CheckPayPwd checkPayPwd = (CheckPayPwd) response.body;
                if ("1".equals(checkPayPwd.checkResult.errorCode)) {
                    Intent intent = new Intent(SafetyValidatePayPasswordActivity.this,
                            SafetySetLockPatternActivity.class);
                    // No memId extra is set, so SafetySetLockPatternActivity sees a null memberId.
                    // It then saves with the one-argument savePattern and lets back finish with
                    // RESULT_OK.
                    intent.putExtra("isSetLock",
                            getIntent().getStringExtra("set_gesture_password"));
                    startActivityForResult(intent, resultRequestCode);
                } else {
                    showErrorDialog(checkPayPwd.checkResult.errorMsg, checkPayPwd.checkResult.errorCode);
                }
            }
        }
    }

    public void showErrorDialog(String errorMsg, String code) {

        final MessageDialog dialog = new MessageDialog(
                SafetyValidatePayPasswordActivity.this);
        dialog.setBottomMessage(errorMsg);
        dialog.setOkText(getString(R.string.sure));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // OK clears the field and reopens the keyboard so the password can be entered
                // again before the dialog closes.
                passwordInput.setText("");
                SafetyValidatePayPasswordActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput.getEditText(), 0);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                dialog.cancel();
            }

            @Override
            public void CancelClick() {
                dialog.cancel();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again when returning from the lock pattern screen, so the
        // field is emptied each time the screen resumes.
        passwordInput.setText("");
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(passwordInput.getEditText(), 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes forward the child's result code and data unchanged, including
        // cancellations, and then finish.
        if (requestCode == this.requestCode) {
            setResult(resultCode, data);
            finish();
        } else if (requestCode == resultRequestCode) {
            setResult(resultCode, data);
            finish();
        }
    }
}
