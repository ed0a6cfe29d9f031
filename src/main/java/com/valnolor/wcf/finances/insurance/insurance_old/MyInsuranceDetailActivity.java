/*
 * Shows one policy's details, fetched by the orderNo extra, and starts the surrender flow. request
 * shows a loading indicator and asks for the policy detail. netFinishOk fills locked fields,
 * stores whether surrender is allowed and shows or hides the surrender button. Tapping that button
 * either requests a surrender confirmation, whose reply opens SurrenderInsuranceConfirmActivity
 * for a result, or shows a note. A result of 100007 reloads the detail, and going back returns to
 * MyInsuranceActivity with clearTop when the screen was reached from a purchase.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.PolicyDetail;
import com.valnolor.wcf.finances.insurance.insurance_old.model.SurrenderConfirm;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import java.io.Serializable;

public class MyInsuranceDetailActivity extends BaseActivity {
    private String orderNo;
    /**
     * Defaults to false. When true, going back starts MyInsuranceActivity with clearTop, so back
     * from that list leads to the navigation screen.
     */
    private boolean comeFromBuy;
    /**
     * Copied from isCancel on each detail reply and 0 before the first one. Only the value 1 lets
     * onSurrenderInsurance request a confirmation; anything else shows the note dialog.
     */
    private int cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_insurance_detail_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_INSURANCE_POLICY_DETAIL);

        initData();
        initView();
        initEvent();
        request();
    }


    @Override
    public void initData() {
        super.initData();
        orderNo = getIntent().getStringExtra("orderNo");
        comeFromBuy = getIntent().getBooleanExtra("comeFromBuy", false);
    }

    @Override
    public void initView() {
        super.initView();
        initTitle();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void request() {
        super.request();
        // The loading indicator is hidden at the top of netFinishOk, whichever operation replies.
        showLoading("");
        PolicyDetail.policyDetail(this, orderNo);
    }

    private void initTitle() {
        CTitle clientTitle = (CTitle) findViewById(R.id.title);
        clientTitle.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void goBack() {
        if (comeFromBuy) {
            Intent intent = new Intent(MyInsuranceDetailActivity.this, MyInsuranceActivity.class);
            intent.putExtra("clearTop", true);
            startActivity(intent);
        } else {
            MyInsuranceDetailActivity.this.finish();
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String responseString, boolean cache) {
        hideLoading();
        if (RequestInfo.POLICY_DETAIL.getOperationType().equals(operationType)) {
            // Each of the three info objects read below must be present in the body, because their
            // fields are used without null checks.
            PolicyDetail.PolicyInfo policyInfo = ((PolicyDetail) baseRes.body).policyInfo;
            fillField(R.id.productNameInput, policyInfo.productNameDesc, policyInfo.productName);
            fillField(R.id.numInput, policyInfo.policyNoDesc, policyInfo.policyNo);
            fillField(R.id.amountInput, policyInfo.orderAmountDesc, policyInfo.orderAmount);
            fillField(R.id.orderNum, policyInfo.orderNoDesc, policyInfo.orderNo);
            fillField(R.id.orderTime, policyInfo.orderCreateDateDesc, policyInfo.orderCreate);
            fillField(R.id.payTime, policyInfo.payDateDesc, policyInfo.payDate);
            fillField(R.id.orderValue, policyInfo.policyValueDesc, policyInfo.policyValue);
            fillField(R.id.orderStatus, policyInfo.policyStatusDesc, policyInfo.policyStatus);

            PolicyDetail.ApplicantInfo applicantInfo = ((PolicyDetail) baseRes.body).applicantInfo;
            fillField(R.id.real_name, applicantInfo.applicantNameDesc, applicantInfo.applicantName);
            fillField(R.id.phoneNum, applicantInfo.applicantMobileDesc, applicantInfo.applicantMobile);
            fillField(R.id.idCardNum, applicantInfo.applicantCerNoDesc, applicantInfo.applicantCerNo);
            fillField(R.id.birthdate, applicantInfo.applicantBirthdayDesc, applicantInfo.applicantBirthday);
            fillField(R.id.postalCode, applicantInfo.applicantZipCodeDesc, applicantInfo.applicantZipCode);
            fillField(R.id.email, applicantInfo.applicantEMailDesc, applicantInfo.applicantEMail);
            ((TextView) findViewById(R.id.detailAddress)).setText(applicantInfo.applicantAddress + "\n  ");
            ((TextView) findViewById(R.id.insuredPolicyRelation)).setText(buildRelationText(((PolicyDetail) baseRes.body).insuredInfo.insuredRelationDesc, "   " + ((PolicyDetail) baseRes.body).insuredInfo.insuredRelation));
            ((TextView) findViewById(R.id.favoredPersonInfo)).setText(buildRelationText(((PolicyDetail) baseRes.body).beneficiary.beneficiaryRelationDesc, "   " + ((PolicyDetail) baseRes.body).beneficiary.beneficiaryRelation));

            // Refreshed on every detail load, including the reload after a surrender result, so
            // the surrender check always uses the latest reply.
            cancelable = ((PolicyDetail) baseRes.body).isCancel;

            // 0 makes the button INVISIBLE, which keeps its layout space, and any other value
            // shows it. Visibility and cancelability are separate flags, so a visible button can
            // still lead to the note dialog.
            if (((PolicyDetail) baseRes.body).isShowButton == 0) {
                findViewById(R.id.surrenderInsurance).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.surrenderInsurance).setVisibility(View.VISIBLE);
            }
        }
        // The two operation types differ, so at most one branch runs per reply. The body is passed
        // on as Serializable, and the request code SURRENDER_INSURANCE lets onActivityResult
        // recognise the reply.
        if (RequestInfo.SURRENDER_CONFIRM.getOperationType().equals(operationType)) {
            hideLoading();
            Intent intent = new Intent(MyInsuranceDetailActivity.this, SurrenderInsuranceConfirmActivity.class);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("surrenderConfirm", (Serializable) baseRes.body);
            startActivityForResult(intent, GlobalConstant.SURRENDER_INSURANCE);
        }
    }

    /**
     * Same as the confirm screen's helper, except the field is locked before its label and text
     * are set. resId must point to a CEditText.
     */
    private void fillField(int resId, String label, String text) {
        CEditText editText = (CEditText) findViewById(resId);
        editText.setEditable(false);
        editText.setLabelText(label);
        editText.setText(text);
    }

    /**
     * Colours the description dark grey and the rest light grey only when relation is non-empty.
     * Callers pad with three spaces, so "Beneficiary" (11 chars) plus "   spouse" (9 chars) gives
     * spans 0–11 and 11–20, and both spans are always applied.
     */
    private SpannableString buildRelationText(String relationDesc, String relation) {
        SpannableString spannableString = new SpannableString(relationDesc + relation);
        if (relation != null && !"".equals(relation)) {
            spannableString.setSpan(new ForegroundColorSpan(0xFF383838), 0, relationDesc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF999999), relationDesc.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Shows the loading indicator before the confirmation request, and netFinishOk hides it when
     * any reply arrives.
     */
    public void onSurrenderInsurance(View view) {
        if (cancelable == 1) {
            showLoading("");
            SurrenderConfirm.surrenderConfirm(this, orderNo);
        } else {
            showNoteDialog(null, "不可退保");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GlobalConstant.SURRENDER_INSURANCE && 100008 != resultCode && 100007 == resultCode) {
            showLoading("");
            PolicyDetail.policyDetail(this, orderNo);
        }
    }
}
