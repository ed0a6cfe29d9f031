/*
 * Introduces the risk assessment and opens the questionnaire from a button handler with request
 * code 1007. When the questionnaire returns RESULT_OK or 1010, that same code is passed to this
 * page's caller and the page closes. Any other result leaves the user on this page.
 */
package com.valnolor.pythia.ui.purchase;

import android.content.Intent;
import android.view.View;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.wcf.R;

/**
 * 风险测评介绍页
 */
public class RiskAssessmentWelcomeActivity extends BaseActivityPythia {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_assessment_welcome;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void initParams(String operation, Res response, String errorMsg) {

    }

    public void onGotoRisk(View view) {
        openActivityForResult(this, RiskAssessmentActivity.class, 1007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1007) {
            if (resultCode == RESULT_OK || resultCode == 1010) {
                setResult(resultCode);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
