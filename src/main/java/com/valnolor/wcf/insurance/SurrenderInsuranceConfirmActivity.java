/*
 * Shows a read-only summary of a surrender order from a serialized SurrenderConfirm.Body passed in
 * the intent. The next-step action opens SurrenderCheckPwdActivity with the same orderNo. Result
 * codes 100008 and 100007 returned from that screen are passed on to this screen's caller and
 * close it, so the chain of screens unwinds together.
 */
package com.valnolor.wcf.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.insurance.mode.SurrenderConfirm;

import unnamed.LeftClickListener;

public class SurrenderInsuranceConfirmActivity extends BaseActivity {

    /**
     * Taken from the launching intent and only forwarded to the password screen.
     */
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.surrender_insurance_confirm_activity);

        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");

        initTitleBar();

        // Must be present, since showConfirmDetails reads its fields without a null check.
        SurrenderConfirm.Body body = (SurrenderConfirm.Body) intent.getSerializableExtra("surrenderConfirm");

        showConfirmDetails(body);

    }

    private void initTitleBar() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftTextClick(new LeftClickListener(this));
    }

    /**
     * Empty because this screen sends no requests of its own.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes object, String tag) {

    }

    private void showConfirmDetails(SurrenderConfirm.Body body) {

        bindField(R.id.productNameInput, body.productNameDesc, body.productName);
        bindField(R.id.time, body.acceptDateDesc, body.acceptDate);
        bindField(R.id.policyValue, body.policyValueDesc, body.policyValue);
        bindField(R.id.factorage, body.poundageDesc, body.poundage);
        bindField(R.id.realAmount, body.surrenderAmountDesc, body.surrenderAmount);
        bindField(R.id.payMethod, body.receivingTypeDesc, body.receivingType);

        ((TextView) findViewById(R.id.remark)).setText(body.surrenderRemark);
    }

    /**
     * Each field is disabled before its label and value are set, so the pair is shown but cannot
     * be edited.
     */
    private void bindField(int resId, String label, String value){
        CEditText field = (CEditText)findViewById(resId);
        field.enabled(false);
        field.setLabelText(label);
        field.setText(value);
    }

    /**
     * Requests SURRENDER_INSURANCE so that onActivityResult below can match the reply.
     */
    public void onNextStep(View view) {
        Intent intent = new Intent(SurrenderInsuranceConfirmActivity.this, SurrenderCheckPwdActivity.class);
        intent.putExtra("orderNo", orderNo);
        startActivityForResult(intent, GlobalConstant.SURRENDER_INSURANCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == GlobalConstant.SURRENDER_INSURANCE) {
            if (100008 == resultCode) {
                setResult(resultCode);
                finish();
            } else if (100007 == resultCode) {
                setResult(resultCode);
                finish();
            }
        }
    }
}
