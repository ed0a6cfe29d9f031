/*
 * Lets the user enter a new payment password and submits it in two network steps. Next, or the
 * keyboard's go action, runs Validators.checkPayPassword. requestSalt then shows a loading
 * indicator and asks for a salt. netFinishOk takes the GET_SALT reply and passes the salt and the
 * typed text to MemberSafeInfo.setRestPayPwd. A successful REST_PAY_PWD reply ends the screen with
 * RESULT_OK. Next is enabled only for 8 to 20 characters, and leaving always goes through a
 * confirmation dialog.
 */
package com.valnolor.wcf.account.password;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberSafeInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;
import unnamed.Validators;

public class ResetPasswordActivity extends BaseActivity {
    private RelativeLayout payLayout;
    private CEditText payPwdInput;
    private boolean passwordVisible = true;
    private Button nextButton;
    private CTitle titleBar;

    /**
     * Shared by the Next button and the keyboard go action. Validators.checkPayPassword returns
     * the string "true" when the input passes and an error message otherwise; the message is shown
     * as a toast and no request is sent.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String errorInfo = Validators.checkPayPassword(payPwdInput.getText());
            if (!"true".equals(errorInfo)) {
                showToast(errorInfo);
                return;
            }
            requestSalt();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.title_set_pwd);
        payLayout = (RelativeLayout) findViewById(R.id.relative_set_pay);
        payLayout.setBackgroundColor(getResources().getColor(R.color.color_FFFFFF));
        payPwdInput = (CEditText) findViewById(R.id.edit_set_pwd);
        titleBar.findViewById(R.id.leftBtn).setVisibility(View.GONE);
        // Tapping the title text asks for confirmation first. Unlike showExitDialog, confirming
        // here finishes without setting a result.
        titleBar.findViewById(R.id.titleTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(getBaseActivity());
                dialog.setOkText("继续设置");
                dialog.setCancelText("取消");
                dialog.setBottomMessage("确定取消设置支付密码?");
                dialog.setButtonListener(new MessageDialog.ButtonListener() {
                    @Override
                    public void OkClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void CancelClick() {
                        ResetPasswordActivity.this.finish();
                    }
                });
                dialog.show();
                dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
            }
        });
        payPwdInput.setEditTextSingleLine(true);
        // Action id 2 is EditorInfo.IME_ACTION_GO, the same id the editor listener below checks
        // for.
        payPwdInput.setImeAction(2, "");
        showKeyboard();
        payPwdInput.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean flag = false;
                if (actionId == 2) {
                    // From the keyboard, the request starts only when the Next button would accept
                    // the input. The action is still consumed otherwise, so nothing else happens.
                    if (nextButton.isEnabled()) {
                        nextClickListener.onClick(nextButton);
                    }
                    flag = true;
                }
                return flag;
            }
        });
        openSoftInput(payPwdInput.getEditText());

        // passwordVisible starts true while the field starts as textPassword (set further down).
        // The first tap therefore switches to visible_password, and the second switches back to
        // textPassword.
        payPwdInput.setRightImageBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    payPwdInput.setInputType("textPassword");
                } else {
                    payPwdInput.setInputType("visible_password");
                }
            }
        });
        nextButton = (Button) findViewById(R.id.btn_pay_next);
        // Starts disabled because the field starts empty; only the text watcher below enables it.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(nextClickListener);
        payPwdInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
                // The bounds on the raw length are inclusive. With 7 characters Next stays
                // disabled, 8 and 20 enable it, and 21 disables it again. This only gates the
                // button; checkPayPassword still runs on click.
                if (s.length() >= 8 && s.length() <= 20) {
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        // Uses the same view id as titleBar, so this sets the left button handler on that title.
        // The left button itself was hidden above.
        CTitle mCTitle = (CTitle) findViewById(R.id.title_set_pwd);
        mCTitle.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        payPwdInput.setInputType("textPassword");
        // Clearing empties the field, refocuses it and asks the input method to show the keyboard,
        // so typing can resume at once.
        payPwdInput.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payPwdInput.setText("");
                payPwdInput.getEditText().requestFocus();
                payPwdInput.getEditText().setFocusable(true);
                payPwdInput.getEditText().setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(payPwdInput.getEditText(), 0);
            }
        });
    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String id, boolean isCached) {

        // The loading indicator from requestSalt stays up through the salt step and is hidden here
        // whatever the result code. On failure the screen simply stays open.
        if (RequestInfo.REST_PAY_PWD.getOperationType().equals(operationType)) {
            hideLoading();
            if (NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
                showToast("支付密码修改成功");
                setResult(RESULT_OK);
                finish();
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            if (NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
                // No hideLoading on this path, so the indicator stays up until the REST_PAY_PWD
                // branch. The typed text is read at this moment, not when Next was pressed.
                MemberSafeInfo.setRestPayPwd(getBaseActivity(),
                        ((GetSalt) response.body).salt, payPwdInput.getText(), "");
            } else {
                hideLoading();
            }
        }
    }

    public void requestSalt() {
        showLoading("");
        GetSalt.getSalt(getBaseActivity(), "");
    }

    /**
     * Sets the window to show the keyboard on focus and asks for it on the input's EditText. It
     * then calls toggleSoftInput with HIDE_NOT_ALWAYS, which flips the current keyboard state.
     */
    public void showKeyboard() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(payPwdInput.getEditText(), 0);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    @Override
    public void onBackPressed() {
        // Back never closes the screen directly. The default super call is skipped, so the dialog
        // decides.
        showExitDialog();
    }

    public void showExitDialog() {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setOkText("继续设置");
        dialog.setCancelText("取消");
        dialog.setBottomMessage("确定取消设置支付密码?");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                // Cancelling the set-up still reports RESULT_OK to the caller, the same code a
                // successful reset returns.
                setResult(RESULT_OK);
                ResetPasswordActivity.this.finish();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }
}
