/*
 * Shows the member's fund risk assessment. If the launching intent carries level info whose
 * hasRiskLevel is the string "true", the result layout with level icon, description and
 * recommendation is shown; otherwise the start layout is shown and the questionnaire is requested.
 * When the questionnaire arrives, its text fills the start description and the start button
 * becomes active. Tapping that button opens RiskAssessmentActivity under request code 1051. A
 * matching result sends the answers to the server, and a successful update is copied into
 * memberRiskLevel before the result layout is shown.
 */
package com.valnolor.wcf.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.FundCardsActivity;
import com.valnolor.wcf.finances.fund.model.GetMemberFundRiskLevelInfo;
import com.valnolor.wcf.my.model.GetFundRiskASQ;
import com.valnolor.wcf.my.model.UpdateMemberRiskLevel;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;


/**
 * 基金风险评测结果
 *
 */

public class RiskAssessmentResultActivity extends BaseActivity implements View.OnClickListener {
    private CTitle title;
    private GetMemberFundRiskLevelInfo.MemberRiskLevel memberRiskLevel;
    private TextView startRiskDesc;                // 开始测评-描述
    private TextView resultDesc;
    private ImageView iconDesc;
    /**
     * When true, the back button reads "去买基金" and opens FundCardsActivity before closing.
     */
    private boolean isSetting;
    /**
     * Stays null until the questionnaire response arrives; startRiskAssessment shows a toast
     * instead of continuing while it is null.
     */
    private ArrayList<GetFundRiskASQ.AsqList> asqList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_riskassessment_result_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_RISK_EVALUTION);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        title = (CTitle) findViewById(R.id.title);
        GetMemberFundRiskLevelInfo getMemberFundRiskLevelInfo = (GetMemberFundRiskLevelInfo) getIntent().getSerializableExtra("getMemberFundRiskLevelInfo");
        isSetting = getIntent().getBooleanExtra("isSetting", false);
        // A missing extra is handled the same as a member who has not been assessed.
        if (getMemberFundRiskLevelInfo != null) {
            memberRiskLevel = getMemberFundRiskLevelInfo.memberRiskLevel;
            // 判断用户是否已评估过风险等级
            if ("true".equals(memberRiskLevel.hasRiskLevel)) {
                showResultLayout();
            } else {
                showStartLayout();
            }
        } else {
            showStartLayout();
        }
    }

    @Override
    public void request() {
        super.request();
        // The loading indicator stays until netFinishOk calls hideLoading.
        showLoading("");
        GetFundRiskASQ.getFundRiskASQ(this);
    }

    // 显示开始测评布局
    private void showStartLayout() {
        // Every entry to the start layout, including a re-assessment, fetches the questionnaire
        // again.
        request();
        findViewById(R.id.start_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.result_layout).setVisibility(View.GONE);
        // The view is looked up here because netFinishOk writes the questionnaire text into it.
        startRiskDesc = (TextView) findViewById(R.id.start_risk_desc);
        // Clearing the right text and its listener removes the re-assess action while the start
        // layout is showing.
        title.setRightText("");
        title.setRightTextClick(null);
    }

    // 显示测评结果布局
    private void showResultLayout() {
        findViewById(R.id.start_layout).setVisibility(View.GONE);
        findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
        title.setRightText("重新测评");
        // This activity handles the right-text click in onClick, where the rightFenGe case returns
        // to the start layout.
        title.setRightTextClick(this);
        iconDesc = (ImageView) findViewById(R.id.icon_desc);
        // A level name other than the three listed leaves the icon unchanged.
        if ("conservative".equals(memberRiskLevel.riskLevelName)) {
            iconDesc.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_user_risk_level_1));
        } else if ("balanced".equals(memberRiskLevel.riskLevelName)) {
            iconDesc.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_user_risk_level_2));
        } else if ("progressive".equals(memberRiskLevel.riskLevelName)) {
            iconDesc.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_user_risk_level_3));
        }
        resultDesc = (TextView) findViewById(R.id.result_desc);
        // The description and the recommendation are joined with a blank line between them.
        resultDesc.setText(memberRiskLevel.levelDesc + "\n\n" + memberRiskLevel.recommend);
        TextView backBtn = (TextView) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);
        if (isSetting) {
            backBtn.setText("去买基金");
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String msg) {
        hideLoading();
        // Responses are told apart by operation type. Any other type only hides the loader.
        if (RequestInfo.GET_FUND_RISK_ASQ.getOperationType().equals(operationType)) {
            GetFundRiskASQ getFundRiskASQ = (GetFundRiskASQ) res.body;
            asqList = getFundRiskASQ.asqList;
            // The title, hint and banner are joined with blank lines. The start button is wired
            // only now, so it does nothing before the questions exist.
            startRiskDesc.setText(getFundRiskASQ.title + "\n\n" + getFundRiskASQ.hint + "\n\n" + getFundRiskASQ.banner);
            findViewById(R.id.start_risk).setOnClickListener(this);
        } else if (RequestInfo.UPDATE_MEMBER_RISK_LEVEL.getOperationType().equals(operationType)) {
            UpdateMemberRiskLevel.MemberRiskLevel risklevel = ((UpdateMemberRiskLevel) res.body).memberRiskLevel;
            if ("true".equals(risklevel.hasRiskLevel)) {
                // The update response uses a different model class, so its fields are copied one
                // by one into the type that showResultLayout reads.
                memberRiskLevel = new GetMemberFundRiskLevelInfo.MemberRiskLevel();
                memberRiskLevel.hasRiskLevel = risklevel.hasRiskLevel;
                memberRiskLevel.riskLevel = risklevel.riskLevel;
                memberRiskLevel.riskLevelName = risklevel.riskLevelName;
                memberRiskLevel.levelDesc = risklevel.levelDesc;
                memberRiskLevel.recommend = risklevel.recommend;
                memberRiskLevel.memberId = risklevel.memberId;
                showResultLayout();
            } else {
                showToast("更新风险等级失败");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightFenGe:
                showStartLayout();
                break;
            case R.id.start_risk:
                // 开始测评
                startRiskAssessment();
                break;
            case R.id.back_btn:
                if (isSetting) {
                    Intent intent = new Intent(this, FundCardsActivity.class);
                    startActivity(intent);
                }
                // finish runs in both cases, so the screen also closes after opening the fund
                // list.
                this.finish();
                break;
            default:
                break;
        }
    }

    private void startRiskAssessment() {
        Intent intent = new Intent(this, RiskAssessmentActivity.class);
        if (asqList != null) {
            intent.putExtra("asqList", asqList);
            startActivityForResult(intent, 1051);
        } else {
            getBaseActivity().showToast("获取风险测评问卷失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1051: the request code marks RiskAssessmentActivity and the result
        // code marks a finished questionnaire. Any other result, such as a cancel, is ignored.
        if (requestCode == 1051 && resultCode == 1051) {
            showLoading("");
            // The answers string is sent as returned, and the response is handled in the update
            // branch of netFinishOk.
            UpdateMemberRiskLevel.updateMemberRiskLevel(RiskAssessmentResultActivity.this, data.getStringExtra("answers"));
        }
    }

}
