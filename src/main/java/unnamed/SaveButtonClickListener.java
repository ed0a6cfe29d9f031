package unnamed;

import android.view.View;

import com.valnolor.wcf.safety.FreePayPasswordActivity;

/**
 * Save on the free-pay screen: the change is sent only after the pay password is entered.
 */
public class SaveButtonClickListener implements View.OnClickListener {
    private final FreePayPasswordActivity activity;

    public SaveButtonClickListener(FreePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FreePayPasswordActivity.showPasswordDialog(activity);
    }
}
