package unnamed;

import android.view.View;

import com.valnolor.wcf.finances.regular.WealthP2PDetailActivity;

/**
 * The tip icon of the P2P detail: shows the product's introduction dialog.
 */
public class IntroImageClickListener implements View.OnClickListener {

    private final WealthP2PDetailActivity activity;

    public IntroImageClickListener(WealthP2PDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showIntroDialog();
    }
}
