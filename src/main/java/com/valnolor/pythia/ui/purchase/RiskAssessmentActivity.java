/*
 * Runs the risk questionnaire one question at a time. initEvents requests the question list.
 * initParams receives it and, if it is not empty, sets the progress bar, the total count and a new
 * answer adapter, then shows the question at currentQuestion. currentQuestion and answers hold the
 * progress through the questions. They are reset when a result for request 1007 comes back with
 * code 1005, and the questions are shown again from the list already loaded. Pressing back opens a
 * confirmation dialog instead of leaving at once.
 */
package com.valnolor.pythia.ui.purchase;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.purchase.MemberRiskSubject;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ConfirmDialog;
import unnamed.ExitDialogListener;
import unnamed.PreviousQuestionClickListener;
import unnamed.RiskAnswerAdapter;
import unnamed.RiskLeftTextClickListener;

/**
 * 风险测评页
 */
public class RiskAssessmentActivity extends BaseActivityPythia {

    private ProgressBar progressBar;
    private CTitle titleBar;
    private CRecyclerView answerList;
    private TextView questionText;
    private TextView currentIndexText;
    private TextView totalCountText;
    private TextView previousButton;
    private List<MemberRiskSubject> subjects;
    private BaseRecyclerAdapter answerAdapter;

    /**
     * 1-based: question n is subjects.get(n - 1), and the same value is the progress bar position.
     * For example, question 3 of 10 shows progress 3 with a maximum of 10.
     */
    private int currentQuestion = 1;
    /**
     * Collects the chosen answers. It is replaced with a new, empty builder on a retake.
     */
    private StringBuilder answers = new StringBuilder();
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_assessment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        progressBar = (ProgressBar) findViewById(R.id.pb);
        titleBar = (CTitle) findViewById(R.id.ct_title);
        titleBar.setLeftTextClick(new RiskLeftTextClickListener(this));
        answerList = (CRecyclerView) findViewById(R.id.rv_answer);
        questionText = (TextView) findViewById(R.id.tv_question);
        currentIndexText = (TextView) findViewById(R.id.tv_this_question);
        totalCountText = (TextView) findViewById(R.id.tv_total_question);
        previousButton = (TextView) findViewById(R.id.tv_previous_question);
        previousButton.setOnClickListener(new PreviousQuestionClickListener(this));
    }

    @Override
    public void initEvents() {
        // The loading indicator shown here is hidden in initParams when a response arrives.
        showLoading();
        MemberRiskSubject.request(this, "init");
    }

    @Override
    protected void initParams(String operation, Res response, String errorMsg) {
        hideLoading();
        if (TextUtils.equals(operation, RequestInfoPythia.MemberRiskSubject.getOperationType())) {
            // The body is cast without a check. Only the subject request's operation is handled;
            // any other response just hides the loader.
            subjects = (List<MemberRiskSubject>) response.body;
            // An empty list would make showQuestion read index 0 of an empty list, so the empty
            // case shows a toast instead.
            if (subjects.size() > 0) {
                setupQuestions();
            } else {
                showToast("获取题目出错");
            }
        }
    }

    private void setupQuestions() {
        progressBar.setMax(subjects.size());
        totalCountText.setText("/" + subjects.size());

        // A new adapter is created each time this runs, so a retake does not reuse the previous
        // adapter instance.
        answerAdapter = new RiskAnswerAdapter(this, this, R.layout.rv_item_risk);
        answerList.setAdapter(answerAdapter);

        showQuestion();
    }

    private void showQuestion() {
        progressBar.setProgress(currentQuestion);
        currentIndexText.setText(currentQuestion + "");
        questionText.setText(subjects.get(currentQuestion - 1).text);
        // The adapter gets only a row count, taken from the current question's choices array; for
        // example, four choices give four rows.
        answerAdapter.setItemCount(subjects.get(currentQuestion - 1).choices.length);
        // There is no question before the first one, so the previous button is hidden on question
        // 1 and shown from question 2 onward.
        if (currentQuestion == 1) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1007 are handled here. Any result code other than 1005 is
        // copied to this page's result and the page closes. That is how a 1010 from the result
        // page's buy button reaches whoever opened the questionnaire.
        if (requestCode == 1007) {
            //重新测试回来，从第一题再测一次
            //风险结果页点击立即购买，resultCode=1010 结束activity
            if (resultCode == 1005) {
                // Restarting clears the index and the answers. setupQuestions then resets the
                // progress and count views and shows question 1 again from the already loaded
                // subjects, without a new request.
                currentQuestion = 1;
                answers = new StringBuilder();
                setupQuestions();
            } else {
                setResult(resultCode);
                finish();
            }
        }
    }

    private void showExitDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setConfirmText("退出");
        confirmDialog.setCancelText("继续测评");
        confirmDialog.setMessage("退出风险测评可能导致您无法正常申购基金，请问是否退出？");
        confirmDialog.setOnDialogClickListener(new ExitDialogListener(this, confirmDialog));
        confirmDialog.show();
        confirmDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back alone never closes the page; closing depends on the exit
        // dialog's listener.
        showExitDialog();
    }

}
