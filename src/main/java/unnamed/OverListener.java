package unnamed;

import android.content.Intent;

import com.valnolor.wcf.my.RiskAssessmentActivity;
import com.valnolor.wcf.my.widget.RiskAssessmentView;

/**
 * The last question is answered: the answers go back to the result screen (result code 1051,
 * extra "answers"), which submits them, and the questionnaire closes.
 */
public class OverListener implements RiskAssessmentView.OnOverListener {
    private final RiskAssessmentActivity activity;

    public OverListener(RiskAssessmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOver(String answers) {
        Intent data = new Intent();
        data.putExtra("answers", answers);
        activity.setResult(1051, data);
        activity.finish();
    }
}
