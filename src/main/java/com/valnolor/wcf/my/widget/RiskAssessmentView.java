/*
 * Walks through a risk questionnaire one question at a time, rebuilding its children as a title
 * plus one tappable row per option. currentIndex always points at the question after the one on
 * screen, and goBack relies on answers holding exactly one character per answered question. Option
 * clicks are handled by RiskOptionClickListener, which gets this view and the option; when no
 * question is left, the OnOverListener receives the whole answer string.
 */
package com.valnolor.wcf.my.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.my.RiskAssessmentActivity;
import com.valnolor.wcf.my.model.GetFundRiskASQ;

import java.util.ArrayList;

import unnamed.RiskOptionClickListener;

/**
 * 风险评估Q&A
 */
public class RiskAssessmentView extends LinearLayout {
	private Context context;
	private ArrayList<GetFundRiskASQ.AsqList> questions;
	/**
	 * Once a question is shown this equals its index plus one, so 1 means the first question is on
	 * screen.
	 */
	private int currentIndex;
	private StringBuffer answers = new StringBuffer();
	private OnOverListener overListener;

	public RiskAssessmentView(Context context, ArrayList<GetFundRiskASQ.AsqList> questions) {
		super(context);
		this.context = context;
		this.questions = questions;
		initView();
	}

	private void initView() {
		setOrientation(VERTICAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		showNextQuestion();
	}

	public void showNextQuestion() {
		// A null list or an index past the end takes the finish branch instead.
		if (questions != null && currentIndex < questions.size()) {
			GetFundRiskASQ.AsqList question = questions.get(currentIndex);
			currentIndex++;
			removeAllViews();
			TextView titleTv = new TextView(context);
			titleTv.setTextSize(17);
			titleTv.setTextColor(Color.BLACK);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			int padding = App.instance().dip2px(15);
			titleTv.setPadding(padding, padding, padding, padding);
			titleTv.setLayoutParams(params);
			titleTv.setEnabled(false);
			titleTv.setText(question.question);
			addView(titleTv);
			// Each option row gets its own listener bound to that option; all rows share one
			// params object with the title.
			for (GetFundRiskASQ.Options option : question.options) {
				TextView choice = new TextView(context);
				choice.setText(option.option + "." + option.text);
				choice.setTextSize(17);
				choice.setTextColor(Color.BLACK);
				choice.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.item_bg_selector));
				choice.setPadding(padding, padding, padding, padding);
				choice.setLayoutParams(params);
				choice.setClickable(true);
				choice.setOnClickListener(new RiskOptionClickListener(this, option));
				addView(choice);
			}
		} else {
			// onOver fires only if a listener is set and at least one answer exists, so an empty
			// question list never reports.
			if (overListener != null && answers.toString().length() > 0) {
				overListener.onOver(answers.toString());
			}
		}
	}

	public void setIsOverListener(OnOverListener overListener) {
		this.overListener = overListener;
	}

	public void goBack() {
		// On the first question going back closes the activity, which requires the context to be a
		// RiskAssessmentActivity.
		if (currentIndex <= 1) {
			((RiskAssessmentActivity) context).finish();
		} else {
			// Two steps back because showNextQuestion advances once: showing question 3
			// (currentIndex 3) becomes 1, then index 1 is shown and currentIndex returns to 2,
			// with the last answer dropped.
			currentIndex--;
			currentIndex--;
			answers.deleteCharAt(answers.length() - 1);
			showNextQuestion();
		}
	}

	public interface OnOverListener {
		public void onOver(String answers);
	}
	
	/**
	 * Returns the live buffer, so changes made through it change this view's answers.
	 */
	public static StringBuffer getAnswers(RiskAssessmentView riskAssessmentView)
	{
		return riskAssessmentView.answers;
	}
}
