/*
 * Shows the details of one policy, identified by the orderNo extra, and starts a surrender when
 * allowed. onCreate sends the policy-detail request behind a wait dialog. netFinishOk fills
 * read-only fields from the response and records whether surrender is permitted and whether its
 * button shows. Pressing surrender sends a confirm request, whose response opens the surrender
 * confirmation screen for a result; result 100007 makes the detail request run again. Leaving
 * depends on comeFromBuy: after a purchase it opens the insurance list with clearTop, otherwise it
 * simply finishes.
 */
package com.valnolor.wcf.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.insurance.mode.PolicyDetail;
import com.valnolor.wcf.insurance.mode.SurrenderConfirm;

import unnamed.DetailBackListener;

public class MyInsuranceDetailActivity extends BaseActivity {
    private String orderNo;
    /**
     * Set to true by the return-visit screen after a purchase; it changes where back navigation
     * leads.
     */
    private boolean comeFromBuy;
    /**
     * Copied from the detail response. A value of 1 allows the surrender request; any other value,
     * including the default 0 before the response arrives, shows a cannot-surrender note.
     */
    private int isCancel;

    /**
     * Static entry point so an outside listener can trigger the private back logic.
     */
    public static void leaveScreen(MyInsuranceDetailActivity myInsuranceDetailActivity) {
        myInsuranceDetailActivity.backOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_insurance_detail_activity);
        orderNo = getIntent().getStringExtra("orderNo");
        comeFromBuy = getIntent().getBooleanExtra("comeFromBuy", false);
        // The wait dialog opened here is closed at the start of netFinishOk.
        showWaitDialog("");
        PolicyDetail.policyDetail(orderNo, this);
        initTitle();
    }

    private void initTitle() {
        CTitle cTitle = (CTitle) findViewById(R.id.title);
        cTitle.setLeftBtnClick(new DetailBackListener(this));
    }

    /**
     * Coming from a purchase, this launches MyInsuranceActivity with clearTop true, so that
     * screen's own back leads to the navigation screen. This activity is not finished in that
     * branch.
     */
    private void backOrFinish() {
        if (comeFromBuy) {
            Intent intent = new Intent(this, MyInsuranceActivity.class);
            intent.putExtra("clearTop", true);
            startActivity(intent);
        } else {
            finish();
        }
    }

    @Override
    public void netFinishOk(String operateType, BaseRes response, String thanValue) {
        // Closed for every response, so the dialog from either request does not stay up.
        hideWaitDialog();
        // Two response types are handled independently: the policy detail and the surrender
        // confirm.
        if (RequestInfo.POLICY_DETAIL.getOperationType().equals(operateType)) {
            PolicyDetail policyDetail = (PolicyDetail) response;
            PolicyDetail.PolicyInfo policyInfo = policyDetail.body.policyInfo;
            fillField(R.id.productNameInput, policyInfo.productNameDesc, policyInfo.productName);
            fillField(R.id.numInput, policyInfo.policyNoDesc, policyInfo.policyNo);
            fillField(R.id.amountInput, policyInfo.orderAmountDesc, policyInfo.orderAmount);
            fillField(R.id.orderNum, policyInfo.orderNoDesc, policyInfo.orderNo);
            fillField(R.id.orderTime, policyInfo.orderCreateDateDesc, policyInfo.orderCreate);
            fillField(R.id.payTime, policyInfo.payDateDesc, policyInfo.payDate);
            fillField(R.id.orderValue, policyInfo.policyValueDesc, policyInfo.policyValue);
            fillField(R.id.orderStatus, policyInfo.policyStatusDesc, policyInfo.policyStatus);

            PolicyDetail.ApplicantInfo applicantInfo = policyDetail.body.applicantInfo;
            fillField(R.id.realName, applicantInfo.applicantNameDesc, applicantInfo.applicantName);
            fillField(R.id.phoneNum, applicantInfo.applicantMobileDesc, applicantInfo.applicantMobile);
            fillField(R.id.idCardNum, applicantInfo.applicantCerNoDesc, applicantInfo.applicantCerNo);
            fillField(R.id.birthdate, applicantInfo.applicantBirthdayDesc, applicantInfo.applicantBirthday);
            fillField(R.id.postalCode, applicantInfo.applicantZipCodeDesc, applicantInfo.applicantZipCode);
            fillField(R.id.email, applicantInfo.applicantEMailDesc, applicantInfo.applicantEMail);
            TextView _detailAddress = (TextView) findViewById(R.id.detailAddress);
            _detailAddress.setText(applicantInfo.applicantAddress + "\n  ");


            TextView insuredRelationTv = (TextView) findViewById(R.id.insuredPolicyRelation);
            insuredRelationTv.setText(buildDescText(policyDetail.body.insuredInfo.insuredRelationDesc, "   " + policyDetail.body.insuredInfo.insuredRelation));

            TextView beneficiaryRelationTv = (TextView) findViewById(R.id.favoredPersonInfo);
            beneficiaryRelationTv.setText(buildDescText(policyDetail.body.beneficiary.beneficiaryRelationDesc, "   " + policyDetail.body.beneficiary.beneficiaryRelation));

            // When isShowButton is 0, the surrender button is made invisible but keeps its space;
            // any other value shows it. Visibility and permission are separate, so a visible
            // button can still lead to the cannot-surrender note when isCancel is not 1.
            isCancel = policyDetail.body.isCancel;
            if (policyDetail.body.isShowButton == 0) {
                findViewById(R.id.surrenderInsurance).setVisibility(View.INVISIBLE);
            } else {
                findViewById(R.id.surrenderInsurance).setVisibility(View.VISIBLE);
            }

        }
        if (RequestInfo.SURRENDER_CONFIRM.getOperationType().equals(operateType)) {
            hideWaitDialog();
            SurrenderConfirm surrenderConfirm = (SurrenderConfirm) response;
            Intent intent = new Intent(this, SurrenderInsuranceConfirmActivity.class);
            intent.putExtra("orderNo", orderNo);
            // The confirm body is passed through to the confirmation screen along with the order
            // number, and its result returns under SURRENDER_INSURANCE.
            intent.putExtra("surrenderConfirm", surrenderConfirm.body);
            this.startActivityForResult(intent, GlobalConstant.SURRENDER_INSURANCE);
        }
    }

    /**
     * Disables the field first, then sets label and text, so the row is display-only. The id must
     * refer to a CEditText.
     */
    private void fillField(int id, String label, String text) {
        CEditText editText = (CEditText) findViewById(id);
        editText.enabled(false);
        editText.setLabelText(label);
        editText.setText(text);
    }

    /**
     * Same colouring as the policy confirm screen: key dark grey, value light grey. Here the value
     * carries three leading spaces, so key "Relation:" and value "   Self" give spans 0 to 9 and 9
     * to 16.
     */
    private SpannableString buildDescText(String key, String value) {
        SpannableString spannableString = new SpannableString(key + value);
        if (value == null || "".equals(value)) {
            return spannableString;
        }

        int keyColor = 0xFF383838;
        int valueColor = 0xFF999999;
        spannableString.setSpan(new ForegroundColorSpan(keyColor), 0, key.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(valueColor), key.length(), spannableString.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Surrender button handler. Only isCancel equal to 1 sends the surrender confirm request
     * behind a wait dialog; otherwise a note dialog says surrender is not allowed.
     */
    public void onSurrenderInsurance(View view) {
        if (isCancel == 1) {
            showWaitDialog("");
            SurrenderConfirm.surrenderConfirm(orderNo, this);

        } else {
            showNoteDialog(null, "不可退保");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and handled like the title back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOrFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100007 from the surrender screen reloads the detail, refilling the page
        // from a fresh response; every other code leaves the page as it is.
        if (requestCode == GlobalConstant.SURRENDER_INSURANCE && 100008 != resultCode && 100007 == resultCode) {
            showWaitDialog("");
            PolicyDetail.policyDetail(orderNo, this);
        }
    }
}
