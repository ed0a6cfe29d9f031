/*
 * Collects a real name and an ID card number, submits them for real-name verification and returns
 * the resulting bind info to the caller. If the launching intent already carries bind info with
 * yesNo "1", the inputs are hidden and the stored name and card number are shown read-only.
 * Otherwise back and cancel ask for confirmation before giving up. The "isInputPwd" extra swaps
 * the cancel button for a skip button. Submission is enabled through two flags, nameValid and
 * cardValid, which the input listeners update.
 */
package com.valnolor.wcf.account.realname;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.account.realname.model.RealNameVerify;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;
import unnamed.UserPrefs;
import unnamed.Validators;

/**
 * 实名认证
 */
public class RealNameIdentificationActivity extends BaseActivity implements View.OnClickListener {

    private CEditText nameInput;
    private CEditText cardInput;

    /**
     * Together these gate the submit button through updateSubmitButton; both must be true.
     */
    private boolean nameValid;
    private boolean cardValid;

    private Button submitButton;

    /**
     * Comes from the intent or from a successful verification reply. yesNo "1" marks an identity
     * that is already bound, which changes back-key and cancel handling.
     */
    private MemberInfo.IdentityCardBindInfo bindInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.realname_identification_activity);
        initView();
        initData();
        setupTitleBar();
    }

    /**
     * With "isInputPwd" set, the title text is hidden and "跳过" finishes without setting a result.
     * Otherwise "取消" either leaves directly or asks for confirmation, depending on whether the
     * identity is already bound.
     */
    private void setupTitleBar() {
        CTitle title = (CTitle) findViewById(R.id.title);
        if (getIntent().getBooleanExtra("isInputPwd", false)) {
            title.findViewById(R.id.titleTxt).setVisibility(View.GONE);
            title.setRightText("跳过");
            title.setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            title.setLeftValue("取消");
            title.setLeftTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //已经实名认证后，直接返回
                    if (bindInfo != null && "1".equals(bindInfo.yesNo)) {
                        finish();
                    } else {
                        showGiveUpDialog();
                    }
                }
            });
        }
    }

    public void showGiveUpDialog() {
        // "是" finishes without a result; "否" only closes the dialog.
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getString(R.string.real_name_identification));
        dialog.setCancelText("否");
        dialog.setOkText("是");
        dialog.setBottomMessage(getString(R.string.giveup_identify_alert));

        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                finish();
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //未实名认证时，返回键先确认是否放弃
        if (keyCode == KeyEvent.KEYCODE_BACK && (bindInfo == null || !"1".equals(bindInfo.yesNo))) {
            showGiveUpDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initData() {
        initInputViews();
        bindInfo = (MemberInfo.IdentityCardBindInfo) getIntent().getSerializableExtra("identityCardBindInfo");
        if (bindInfo != null && "1".equals(bindInfo.yesNo)) {
            submitButton.setVisibility(View.GONE);
            findViewById(R.id.tv_real_name_note).setVisibility(View.GONE);
            findViewById(R.id.to_complete_real_name).setVisibility(View.GONE);
            nameInput.setVisibility(View.GONE);
            cardInput.setVisibility(View.GONE);
            findViewById(R.id.first_part).setVisibility(View.GONE);
            findViewById(R.id.true_name_id).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.id_code_text)).setText(bindInfo.identityCard);
            ((TextView) findViewById(R.id.true_name_text)).setText(bindInfo.realName);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm1.showSoftInput(nameInput.getEditText(), 0);
            imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void initInputViews() {
        submitButton = (Button) findViewById(R.id.btn_login);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(this);
        // cardInput gets an extra keyboard with an "X" key label, kept hidden at first.
        cardInput.setEditTextSingleLine(true);

        addKeyboard(this, cardInput, "X", null)
                .setVisibility(View.GONE);

        nameInput.setEditTextSingleLine(true);
        nameInput.setImeAction(EditorInfo.IME_ACTION_NEXT, "");
        // Next on the name input moves focus to the card number field.
        nameInput.setActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    cardInput.getEditText().requestFocus();
                    return true;
                }
                return false;
            }
        });
        nameInput.setFocusChange(new CEditText.FocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The soft keyboard is hidden when the name input loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //隐藏软键盘
                    imm.hideSoftInputFromWindow(nameInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        nameInput.setOnEditListener(new CEditText.OnEditListener() {

            @Override
            public void onEdit(boolean isEmpty) {
                nameValid = isEmpty;
                updateSubmitButton();
            }
        });
        nameInput.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
                nameInput.getEditText().requestFocus();
                nameInput.getEditText().setFocusable(true);
                nameInput.getEditText().setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput.getEditText(), 0);
            }
        });

        // These settings replace the right-only gravity set in initView, adding vertical centring.
        nameInput.getEditText().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        cardInput.getEditText().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        cardInput.setOnEditListener(new CEditText.OnEditListener() {
            @Override
            public void onEdit(boolean isEmpty) {

            }

        });

        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are stripped before counting; for example "1234 5678 9012 345" becomes 15
                // characters and counts as valid, while 14 characters do not. The full format is
                // checked only on submit.
                cardValid = cardInput.getText().replaceAll(" ", "").length() >= 15;
                updateSubmitButton();
            }
        });

    }

    @Override
    public void initView() {
        nameInput = (CEditText) findViewById(R.id.real_name);
        cardInput = (CEditText) findViewById(R.id.card_number);

        nameInput.getEditText().setGravity(Gravity.RIGHT);
        cardInput.getEditText().setGravity(Gravity.RIGHT);
    }

    private void updateSubmitButton() {
        if (nameValid && cardValid) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes result, String failMessag, boolean codeMsg) {
        hideLoading();
        if (RequestInfo.REAL_NAME_VERIFY.getOperationType().equals(operationType)) {
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                bindInfo = ((RealNameVerify) result.body).identityCardBindInfo;
                if ("1".equals(bindInfo.yesNo)) {
                    UserPrefs userPrefs = UserPrefs.getInstance(this);
                    userPrefs.setRealName(bindInfo.realName);
                    userPrefs.save();
                    showToast("实名认证成功");

                    Intent intent = new Intent();
                    intent.putExtra("identityCardBindInfo", bindInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else {
                showNoteDialog(result.head.msg);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                GAMethod.gaEvent(this, "App_Activeaccount_profile_Verifyname");
                if (!Validators.isAtLeastTwoChars(nameInput.getText())) {
                    showToast("实名有误，请重新填写");
                    return;
                }
                if (!Validators.isIdCard(cardInput.getText().replaceAll(" ", ""))) {
                    showToast("身份证格式有误,请重新填写");
                    return;
                }
                showLoading("");
                RealNameVerify.getRealNameVerify(this, nameInput.getText(), cardInput.getText().replaceAll(" ", ""));
                break;
            default:
                break;
        }
    }
}
