/*
 * Lets the user pick one of two fund dividend methods and confirm it behind a password step.
 * onCreate first requests the method list, then binds the views and reads the intent's current
 * value and productId. netFinishOk fills both rows and pre-checks the row whose text equals the
 * incoming value. Tapping either row keeps the two radio buttons exclusive and stores that
 * method's value. Confirm opens the password screen for a result, and a successful result is
 * passed back to this screen's caller.
 */
package com.valnolor.wcf.finances.myfunds;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.myfunds.model.GetDividentMethods;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

/**
 * 基金分红页面
 */

public class WealthMyFundsDividendActivity extends BaseActivity implements View.OnClickListener {

    private RadioButton radioButton1, radioButton2;
    private GetDividentMethods.Methods firstMethod, secondMethod;
    private TextView titleText1, titleText2, descText1, descText2, memo;
    /**
     * selectedValue starts as the intent's display text and is replaced by a method's value code
     * once a row matches or is tapped.
     */
    private String selectedValue, productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_funds_dividend_activity);
        // netFinishOk writes to views bound in initView, so the response must not be handled
        // before initView has run.
        request();
        initView();
        initData();
    }

    @Override
    public void initView() {

        radioButton1 = (RadioButton) findViewById(R.id.radioBtn1);
        radioButton1.setOnClickListener(this);
        radioButton2 = (RadioButton) findViewById(R.id.radioBtn2);
        radioButton2.setOnClickListener(this);
        findViewById(R.id.method1).setOnClickListener(this);
        findViewById(R.id.method2).setOnClickListener(this);
        titleText1 = (TextView) findViewById(R.id.title_relativeLayout1);
        descText1 = (TextView) findViewById(R.id.desc_relativeLayout1);
        titleText2 = (TextView) findViewById(R.id.title_relativeLayout2);
        descText2 = (TextView) findViewById(R.id.desc_relativeLayout2);
        memo = (TextView) findViewById(R.id.memo);
        findViewById(R.id.btn_confirm).setOnClickListener(this);

        setupTitleBar();
    }

    private void setupTitleBar() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The quit button is wired only when a non-empty hint is shown.
        String hint = getIntent().getStringExtra("hint");
        if(!TextUtils.isEmpty(hint)){
            title.setFundDesc(hint);
            title.getQuitBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    public void initData() {
        selectedValue = getIntent().getStringExtra("value");
        productId = getIntent().getStringExtra("productId");
    }

    @Override
    public void request() {
        showLoading("");
        GetDividentMethods.getDividentMethods(this);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String pintTag,
                            boolean isLargeLoading) {
        if (RequestInfo.GET_DIVIDENT_METHODS.getOperationType().equals(operationType)) {
            hideLoading();
            // The body must carry at least two methods: index 0 fills the first row and index 1
            // the second.
            firstMethod = ((GetDividentMethods)res.body).methods.get(0);
            titleText1.setText(firstMethod.method);
            descText1.setText(firstMethod.desc);
            secondMethod = ((GetDividentMethods)res.body).methods.get(1);
            titleText2.setText(secondMethod.method);
            descText2.setText(secondMethod.desc);
            memo.setText(((GetDividentMethods)res.body).memo);
            // Example: if the intent passed the text of the second method, radio button 2 is
            // checked and selectedValue becomes that method's value. If neither text matches,
            // nothing is checked and selectedValue keeps the raw text.
            if (!TextUtils.isEmpty(selectedValue)) {
                // The incoming value is compared with the displayed method text, and a match
                // keeps the method's value field, as a tap does.
                if (selectedValue.equals(titleText1.getText())) {
                    radioButton1.setChecked(true);
                    selectedValue = firstMethod.value;
                } else if (selectedValue.equals(titleText2.getText())) {
                    radioButton2.setChecked(true);
                    selectedValue = secondMethod.value;
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A row container and its radio button share one case, so tapping anywhere on a row
        // selects it. Both buttons are set explicitly so only one stays checked.
        switch (v.getId()) {
            case R.id.radioBtn1:
            case R.id.method1:
                radioButton1.setChecked(true);
                radioButton2.setChecked(false);
                selectedValue = firstMethod.value;
                break;
            case R.id.radioBtn2:
            case R.id.method2:
                radioButton1.setChecked(false);
                radioButton2.setChecked(true);
                selectedValue = secondMethod.value;
                break;

            case R.id.btn_confirm:
                // Confirm is refused with a toast until some value has been set.
                if (TextUtils.isEmpty(selectedValue)) {
                    showToast("请先选择");
                    return;
                }

                // Without a productId, the confirm tap does nothing further.
                if (!TextUtils.isEmpty(productId)) {
                    Intent intent = new Intent(this, WealthMyFundsInputPasswordActivity.class);
                    // 进入密码页面
                    intent.putExtra("productId", productId);
                    intent.putExtra("value", selectedValue);
                    startActivityForResult(intent, GlobalConstant.CHECK_PASSWORD);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the password screen closes this screen, forwarding the same
        // result code and data. Any other result keeps the user here to choose again.
        if (requestCode == GlobalConstant.CHECK_PASSWORD && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

}
