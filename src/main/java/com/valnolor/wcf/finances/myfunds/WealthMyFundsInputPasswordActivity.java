/*
 * Confirms a change of a fund's dividend method with the pay password. productId and the chosen
 * value come from the intent extras. Pressing OK first requests a salt; when the salt arrives, the
 * typed password is encrypted with it and sent together with productId and value in a
 * ModifyRevidentMethod request. A result of "1" shows success, sets RESULT_OK and closes the
 * screen; anything else shows a failure toast. A text watcher enables OK once at least 6
 * characters are typed.
 */
package com.valnolor.wcf.finances.myfunds;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.myfunds.model.ModifyRevidentMethod;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;

import unnamed.PasswordEncryptor;

public class WealthMyFundsInputPasswordActivity extends BaseActivity {

    private String productId;

    private CEditText passwordInput;

    private TextView okButton;

    private String value;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_password_pay_activity);
        initData();
        initView();
        // initEvent must follow initView, because it attaches the text watcher to passwordInput.
        initEvent();
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.payMethodLabel)).setText("确认修改分红方式");
        okButton = (TextView) findViewById(R.id.btnOK);
        okButton.setText("确定");
        passwordInput = (CEditText) findViewById(R.id.pwdInput);
    }

    @Override
    public void initData() {
        // Assumes the intent carries extras; getExtras() returning null would throw here.
        productId = getIntent().getExtras().getString("productId");
        value = getIntent().getExtras().getString("value");
    }

    /**
     * If the input is GONE, OK is always enabled; otherwise it depends on length, so 5 characters
     * disable it and 6 enable it. This runs only after text changes, so the initial state comes
     * from the layout.
     */
    private void updateOkButton() {
        if (passwordInput.getVisibility() == View.GONE) {
            okButton.setEnabled(true);
        } else {
            if (passwordInput.getText().length() >= 6) {
                okButton.setEnabled(true);
            } else {
                okButton.setEnabled(false);
            }
        }

    }

    @Override
    public void initEvent() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading("");
                // Step one of two: the salt response in netFinishOk triggers the actual modify
                // request.
                GetSalt.getSalt(WealthMyFundsInputPasswordActivity.this, null);
            }
        });
        passwordInput.addTextWatcher(new PasswordTextWatcher());
    }

    @Override
    public void netFinishOk(String operationType, BaseRes data, String param, boolean fromResume) {
        if (RequestInfo.MODIFY_REVIDENT_METHOD.getOperationType().equals(operationType)) {
            hideLoading();
            // Only the exact string "1" counts as success; any other value, null included, gives
            // the failure toast.
            if ("1".equals(((ModifyRevidentMethod) data.body).modifyResult)) {
                showToast("修改成功");
                setResult(RESULT_OK);
                finish();
            } else {
                showToast("修改失败");
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // The password is read from the input when the salt arrives. Loading is left shown
            // until the modify response hides it.
            ModifyRevidentMethod.modifyRevidentMethod(WealthMyFundsInputPasswordActivity.this, productId, value,
                    PasswordEncryptor.encrypt(passwordInput.getText().toString(), ((GetSalt) data.body).salt));
        }
    }

    class PasswordTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateOkButton();
        }
    }
}
