package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.valnolor.wcf.widget.CListView;

/**
 * Pull-to-refresh of a list page: hands the pull to the page, which loads its first page again
 * and ends the spinner (the page implements Host).
 */
public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener, CListView.RefreshListener {

    public interface Host {
        void refresh();
    }

    private final Object host;

    public RefreshListener(Object host) {
        this.host = host;
    }

    @Override
    public void onRefresh() {
        if (host instanceof Host) {
            ((Host) host).refresh();
        } else {
            LogUtils.logWarn("RefreshListener", host.getClass().getName() + " does not take the pull to refresh");
        }
    }
}
