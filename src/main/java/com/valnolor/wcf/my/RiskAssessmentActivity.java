/*
 * Hosts the risk questionnaire. It reads the question list passed under "asqList", builds a
 * RiskAssessmentView from it, and adds that view to the layout's RelativeLayout. The title bar
 * gets a back action and a "关闭" close text, and completion is reported to an OverListener bound to
 * this activity. The static accessor exposes the private view to other classes.
 */
package com.valnolor.wcf.my;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.my.model.GetFundRiskASQ;
import com.valnolor.wcf.my.widget.RiskAssessmentView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.BackClickListener;
import unnamed.CloseClickListener;
import unnamed.OverListener;

/**
 * 基金风险评测
 *
 */

public class RiskAssessmentActivity extends BaseActivity {
    private RiskAssessmentView riskAssessmentView;

    public static RiskAssessmentView getRiskAssessmentView(RiskAssessmentActivity activity) {
        return activity.riskAssessmentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_riskassessment_activity);
        // initView runs before initTitle, and both rely on the content view set just above.
        initView();
        initTitle();
    }

    private void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftBtnClick(new BackClickListener(this));
        title.setRightText("关闭");
        title.setRightTextClick(new CloseClickListener(this));
    }

    @Override
    public void initView() {
        super.initView();

        // The cast is unchecked. RiskAssessmentResultActivity starts this screen only when it
        // holds a non-null list.
        ArrayList<GetFundRiskASQ.AsqList> asqList = (ArrayList<GetFundRiskASQ.AsqList>) getIntent().getSerializableExtra("asqList");
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);
        riskAssessmentView = new RiskAssessmentView(this, asqList);
        riskAssessmentView.setIsOverListener(new OverListener(this));
        relativeLayout.addView(riskAssessmentView);
    }


    @Override
    public void netFinishOk(String operationType, BaseRes res, String msg) {
    }

}
