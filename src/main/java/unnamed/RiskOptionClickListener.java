package unnamed;

import android.view.View;

import com.valnolor.wcf.my.model.GetFundRiskASQ;
import com.valnolor.wcf.my.widget.RiskAssessmentView;

/**
 * A tap on one choice records its letter as the answer to the shown question and moves on.
 */
public class RiskOptionClickListener implements View.OnClickListener {
    private final RiskAssessmentView view;
    private final GetFundRiskASQ.Options option;

    public RiskOptionClickListener(RiskAssessmentView view, GetFundRiskASQ.Options option) {
        this.view = view;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        RiskAssessmentView.getAnswers(view).append(option.option);
        view.showNextQuestion();
    }
}
