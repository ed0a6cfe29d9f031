package unnamed;

import com.valnolor.wcf.customview.SlipButton;
import com.valnolor.wcf.safety.PassWordGestureActivity;

/**
 * Gesture switch: turning the gesture lock on or off asks for the pay password first.
 */
public class GestureSwitchListener implements SlipButton.OnChangedListener {
    private final PassWordGestureActivity activity;

    public GestureSwitchListener(PassWordGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnChanged(boolean status) {
        PassWordGestureActivity.callShowPayPasswordDialog(activity);
    }
}
