/*
 * Shows a read-only confirmation of an insurance application before payment. onCreate reads the
 * product, category and job extras, fills or hides the job row, then requests the policy summary.
 * netFinishOk stores the response in confirmPolicyInfo and copies its label/value pairs into
 * locked CEditText fields and colour-styled text views. onNextStep needs both check boxes ticked
 * and a loaded summary before it opens the payment channel screen for a result; onActivityResult
 * turns that reply into this screen's own result and finishes. The notices and service links open
 * a web view with titles and URLs read from the same stored summary.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.insurance.insurance_old.model.ConfirmPolicyInfo;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;

import unnamed.AnticipatedIncomeResult;
import unnamed.PurchaseFailResult;

public class InsurancePolicyInfoConfirmActivity extends BaseActivity {
    /**
     * Assigned only in netFinishOk and null until the confirm-policy response arrives;
     * loadInformedNotices, ProtocolSpan and the click handlers all read it.
     */
    private ConfirmPolicyInfo confirmPolicyInfo;
    private String productId;
    private String categoryId;
    /**
     * Optional extra; when the launching intent has none, the job row is hidden instead of filled.
     */
    private String insureJobs;
    private CheckBox areaConfirmCheckBox;
    private CheckBox protocolCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_policy_info_confirm_activity);
        initData();
        initView();
        request();
    }

    @Override
    public void initData() {
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
        insureJobs = getIntent().getStringExtra("insureJobs");
    }

    @Override
    public void initView() {
        areaConfirmCheckBox = (CheckBox) findViewById(R.id.agreementDescCheckBox);
        protocolCheckBox = (CheckBox) findViewById(R.id.agreementProtocolCheckBox);
        // A null job hides the whole row with GONE, so it takes no space. An empty string still
        // shows the row with an empty value.
        if (insureJobs != null) {
            fillField(R.id.jobL, "职业名称", insureJobs);
        } else {
            findViewById(R.id.jobL).setVisibility(View.GONE);
        }
    }

    @Override
    public void request() {
        // The reply comes back asynchronously through netFinishOk, which matches it by operation
        // type.
        ConfirmPolicyInfo.confirmPolicyInfo(this, productId);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String responseString, boolean cache) {
        if (RequestInfo.CONFIRM_POLICY_INFO.getOperationType().equals(operationType)) {
            confirmPolicyInfo = (ConfirmPolicyInfo) baseRes.body;

            fillField(R.id.nameInput, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantNameDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantName);
            fillField(R.id.phoneInput, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantMobileDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantMobile);
            fillField(R.id.idNumberInput, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantCerNoDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantCerNo);

            fillField(R.id.certValidityTypeContainer, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.certValidityTypeDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.certValidityCode);
            // The begin and end rows are filled only when certValidityCode equals this exact
            // literal. Any other value, including null, hides both rows, since equals is called on
            // the literal.
            if ("非长期有效".equals(((ConfirmPolicyInfo) baseRes.body).applicantInfo.certValidityCode)) {
                fillField(R.id.certValidityBeginL, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.certValidityBeginDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.certValidityBegin);
                fillField(R.id.certValidityEndL, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.certValidityEndDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.certValidityEnd);
            } else {
                findViewById(R.id.certValidityBeginL).setVisibility(View.GONE);
                findViewById(R.id.certValidityEndL).setVisibility(View.GONE);
            }
            fillField(R.id.areaL, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantAreaDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantArea);

            fillField(R.id.birthdateL, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantBirthdayDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantBirthday);

            fillField(R.id.postalCode, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantZipCodeDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantZipCode);
            fillField(R.id.email, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantEMailDesc, ((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantEMail);
            ((TextView) findViewById(R.id.insuredPolicyRelation)).setText(buildRelationText(((ConfirmPolicyInfo) baseRes.body).insuredInfo.insuredRelationDesc, "    " + ((ConfirmPolicyInfo) baseRes.body).insuredInfo.insuredRelation));
            ((TextView) findViewById(R.id.favoredPersonInfo)).setText(buildRelationText(((ConfirmPolicyInfo) baseRes.body).beneficiary.beneficiaryRelationDesc, "    " + ((ConfirmPolicyInfo) baseRes.body).beneficiary.beneficiaryRelation));

            fillField(R.id.effectiveTime, ((ConfirmPolicyInfo) baseRes.body).policyInfo.effectiveTimeDesc, ((ConfirmPolicyInfo) baseRes.body).policyInfo.effectiveTime);
            // The amount is wrapped in a currency prefix and a unit suffix, so an orderAmount of
            // "100" is shown as "¥100元".
            fillField(R.id.amount, ((ConfirmPolicyInfo) baseRes.body).policyInfo.orderAmountDesc, "¥" + ((ConfirmPolicyInfo) baseRes.body).policyInfo.orderAmount + "元");

            ((TextView) findViewById(R.id.detailAddress)).setText(((ConfirmPolicyInfo) baseRes.body).applicantInfo.applicantAddress + "\n  ");
            ((TextView) findViewById(R.id.insuranceProfile)).setText(((ConfirmPolicyInfo) baseRes.body).policyInfo.insuranceProfileDesc);
            ((TextView) findViewById(R.id.insuranceProfileValue)).setText(((ConfirmPolicyInfo) baseRes.body).policyInfo.insuranceProfile + "\n  ");

            // Must run after confirmPolicyInfo is assigned above, because it reads fixedText and
            // informedNoticesUrlDesc from that field.
            loadInformedNotices();
            ((TextView) findViewById(R.id.agreementDesc)).setText(((ConfirmPolicyInfo) baseRes.body).agreementDesc + "\n  ");
        }
    }

    /**
     * The label and text are set, and then the field is made non-editable, so the screen only
     * displays server values. resId must point to a CEditText, or the cast throws.
     */
    private void fillField(int resId, String label, String text) {
        CEditText editText = (CEditText) findViewById(resId);
        editText.setLabelText(label);
        editText.setText(text);
        editText.setEditable(false);
    }

    /**
     * Joins the description and the relation into one string. It colours them only when relation
     * is non-empty: the description dark grey (0xFF383838) and the rest light grey (0xFF999999).
     * Callers prefix four spaces, so with a description "Insured" (7 chars) and "    self" (8
     * chars) the spans cover 0–7 and 7–15. That padding means relation is never empty here, and
     * both spans are always applied.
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
     * The protocol box is checked before the area box, so only one toast shows per tap. It does
     * nothing until confirmPolicyInfo is loaded.
     */
    public void onNextStep(View view) {
        if (!protocolCheckBox.isChecked()) {
            showToast("请阅读并同意保险购买协议");
            return;
        }

        if (!areaConfirmCheckBox.isChecked()) {
            showToast("请勾选确认本人所在区域属于保险公司经营区域范围");
            return;
        }
        if (confirmPolicyInfo == null) {
            return;
        }
        // The payment screen gets the order amount and product name from the loaded summary, plus
        // the class names of the success and failure result screens. It is started with
        // BUY_INSURANCE_PAY so that onActivityResult can recognise its reply.
        Intent intent = new Intent(this, ValnoLorChannelActivity.class);
        intent.putExtra("amountMoney", confirmPolicyInfo.policyInfo.orderAmount);
        intent.putExtra("isShowSavingPotPay", 1);
        intent.putExtra("fProductId", productId);
        intent.putExtra("fCategoryId", categoryId);
        intent.putExtra("productName", confirmPolicyInfo.policyInfo.productName);
        intent.putExtra("succName", AnticipatedIncomeResult.class.getName());
        intent.putExtra("failureName", PurchaseFailResult.class.getName());
        intent.putExtra("tradeType", "INVEST");
        startActivityForResult(intent, GlobalConstant.BUY_INSURANCE_PAY);
    }

    /**
     * Builds one text view from two parts. setText writes fixedText, then the link text is
     * appended with a ProtocolSpan over its full length. informedNoticesUrlDesc must be non-null,
     * since its length is taken. LinkMovementMethod is what routes taps to the span's onClick;
     * without it the link is styled but does not respond.
     */
    private void loadInformedNotices() {
        TextView informedNoticesUrlDescTextView = (TextView) findViewById(R.id.informedNoticesUrlDesc);
        informedNoticesUrlDescTextView.setText(confirmPolicyInfo.fixedText);
        String informedNoticesUrlDesc = confirmPolicyInfo.informedNoticesUrlDesc;
        int length = informedNoticesUrlDesc.length();
        SpannableString spannedInformedNoticesUrlDesc = new SpannableString(informedNoticesUrlDesc);
        spannedInformedNoticesUrlDesc.setSpan(new ProtocolSpan(informedNoticesUrlDesc), 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        informedNoticesUrlDescTextView.append(spannedInformedNoticesUrlDesc);
        informedNoticesUrlDescTextView.append("\n  ");
        informedNoticesUrlDescTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GlobalConstant.BUY_INSURANCE_PAY) {
            if (100003 == resultCode) {
                setResult(100003);
                finish();
            } else if (resultCode != RESULT_CANCELED) {
                setResult(100002);
                finish();
            }
        }
    }

    /**
     * A clickable span drawn in blue (0xFF00A0E8) with no underline. On click it opens the notices
     * page with the same extras as onViewProtocolClicked. The title and URL are read from
     * confirmPolicyInfo at click time, not from the constructor argument.
     */
    class ProtocolSpan extends ClickableSpan {
        public ProtocolSpan(String text) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF00A0E8);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(InsurancePolicyInfoConfirmActivity.this, WebViewH5Activity.class);
            intent.putExtra("title", confirmPolicyInfo.informedNoticesUrlDesc);
            intent.putExtra("URL", confirmPolicyInfo.informedNoticesUrl);
            intent.putExtra("isHideTitleRightBtn", true);
            startActivity(intent);
        }
    }

    /**
     * Opens the same notices page as the inline span. It does nothing until netFinishOk has
     * stored confirmPolicyInfo.
     */
    public void onViewProtocolClicked(View view) {
        if (confirmPolicyInfo == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("title", confirmPolicyInfo.informedNoticesUrlDesc);
        intent.putExtra("URL", confirmPolicyInfo.informedNoticesUrl);
        intent.putExtra("isHideTitleRightBtn", true);
        startActivity(intent);
    }

    /**
     * Opens the service agreement page. It does nothing until netFinishOk has stored confirmPolicyInfo.
     */
    public void onServiceProtocolClicked(View view) {
        if (confirmPolicyInfo == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("title", confirmPolicyInfo.serviceUrlDesc);
        intent.putExtra("URL", confirmPolicyInfo.serviceUrl);
        intent.putExtra("isHideTitleRightBtn", true);
        startActivity(intent);
    }
}
