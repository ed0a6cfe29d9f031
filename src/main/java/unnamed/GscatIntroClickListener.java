package unnamed;

import android.view.View;

import com.valnolor.wcf.finances.gscat.WealthGscatDetailActivity;

/**
 * The tip icon of the gscat detail: shows the product's introduction dialog.
 */
public class GscatIntroClickListener implements View.OnClickListener {

    private final WealthGscatDetailActivity activity;

    public GscatIntroClickListener(WealthGscatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        WealthGscatDetailActivity.showIntroDialogFor(activity);
    }
}
