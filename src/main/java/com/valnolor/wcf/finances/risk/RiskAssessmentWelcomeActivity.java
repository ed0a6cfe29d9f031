/*
 * Entry screen of the risk questionnaire. Its start text opens the personal information step,
 * passes on the caller's requestId, and waits for that step's result under request code 1007. A
 * RESULT_OK reply is passed back to whoever opened this screen, which then closes; any other
 * result leaves it open.
 */
package com.valnolor.wcf.finances.risk;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

public class RiskAssessmentWelcomeActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_assessment_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.start_risk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRiskAssessment();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void request() {

    }

    @Override
    public void netFinishOk(String url, BaseRes result, String tag, boolean isCache) {

    }

    public void startRiskAssessment() {
        Bundle bundle = new Bundle();
        // The requestId extra is forwarded unchanged, including when it is null.
        bundle.putSerializable("requestId", getIntent().getStringExtra("requestId"));
        launchActivity(this, PersonalInformationActivity.class,bundle, 1007);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the questionnaire step's success closes this screen; cancelling that step returns
        // the user here.
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
