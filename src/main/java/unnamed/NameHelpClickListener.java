package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * The help image of the holder name field explains whose name is asked for.
 */
public class NameHelpClickListener implements View.OnClickListener {
    private final CardInputInfoActivity activity;

    public NameHelpClickListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CardInputInfoActivity.openNameDialog(activity);
    }
}
