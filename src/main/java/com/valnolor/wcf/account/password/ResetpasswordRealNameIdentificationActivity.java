/*
 * Collects an ID card number before an SMS-code step. The submit button is enabled for 15 to 18
 * characters once spaces are removed. onSubmit checks the number with Validators.isIdCard and
 * sends it through MemberSafeInfo.setCheckIdentityCard. A CHECK_IDENTITY_CARD reply opens
 * SmsCodeActivity, and when that returns RESULT_OK its data is passed back to this screen's
 * caller.
 */
package com.valnolor.wcf.account.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberSafeInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.Validators;

public class ResetpasswordRealNameIdentificationActivity extends BaseActivity {
    private CTitle titleBar;
    private Button submitButton;
    private CEditText idInput;
    /**
     * The request code used to start SmsCodeActivity, matched again in onActivityResult.
     */
    private int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_real_name);

        initData();
        initView();
        initEvent();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        submitButton = (Button) findViewById(R.id.submit);
        idInput = (CEditText) findViewById(R.id.idInput);
        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setCenterText("填写身份证号");
        titleBar.findViewById(R.id.leftBtn).setVisibility(View.GONE);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Both the left button, which is hidden above, and the left text close the screen without
        // setting a result.
        titleBar.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResetpasswordRealNameIdentificationActivity.this.finish();
            }
        });
        titleBar.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResetpasswordRealNameIdentificationActivity.this.finish();
            }
        });
        addKeyboard(this, idInput, "X", null);
        idInput.setHit(getString(R.string.fill_real_name_identity_number));
        // The 18-character cap counts the raw text, spaces included, while the enable check below
        // ignores spaces.
        idInput.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        idInput.setOnEditListener(new CEditText.OnEditListener() {
            @Override
            public void onEdit(boolean b) {
                // With spaces removed, 14 characters keep submit disabled and 15 through 18 enable
                // it.
                if (idInput.getText().replace(" ", "").length() >= 15 && idInput.getText().replace(" ", "").length() <= 18) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String id, boolean isCached) {
        // The next step opens on any reply of this type; the head code is not checked here.
        if (RequestInfo.CHECK_IDENTITY_CARD.getOperationType().equals(operationType)) {
            hideLoading();
            Intent resetIntent = new Intent(ResetpasswordRealNameIdentificationActivity.this, SmsCodeActivity.class);
            startActivityForResult(resetIntent, requestCode);
        }
    }

    public void onSubmit(View v) {
        // replaceAll treats the space as a regex, which matches the single space character, so the
        // result equals the replace used in onEdit.
        String s = idInput.getText().replaceAll(" ", "");
        if (!Validators.isIdCard(s)) {
            showToast("实名有误, 请重新填写");
        } else {
            showLoading("");
            MemberSafeInfo.setCheckIdentityCard(ResetpasswordRealNameIdentificationActivity.this, s, "");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Either request code finishes this screen with the child's data; other result codes
            // leave it open.
            if (requestCode == 1027 || requestCode == this.requestCode) {
                setResult(RESULT_OK, data);
                this.finish();
            }
        }
    }
}
