/*
 * Shows the outcome of the risk questionnaire, either by submitting answers just given or by
 * showing or fetching the member's stored level. onCreate runs initView, initData, request and
 * initEvent in that order, so the views and the isAnswer flag are set before request reads them.
 * request picks one of three paths from the intent extras. Server replies come back through
 * netFinishOk, which dispatches on the operation type and hands submit replies to
 * showUpdateResult. The title's right text and the failure prompt both lead to retest, which opens
 * the welcome screen and closes this one.
 */
package com.valnolor.wcf.finances.risk;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.finances.risk.model.UpdateMemberRiskLevelNew;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;
import unnamed.UserPrefs;

public class RiskAssessmentResultActivity extends BaseActivity {

    /**
     * Holds the level title and its explanation; showResult writes both, whether the values came
     * from intent extras or from a server reply.
     */
    private TextView riskLevelView;
    private TextView descView;
    /**
     * True when the caller passes fresh answers to submit; read once from the "isAnswer" extra in
     * initData, and false when the extra is absent.
     */
    private boolean isAnswer;
    private Button buyFundButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_assessment_result;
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
        super.initView();
        riskLevelView = (TextView) findViewById(R.id.tv_risk_assessment_result);
        descView = (TextView) findViewById(R.id.tv_risk_assessment_desc);
        buyFundButton = (Button) findViewById(R.id.btn_buy_fund);

        CTitle ct = (CTitle) findViewById(R.id.ct_title);
        // The left title button closes the screen without setting a result.
        ct.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RiskAssessmentResultActivity.this.finish();
            }
        });
        // The right title text starts a retest; its label is set just below.
        ct.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retest();
            }
        });
        ct.setRightText(getString(R.string.retest));
    }

    @Override
    protected void initData() {
        isAnswer = getIntent().getBooleanExtra("isAnswer", false);
    }

    @Override
    public void request() {
        // Three paths: submit the answers in the intent, show a level handed in by the caller, or
        // fetch the stored level when the caller gave none.
        if (isAnswer) {
            showLoading();
            // Each character of "selections" is one answer; the loop joins them with commas, so
            // "ABD" becomes "A,B,D" and the question count sent is "3".
            String result = getIntent().getStringExtra("selections");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < result.length(); i++) {

                sb.append(result.charAt(i));

                if (i != result.length() - 1) {
                    sb.append(",");
                }
            }

            // A requestId of "1" sends the answers to the Pythia platform with needLoading true;
            // any other value, including a missing one, uses the service_platform call with
            // needLoading false. Both replies return to netFinishOk.
            if(TextUtils.equals("1",getIntent().getStringExtra("requestId"))) {
                UpdateMemberRiskLevelNew.requestPythia(this, sb.toString(), String.valueOf(result.length()), getIntent().
                        getStringExtra("surveyId"), "", true);
            }else {
                UpdateMemberRiskLevelNew.request(this, sb.toString(), String.valueOf(result.length()), getIntent().
                        getStringExtra("surveyId"), "", false);
            }

        } else {
            String riskLevel = getIntent().getStringExtra("riskLevel");
            String desc = getIntent().getStringExtra("desc");
            // Both extras must be non-empty to skip the network; if either is missing, the stored
            // level is fetched and its reply arrives in netFinishOk.
            if (TextUtils.isEmpty(riskLevel) || TextUtils.isEmpty(desc)) {
                showLoading();
                // 获取用户风险等级
                GetMemberRiskLevelNew.request(this, "", true);
            } else {
                // 显示测评结果
                showResult(riskLevel, desc);
            }
        }
    }

    private void showResult(String riskLevel, String desc) {
        riskLevelView.setText(riskLevel);
        descView.setText(desc);
    }

    @Override
    public void netFinishOk(String url, BaseRes result, String tag, boolean isCache) {
        // Loading is hidden before dispatching, so it goes away for every reply, including one
        // that no branch below matches.
        hideLoading();
        // The url argument carries the operation type, so each branch matches one of the calls
        // made in request.
        if (TextUtils.equals(url, RequestInfo.UpdateMemberRiskLevelNew.getOperationType())) {
            UpdateMemberRiskLevelNew urNew = (UpdateMemberRiskLevelNew) result.body;
            showUpdateResult(urNew);
        } else if (TextUtils.equals(url, RequestInfo.GetMemberRiskLevelNew.getOperationType())) {
            GetMemberRiskLevelNew grNew = (GetMemberRiskLevelNew) result.body;
            // Only a hasRiskLevel of "1" counts as tested; any other value, including null, opens
            // the prompt to take the test.
            if (TextUtils.equals(grNew.hasRiskLevel, "1")) {
                showResult(grNew.riskLevel, grNew.desc);
            } else {
                showNotTestedDialog();
            }
        } else if (TextUtils.equals(url, RequestInfoPythia.MemberRiskEvaluate.getOperationType())) {
            hideLoading();
            UpdateMemberRiskLevelNew urNew = (UpdateMemberRiskLevelNew) result.body;
            showUpdateResult(urNew);
        }
    }

    private void showUpdateResult(UpdateMemberRiskLevelNew urNew) {
        // On "1", the local hasRiskLevel flag is saved and RESULT_OK is set so the caller can
        // react to the new level.
        if (TextUtils.equals("1", urNew.hasRiskLevel)) {
            // 更新本地缓存
            UserPrefs prefs = UserPrefs.getInstance(this);
            prefs.setHasRiskLevel("1");
            prefs.commit();
            setResult(RESULT_OK);
            // 显示测评结果画面
            showResult(urNew.riskLevel, urNew.desc);
        } else {
            // 显示测评失败画面
            findViewById(R.id.rl_result_ok).setVisibility(View.GONE);
            findViewById(R.id.rl_result_fail).setVisibility(View.VISIBLE);

            // 更新文字颜色
            TextView tv = (TextView) findViewById(R.id.tv_reset_risk);
            SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.please_reset_risk));
            ForegroundColorSpan fcs = new ForegroundColorSpan(0xFF0094EC);
            // Colours the characters at indexes 1 to 4 (end index 5 is exclusive) of the prompt;
            // the string resource must be at least five characters long or setSpan throws.
            ssb.setSpan(fcs, 1, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv.setText(ssb);

            // 添加点击事件
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retest();
                }
            });
        }
    }

    public void onBuyFund(View view) {
        // 关闭当前页面
        finish();
    }

    /**
     * 重新测评
     */
    private void retest() {
        // Returns result code 1005 to the caller before this screen closes; RESULT_OK is set only
        // after a successful submit.
        setResult(1005);
        Bundle bundle = new Bundle();
        String requestId = getIntent().getStringExtra("requestId");
        // An empty or missing requestId is passed on as "0", so the next screen always gets a
        // non-empty requestId.
        bundle.putString("requestId", TextUtils.isEmpty(requestId) ? "0" : requestId);
        launchActivity(this, RiskAssessmentWelcomeActivity.class, bundle);
        finish();
    }

    /**
     * 显示未测评Dialog
     */
    private void showNotTestedDialog() {
        // Shown when the server reports no level; with back and outside touches disabled, the user
        // must pick one of the two buttons.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage((CharSequence) "您尚未进行风险测评，请先测评");
        dialog.setCancelText("取消");
        dialog.setOkText("立即测试");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // Starts the questionnaire with requestId "0" and request code 1007; this screen
                // stays open beneath it.
                Bundle bundle = new Bundle();
                bundle.putString("requestId", "0");
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1007);
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
                RiskAssessmentResultActivity.this.finish();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }
}
