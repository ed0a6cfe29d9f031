package unnamed;

import android.view.View;

import com.valnolor.wcf.login.VerifyCodeBaseActivity;

/**
 * Resend button of the SMS code screen: clears the code, restarts the countdown and asks for a
 * new code.
 */
public class GetCodeClickListener implements View.OnClickListener {
    private final VerifyCodeBaseActivity activity;

    public GetCodeClickListener(VerifyCodeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        VerifyCodeBaseActivity.getResendButton(activity).setTextColor(0xFFDDDDDD);
        activity.onIdentifyCode(v);
    }
}
