package unnamed;

import android.os.Message;

import com.valnolor.wcf.R;
import com.valnolor.wcf.login.resource.LockPatternView;
import com.valnolor.wcf.safety.SafetySetLockPatternActivity;

/**
 * The end of a drawing on the set-pattern screen of the safety settings: the pattern is checked
 * (first draw or confirmation) and the result code goes to the screen's handler, with the pattern
 * drawn, which the handler shows or stores.
 */
public class PatternCompleteListener implements LockPatternView.OnCompleteListener {
    private final SafetySetLockPatternActivity activity;

    public PatternCompleteListener(SafetySetLockPatternActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String mPassword) {
        Message msg = activity.handler.obtainMessage(activity.checkPattern(mPassword), mPassword);
        activity.handler.sendMessage(msg);
        activity.findViewById(R.id.hnLockview).postInvalidate();
    }
}
