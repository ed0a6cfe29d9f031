/*
 * Runs a multiple-choice risk questionnaire, one question at a time. The questions come from a
 * single GetSurveyQuestion request. currentIndex picks the shown question, the adapter draws its
 * choices, and selections records one answer per question as its 1-based choice number. When the
 * last question is answered, the answers, surveyId and incoming requestId go to
 * RiskAssessmentResultActivity under request code 1007. An OK result closes this screen with that
 * result, and any other result restarts the survey; leaving through the title button or Back asks
 * for confirmation first.
 */
package com.valnolor.wcf.finances.risk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.risk.model.GetSurveyQuestion;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.MessageDialog;
import unnamed.RecyclerViewHolder;

/**
 * 风险测评
 */
public class RiskAssessmentActivity extends BaseActivity{
    private ProgressBar progressBar;
    private CTitle titleBar;
    private CRecyclerView answerList;
    private TextView questionText;
    private TextView thisQuestionText;
    private TextView totalQuestionText;
    private TextView previousButton;
    private BaseRecyclerAdapter adapter;
    private GetSurveyQuestion surveyData;

    /**
     * 1-based number of the shown question; its data is read at currentIndex - 1.
     */
    private int currentIndex = 1;
    //选项暂存
    private StringBuilder selections = new StringBuilder();
    //选中的单选
    private int selectedChoice = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_assessment;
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
        progressBar = (ProgressBar) findViewById(R.id.pb);
        titleBar = (CTitle) findViewById(R.id.ct_title);
        titleBar.setLeftTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExit();
            }
        });
        answerList = (CRecyclerView) findViewById(R.id.rv_answer);
        questionText = (TextView) findViewById(R.id.tv_question);
        thisQuestionText = (TextView) findViewById(R.id.tv_this_question);
        totalQuestionText = (TextView) findViewById(R.id.tv_total_question);
        previousButton = (TextView) findViewById(R.id.tv_previous_question);
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back one question. The last recorded answer is removed from selections and
                // turned back into a 0-based selectedChoice, so the earlier pick is highlighted
                // again; "213" becomes "21" with selectedChoice 2. showQuestion hides this button
                // on question 1, so selections holds at least one answer here.
                String lastSelection = selections.substring(selections.length() - 1);
                selectedChoice = Integer.valueOf(lastSelection) - 1;
                selections.deleteCharAt(selections.length() - 1);
                currentIndex--;
                showQuestion();
                adapter.refresh();
            }
        });
    }

    @Override
    public void request() {
        showLoading();
        GetSurveyQuestion.request(this, "", true);
    }

    @Override
    public void netFinishOk(String type, BaseRes baseRes, String params, boolean isCache) {
        // The loading indicator is hidden for any reply type, and a reply with no questions only
        // shows a toast.
        hideLoading();
        if (TextUtils.equals(type, RequestInfo.GetSurveyQuestion.getOperationType())) {
            surveyData = (GetSurveyQuestion) baseRes.body;
            if (surveyData.survey != null && surveyData.survey.size() > 0) {
                initSurveyList();
            } else {
                showToast("获取风险测评题目失败");
            }
        }
    }

    /**
     * 初始化题目
     */
    private void initSurveyList() {
        // Progress runs from 1 up to the number of questions.
        progressBar.setMax(surveyData.survey.size());
        totalQuestionText.setText("/" + surveyData.survey.size());
        adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_risk) {
            @Override
            protected void convert(RecyclerViewHolder holder, final int position) {
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps after every question has an answer are ignored, so the result
                        // screen is not launched twice.
                        if (selections.length() >= surveyData.survey.size()) {
                            return;
                        }
                        // Appends the choice's 1-based number, so picking the second choice adds
                        // "2"; when the length reaches the question count, the answers are
                        // complete.
                        selections.append(position + 1);
                        if (selections.length() == surveyData.survey.size()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("selections", selections.toString());
                            bundle.putBoolean("isAnswer", true);
                            bundle.putString("surveyId", surveyData.surveyId);
                            bundle.putString("requestId", getIntent().getStringExtra("requestId"));
                            launchActivity(getBaseActivity(), RiskAssessmentResultActivity.class, bundle, 1007);
                        } else {
                            currentIndex++;
                            showQuestion();
                            // The new question starts with no highlighted choice, and refresh
                            // redraws the items for it.
                            selectedChoice = -1;
                            adapter.refresh();
                        }
                    }
                });
                // Binds the current question's choice at this position into the item's data
                // binding.
                holder.getBinding().setVariable(5, surveyData.survey.get(currentIndex - 1).choices[position]);

                RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.rl);
                ImageView imageView = (ImageView) holder.findView(R.id.iv);
                // Only the item matching selectedChoice gets the highlighted background and icon,
                // which happens after stepping back.
                if (selectedChoice == position) {
                    relativeLayout.setBackgroundColor(getResources().getColor(R.color.color_F2F4F6));
                    imageView.setImageResource(R.mipmap.icon_red);
                } else {
                    relativeLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_cv_item));
                    imageView.setImageResource(R.drawable.bg_cv_icon_risk);
                }
            }
        };
        answerList.setAdapter(adapter);
        showQuestion();
    }

    /**
     * 显示问题
     */
    private void showQuestion() {
        progressBar.setProgress(currentIndex);
        thisQuestionText.setText(currentIndex + "");
        questionText.setText(surveyData.survey.get(currentIndex - 1).text);
        // The list shows exactly as many items as the current question has choices.
        adapter.setItemCount(surveyData.survey.get(currentIndex - 1).choices.length);

        if (currentIndex == 1) {
            previousButton.setVisibility(View.GONE);
        } else {
            previousButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A relaunch onto this instance restarts from question 1 and reuses the already loaded
     * surveyData instead of requesting it again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        currentIndex = 1;
        selections = new StringBuilder();
        selectedChoice = -1;
        initSurveyList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from the result screen closes this one with the same code; any other result
        // clears the answers and shows question 1 again.
        if (requestCode == 1007) {
            if (resultCode == RESULT_OK) {
                setResult(resultCode);
                finish();
            } else {
                currentIndex = 1;
                selections = new StringBuilder();
                initSurveyList();
            }
        }
    }

    /**
     * 确认退出
     */
    private void confirmExit() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText("退出");
        dialog.setCancelText("继续测评");
        dialog.setBottomMessage("退出风险测评可能导致您无法正常申购基金，请问是否退出？");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
                finish();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }
}
