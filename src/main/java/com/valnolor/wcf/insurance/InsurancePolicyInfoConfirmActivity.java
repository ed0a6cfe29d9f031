/*
 * Shows a read-only summary of an insurance application, fetched from the server for the product
 * id in the launching intent, and then hands off to a payment screen. onCreate reads the intent
 * extras, prepares the two consent checkboxes and the optional job row, and sends the confirm
 * request. netFinishOk stores the response body in confirmBody and fills the labelled rows from
 * it. That stored body is shared by onNextStep, the notice link and both protocol handlers, which
 * read the amount or URLs from it; onNextStep and the protocol handlers return without acting
 * until it is set. The payment result comes back through onActivityResult and is relayed to the
 * caller as this screen finishes.
 */
package com.valnolor.wcf.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.ValnoLorChannelActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.insurance.mode.ConfirmPolicyInfo;
import com.valnolor.wcf.message.WebViewH5Activity;

import unnamed.PayFailureCallback;
import unnamed.PaySuccessCallback;

public class InsurancePolicyInfoConfirmActivity extends BaseActivity {
    /**
     * Response body kept by netFinishOk. It stays null until the confirm request succeeds, and
     * onNextStep and the protocol handlers return early while it is null.
     */
    private ConfirmPolicyInfo.Body confirmBody;
    private String productId;
    private String categoryId;
    private CheckBox areaCheckBox;
    private CheckBox protocolCheckBox;
    /**
     * Job name from the launching intent. When it is absent, the job row is hidden rather than
     * filled.
     */
    private String insureJobs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_policy_info_confirm_activity);
        // Order matters: initData must run before initView, which reads insureJobs, and before
        // request, which sends productId.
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
        areaCheckBox = (CheckBox) findViewById(R.id.agreementDescCheckBox);
        protocolCheckBox = (CheckBox) findViewById(R.id.agreementProtocolCheckBox);
        if (insureJobs != null) {
            fillField(R.id.jobL, "职业名称", insureJobs);
        } else {
            findViewById(R.id.jobL).setVisibility(View.GONE);
        }
    }

    @Override
    public void request() {
        // Sends the confirm request with this activity as the listener; the result arrives in
        // netFinishOk.
        ConfirmPolicyInfo.confirmPolicyInfo(productId, this);
    }

    @Override
    public void netFinishOk(String operateType, BaseRes response, String thanValue) {
        // Only the confirm response is handled; a response with any other operation type is
        // ignored.
        if (RequestInfo.CONFIRM_POLICY_INFO.getOperationType().equals(operateType)) {
            ConfirmPolicyInfo confirmPolicyInfo = (ConfirmPolicyInfo) response;
            // Stored before setupInformedNotices runs further down, because that method reads
            // fixedText and the notice fields from this field.
            this.confirmBody = confirmPolicyInfo.body;
            fillField(R.id.nameInput, confirmPolicyInfo.body.applicantInfo.applicantNameDesc, confirmPolicyInfo.body.applicantInfo.applicantName);
            fillField(R.id.phoneInput, confirmPolicyInfo.body.applicantInfo.applicantMobileDesc, confirmPolicyInfo.body.applicantInfo.applicantMobile);
            fillField(R.id.idNumberInput, confirmPolicyInfo.body.applicantInfo.applicantCerNoDesc, confirmPolicyInfo.body.applicantInfo.applicantCerNo);
            fillField(R.id.certValidityTypeContainer, confirmPolicyInfo.body.applicantInfo.certValidityTypeDesc, confirmPolicyInfo.body.applicantInfo.certValidityCode);
            // The begin and end validity rows are filled only when the validity code equals the
            // literal text meaning "not long-term valid". Any other code, including null, hides
            // both rows.
            if ("非长期有效".equals(confirmPolicyInfo.body.applicantInfo.certValidityCode)) {
                fillField(R.id.certValidityBeginL, confirmPolicyInfo.body.applicantInfo.certValidityBeginDesc, confirmPolicyInfo.body.applicantInfo.certValidityBegin);
                fillField(R.id.certValidityEndL, confirmPolicyInfo.body.applicantInfo.certValidityEndDesc, confirmPolicyInfo.body.applicantInfo.certValidityEnd);
            } else {
                findViewById(R.id.certValidityBeginL).setVisibility(View.GONE);
                findViewById(R.id.certValidityEndL).setVisibility(View.GONE);
            }
            fillField(R.id.areaL, confirmPolicyInfo.body.applicantInfo.applicantAreaDesc, confirmPolicyInfo.body.applicantInfo.applicantArea);
            fillField(R.id.birthdateL, confirmPolicyInfo.body.applicantInfo.applicantBirthdayDesc, confirmPolicyInfo.body.applicantInfo.applicantBirthday);
            fillField(R.id.postalCode, confirmPolicyInfo.body.applicantInfo.applicantZipCodeDesc, confirmPolicyInfo.body.applicantInfo.applicantZipCode);
            fillField(R.id.email, confirmPolicyInfo.body.applicantInfo.applicantEMailDesc, confirmPolicyInfo.body.applicantInfo.applicantEMail);

            TextView insuredRelationTv = (TextView) findViewById(R.id.insuredPolicyRelation);
            // The four leading spaces separate the relation label from its value inside one
            // TextView, and the whole value part, spaces included, takes the lighter colour.
            insuredRelationTv.setText(buildDescText(confirmPolicyInfo.body.insuredInfo.insuredRelationDesc, "    " + confirmPolicyInfo.body.insuredInfo.insuredRelation));

            TextView beneficiaryRelationTv = (TextView) findViewById(R.id.favoredPersonInfo);
            beneficiaryRelationTv.setText(buildDescText(confirmPolicyInfo.body.beneficiary.beneficiaryRelationDesc, "    " + confirmPolicyInfo.body.beneficiary.beneficiaryRelation));

            fillField(R.id.effectiveTime, confirmPolicyInfo.body.policyInfo.effectiveTimeDesc, confirmPolicyInfo.body.policyInfo.effectiveTime);
            // The amount is wrapped in a yuan sign before it and the character for yuan after it;
            // a null amount would display as the text null between them.
            fillField(R.id.amount, confirmPolicyInfo.body.policyInfo.orderAmountDesc, "￥" + confirmPolicyInfo.body.policyInfo.orderAmount + "元");

            TextView detailAddressTv = (TextView) findViewById(R.id.detailAddress);
            // Appending a newline and two spaces leaves an extra line under the address. The same
            // suffix is used for the profile value and agreement text below.
            detailAddressTv.setText(confirmPolicyInfo.body.applicantInfo.applicantAddress + "\n  ");
            TextView insuranceProfileTv = (TextView) findViewById(R.id.insuranceProfile);
            insuranceProfileTv.setText(confirmPolicyInfo.body.policyInfo.insuranceProfileDesc);
            TextView insuranceProfileValueTv = (TextView) findViewById(R.id.insuranceProfileValue);
            insuranceProfileValueTv.setText(confirmPolicyInfo.body.policyInfo.insuranceProfile + "\n  ");
            setupInformedNotices();

            TextView agreementDescTv = (TextView) findViewById(R.id.agreementDesc);
            agreementDescTv.setText(confirmPolicyInfo.body.agreementDesc + "\n  ");
        }
    }

    /**
     * Fills a custom labelled field and then disables it, so each row is display-only. The id must
     * refer to a CEditText or the cast throws.
     */
    private void fillField(int id, String label, String text) {
        CEditText editText = (CEditText) findViewById(id);
        editText.setLabelText(label);
        editText.setText(text);
        editText.enabled(false);
    }

    /**
     * Builds key followed by value as one string, colouring the key dark grey and the value light
     * grey. For key "Relation:" (9 chars) and value "    Self" (8 chars), the spans cover 0 to 9
     * and 9 to 17. A null or empty value returns the text uncoloured, but the callers here always
     * prefix spaces.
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
     * Click handler for the next-step button. The purchase-agreement checkbox is checked first and
     * the operating-area checkbox second; each shows its own toast and stops. Only when both are
     * ticked and the confirm response has arrived does it open the payment channel screen for a
     * result.
     */
    public void onNextStep(View view) {
        if (!protocolCheckBox.isChecked()) {
            SingletonToast.getInstance().makeText(this, "请阅读并同意保险购买协议", 1000).show();
            return;
        }
        if (!areaCheckBox.isChecked()) {
            SingletonToast.getInstance().makeText(this, "请勾选确认本人所在区域属于保险公司经营区域范围", 1000).show();
            return;
        }
        if (confirmBody == null) {
            return;
        }
        Intent intent = new Intent(this, ValnoLorChannelActivity.class);
        intent.putExtra("amountMoney", this.confirmBody.policyInfo.orderAmount);
        // The pay screen receives the amount, product ids and product name, plus the success and
        // failure callbacks passed as class names rather than instances.
        intent.putExtra("isShowSavingPotPay", 1);
        intent.putExtra("fProductId", productId);
        intent.putExtra("fCategoryId", categoryId);
        intent.putExtra("productName", this.confirmBody.policyInfo.productName);
        intent.putExtra("succName", PaySuccessCallback.class.getName());
        intent.putExtra("failureName", PayFailureCallback.class.getName());
        // The outcome comes back in onActivityResult under the BUY_INSURANCE_PAY request code.
        this.startActivityForResult(intent, GlobalConstant.BUY_INSURANCE_PAY);
    }

    //阅读以下须知
    private void setupInformedNotices() {
        // Builds one line: the fixed lead-in text, then the notice title as a tappable link, then
        // a trailing newline. It dereferences confirmBody, so it must run only after that field is
        // set.
        TextView informedNoticesUrlTv = (TextView) findViewById(R.id.informedNoticesUrlDesc);
        informedNoticesUrlTv.setText(confirmBody.fixedText);
        String informedNoticesUrlDesc = confirmBody.informedNoticesUrlDesc;
        int length = informedNoticesUrlDesc.length();
        SpannableString spannableString = new SpannableString(informedNoticesUrlDesc);
        // The span covers the whole appended title, from 0 to its length, so tapping anywhere on
        // the title opens the notice.
        spannableString.setSpan(new NoticeLinkSpan(informedNoticesUrlDesc), 0, length, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        informedNoticesUrlTv.append(spannableString);
        informedNoticesUrlTv.append("\n  ");
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, and
        // the link would do nothing.
        informedNoticesUrlTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Link style and action for the notice title: blue text with no underline, and a tap opens the
     * notice URL in the in-app web page with the title-bar right button hidden. onClick reads the
     * title and URL from confirmBody at tap time.
     */
    class NoticeLinkSpan extends ClickableSpan {

        public NoticeLinkSpan(String informedNoticesUrlDesc) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF00A0E8);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(InsurancePolicyInfoConfirmActivity.this, WebViewH5Activity.class);
            intent.putExtra("title", confirmBody.informedNoticesUrlDesc);
            intent.putExtra("URL", confirmBody.informedNoticesUrl);
            intent.putExtra("isHideTitleRightBtn", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the payment request are relayed. Code 100003 is passed on unchanged and
        // any other non-cancel code is reported as 100002; in both cases this screen finishes. A
        // cancel keeps this screen open.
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

    // 查看网页协议
    public void onViewProtocolClicked(View v) {
        if (confirmBody == null) {
            return;
        }
        // Opens the same notice title and URL as the inline notice link.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("title", confirmBody.informedNoticesUrlDesc);
        intent.putExtra("URL", confirmBody.informedNoticesUrl);
        intent.putExtra("isHideTitleRightBtn", true);
        startActivity(intent);
    }

    public void onServiceProtocolClicked(View v) {
        if (confirmBody == null) {
            return;
        }
        // Opens the service agreement page, using the service URL and its description as the
        // title.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("title", confirmBody.serviceUrlDesc);
        intent.putExtra("URL", confirmBody.serviceUrl);
        intent.putExtra("isHideTitleRightBtn", true);
        startActivity(intent);
    }
}
