/*
 * Shows an insurance product's health notice in a web view and lets the user continue to the info
 * form only while the agreement box is ticked. The product info arrives as a serializable extra
 * and is passed on to WriteInsuranceInfoActivity, together with the specification and index
 * extras. That screen's result decides what this screen reports back.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceProductInfo;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;

public class InsuranceHealthyNoticeActivity extends BaseActivity {
    private WealthManagementProductsWebView webView;
    private GetNewInsuranceProductInfo productInfo;
    private CheckBox protocolCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insurance_health_notice);
        initView();
        initData();
    }

    @Override
    public void initView() {
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_protocol);
        webView = (WealthManagementProductsWebView) findViewById(R.id.wv);
    }

    @Override
    public void initData() {
        // The extra must be present, because its healthyNotice URL is loaded at once with no null
        // check.
        productInfo = (GetNewInsuranceProductInfo) getIntent().getSerializableExtra("GetNewInsuranceProductInfo");
        webView.loadUrl(productInfo.healthyNotice, this);

        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The confirm button follows the box, so unticking it disables the button again.
                findViewById(R.id.btn_confirm).setEnabled(isChecked);
            }
        });
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String msg, boolean operationSucc) {

    }

    public void onNext(View view) {
        Intent intent = new Intent(InsuranceHealthyNoticeActivity.this, WriteInsuranceInfoActivity.class);
        // A missing extra defaults to 0 and is forwarded as 0.
        intent.putExtra("currentSpecification", getIntent().getIntExtra("currentSpecification", 0));
        intent.putExtra("currentIndex", getIntent().getIntExtra("currentIndex", 0));
        intent.putExtra("GetNewInsuranceProductInfo", productInfo);
        startActivityForResult(intent, 1022);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request 1022 sets RESULT_OK here before closing. Any other result
        // closes the screen with no result set, so it finishes in both cases.
        if (resultCode == RESULT_OK && requestCode == 1022) {
            setResult(RESULT_OK);
            finish();
        }
        finish();
    }
}
