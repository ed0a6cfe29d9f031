/*
 * Shows the user's risk level, either by submitting fresh answers or by fetching the level already
 * on record. initData reads the isAnswer flag, and initEvents uses it to choose between the
 * evaluate request and the level request. initParams handles whichever response comes back: it
 * binds a result into the layout, shows the no-result panel, or opens a dialog asking the user to
 * take the assessment first. The buy button and any result from a questionnaire opened with
 * request 1007 are passed back to this page's caller before it finishes.
 */
package com.valnolor.pythia.ui.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberRiskLevel;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.purchase.MemberRiskEvaluate;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.wcf.R;

import unnamed.AccountInfoHolder;
import unnamed.ConfirmDialog;
import unnamed.ResetRiskClickListener;
import unnamed.ResultLeftClickListener;
import unnamed.RetakeDialogListener;
import unnamed.RetestClickListener;

/**
 * 风险测评结果页
 */
public class RiskAssessmentResultActivity extends BaseActivityPythia {

    /**
     * True when the page was opened with an answer string to submit; false means the stored level
     * is only looked up.
     */
    private boolean hasAnswered;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_assessment_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.tv_retest).setOnClickListener(new RetestClickListener(this));
        ((CTitle) findViewById(R.id.ct_title)).setLeftBtnClick(new ResultLeftClickListener(this));
    }

    @Override
    protected void initData() {
        hasAnswered = getIntent().getBooleanExtra("isAnswer", false);
    }

    @Override
    public void initEvents() {
        if (hasAnswered) {
            //提交答案，以逗号分隔
            String selectionString = getIntent().getStringExtra("selections");
            // Each character of the selections extra is one answer, so the string length is sent
            // as the level argument. For example, "ABCA" sends answers "A,B,C,A" with level "4".
            int level = selectionString.length();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selectionString.length(); i++) {
                sb.append(selectionString.charAt(i));
                // The index check stops a comma from being added after the last character.
                if (i != selectionString.length() - 1) {
                    sb.append(",");
                }
            }
            showLoading();
            MemberRiskEvaluate.request(this, sb.toString(), String.valueOf(level), "init");
        } else {
            showLoading();
            MemberRiskLevel.request(this, "init");
        }
    }

    @Override
    protected void initParams(String operation, Res response, String errorMsg) {
        hideLoading();
        if (TextUtils.equals(operation, RequestInfoPythia.MemberRiskEvaluate.getOperationType())) {
            MemberRiskEvaluate memberRiskEvaluate = (MemberRiskEvaluate) response.body;
            // Only "1" counts as having a result; any other value shows the failure panel.
            if (TextUtils.equals("1", memberRiskEvaluate.hasRiskLevel)) {
                //有结果 展示结果页
                binding.setVariable(15, memberRiskEvaluate);
                //更改全局的风险等级
                try {
                    // The try block covers only the account update. If reading or saving the
                    // stored account throws, the error is logged and the result is never set to
                    // OK, but the bound evaluation stays on screen.
                    MemberSrvAccountInfo memberInfo = AccountInfoHolder.get();
                    memberInfo.memberInfo.riskLevel = memberRiskEvaluate.levelNumber;
                    AccountInfoHolder.save(memberInfo);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    Log.e(TAG, "Risk: " + e.toString());
                }
            } else {
                //无结果
                findViewById(R.id.rl_result_ok).setVisibility(View.GONE);
                findViewById(R.id.rl_result_fail).setVisibility(View.VISIBLE);
                TextView textView = (TextView) findViewById(R.id.tv_reset_risk);
                SpannableStringBuilder spannableString = new SpannableStringBuilder(getString(R.string.please_reset_risk));
                // Colours characters 1 through 4 of the string resource, because the start is
                // inclusive and the end exclusive. The resource text must be at least five
                // characters long, or setSpan throws.
                spannableString.setSpan(new ForegroundColorSpan(0xFF0094EC), 1, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                textView.setText(spannableString);
                textView.setOnClickListener(new ResetRiskClickListener(this));
            }
        } else if (TextUtils.equals(operation, RequestInfoPythia.MemberRiskLevel.getOperationType())) {
            MemberRiskLevel memberRiskLevel = (MemberRiskLevel) response.body;
            if (TextUtils.equals(memberRiskLevel.hasRiskLevel, "1")) {
                //存在风险等级 显示结果页
                MemberRiskEvaluate memberRiskEvaluate = new MemberRiskEvaluate();
                memberRiskEvaluate.riskLevel = memberRiskLevel.riskLevel;
                memberRiskEvaluate.desc = memberRiskLevel.desc;
                binding.setVariable(15, memberRiskEvaluate);
            } else {
                //不存在风险测评 弹窗提示先测评
                showRetakeDialog();
            }
        }
    }

    public void onBuyFund(View view) {
        // The result 1010 is what the welcome page and the questionnaire look for to pass a buy
        // choice further up before closing.
        setResult(1010);
        finish();
    }

    private void startRiskAssessment() {
        // The questionnaire is opened with request code 1007, and its result is handled in
        // onActivityResult below.
        openActivityForResult(this, RiskAssessmentActivity.class, new Bundle(), 1007);
    }

    private void showRetakeDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        confirmDialog.setMessage("您尚未进行风险测评，请先测评");
        confirmDialog.setCancelText("取消");
        confirmDialog.setConfirmText("立即测试");
        // Touching outside the dialog does not dismiss it.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelEnabled(false);
        confirmDialog.setOnDialogClickListener(new RetakeDialogListener(this, confirmDialog));
        confirmDialog.show();
        confirmDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the questionnaire returns, including a cancel, is copied to this page's result,
        // and this page closes.
        if (requestCode == 1007) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
