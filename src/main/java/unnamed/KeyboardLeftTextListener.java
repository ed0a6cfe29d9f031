package unnamed;

import android.app.Activity;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.login.resource.CustomKeyboard;

/**
 * The keyboard's "complete" key on the phone number screen: hides the keyboard and, when the
 * number is complete, goes on as the register button does.
 */
public class KeyboardLeftTextListener implements CustomKeyboard.LeftTextListen {
    private final Activity activity;
    private final CustomKeyboard keyboard;

    public KeyboardLeftTextListener(Activity activity, CustomKeyboard keyboard) {
        this.activity = activity;
        this.keyboard = keyboard;
    }

    @Override
    public void LeftText(String text) {
        keyboard.setVisibility(View.GONE);
        View registerButton = activity.findViewById(R.id.btnRegister);
        if (registerButton != null && registerButton.isEnabled()) {
            registerButton.performClick();
        }
    }
}
