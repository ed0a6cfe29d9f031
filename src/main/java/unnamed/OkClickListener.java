package unnamed;

import android.view.View;

/**
 * The confirm button of a password page: hands the tap to the page, which checks the input and
 * submits it (the page implements Host).
 */
public class OkClickListener implements View.OnClickListener {

    public interface Host {
        void onOkClick();
    }

    private final Object host;

    public OkClickListener(Object host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host instanceof Host) {
            ((Host) host).onOkClick();
        } else {
            LogUtils.logWarn("OkClickListener", host.getClass().getName() + " does not take the confirm tap");
        }
    }
}
