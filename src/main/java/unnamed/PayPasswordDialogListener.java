package unnamed;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.EditTextDialog;
import com.valnolor.wcf.customview.SlipButton;
import com.valnolor.wcf.safety.PassWordGestureActivity;

/**
 * Pay password dialog of the gesture screen: the password entered is checked before the gesture
 * is switched or changed; cancelling puts the switch back.
 */
public class PayPasswordDialogListener implements EditTextDialog.EditTextDialogListener {
    private final PassWordGestureActivity activity;

    public PayPasswordDialogListener(PassWordGestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelButtonClickedListener() {
        ((SlipButton) activity.findViewById(R.id.splitbutton))
                .setCurrentStatus(activity.isGestureSetUp());
    }

    @Override
    public void onTextFilled(String value) {
        PassWordGestureActivity.setPayPassword(activity, value);
        activity.fetchSalt();
    }
}
