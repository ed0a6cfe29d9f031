package unnamed;

import android.view.View;

import com.valnolor.wcf.safety.AboutWcfActivity;
import com.valnolor.wcf.safety.mode.AboutWcf;

/**
 * Refresh on the no-network view of the about screen: loads the about info again.
 */
public class RefreshAboutWcfListener implements View.OnClickListener {
    private final AboutWcfActivity activity;

    public RefreshAboutWcfListener(AboutWcfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showWaitDialog("");
        AboutWcf.getAboutWcf(activity);
    }
}
