package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.login.resource.LockPatternSmallView;
import com.valnolor.wcf.prefs.LockPrefs;
import com.valnolor.wcf.safety.SafetySetLockPatternActivity;

/**
 * Shows the result of a drawing on the set-pattern screen of the safety settings. The codes are
 * those of checkPattern: 0 too short, 1 first draw kept, 3 mismatch, 4 confirmed; msg.obj is the
 * pattern drawn. A confirmed pattern is stored for the signed-in member and the screen finishes.
 */
public class SetLockHandler extends Handler {
    private final SafetySetLockPatternActivity activity;

    public SetLockHandler(SafetySetLockPatternActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        TextView displayText = (TextView) activity.findViewById(R.id.text_display_lockpattern);
        String pattern = (String) msg.obj;
        switch (msg.what) {
        case 0:
            displayText.setText(activity.getString(R.string.less_four_redraw));
            displayText.setTextColor(0xFFEA1C36);
            activity.shake_and_vibrate(displayText);
            break;
        case 1:
            displayText.setText(activity.getString(R.string.draw_again));
            displayText.setTextColor(0xFFF8B62C);
            LockPatternSmallView smallView = (LockPatternSmallView) activity.findViewById(R.id.lock_small_view);
            if (smallView != null && pattern != null) {
                smallView.drawPoint(pattern);
            }
            activity.findViewById(R.id.lock_repaint).setVisibility(View.VISIBLE);
            break;
        case 3:
            displayText.setText(activity.getString(R.string.not_equal_redraw));
            displayText.setTextColor(0xFFEA1C36);
            activity.shake_and_vibrate(displayText);
            break;
        case 4:
            // A new pattern gets the full count of attempts again.
            LockPrefs lockPrefs = LockPrefs.get(activity);
            lockPrefs.setLeaveNum(5);
            lockPrefs.save();
            if (activity.getIntent().getStringExtra("memId") != null) {
                PasswordEncryptor.savePattern(pattern, "1");
            } else {
                PasswordEncryptor.savePattern(pattern);
            }
            activity.finishWithResult();
            break;
        default:
            break;
        }
    }
}
