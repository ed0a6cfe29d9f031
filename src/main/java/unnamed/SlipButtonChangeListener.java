package unnamed;

import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.SlipButton;
import com.valnolor.wcf.safety.FreePayPasswordActivity;

/**
 * Free-pay switch: switching on shows the amount and the save button; switching off an open
 * free-pay closes it at once, switching off before saving just hides them again.
 */
public class SlipButtonChangeListener implements SlipButton.OnChangedListener {
    private final FreePayPasswordActivity activity;

    public SlipButtonChangeListener(FreePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnChanged(boolean status) {
        if (status) {
            FreePayPasswordActivity.setOpenStatus(activity, "1");
            activity.findViewById(R.id.freeLayout).setVisibility(View.VISIBLE);
            FreePayPasswordActivity.getSaveButton(activity).setVisibility(View.VISIBLE);
        } else {
            FreePayPasswordActivity.setOpenStatus(activity, "0");
            activity.findViewById(R.id.freeLayout).setVisibility(View.GONE);
            if ("1".equals(FreePayPasswordActivity.getSkipPayPass(activity))) {
                activity.saveSkipPayPass();
            } else {
                FreePayPasswordActivity.getSaveButton(activity).setVisibility(View.GONE);
            }
        }
    }
}
