package unnamed;

import android.view.View;

import com.valnolor.wcf.finances.p2p.WealthP2PDetailActivity;

/**
 * The tip icon of the P2P detail: shows the product's introduction dialog.
 */
public class IntroduceClickListener implements View.OnClickListener {

    private final WealthP2PDetailActivity activity;

    public IntroduceClickListener(WealthP2PDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WealthP2PDetailActivity.openTipDialog(activity);
    }
}
