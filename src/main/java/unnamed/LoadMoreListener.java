package unnamed;

import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

/**
 * Load-more of a list page: hands the scroll to the list end to the page, which loads its next
 * page (the page implements Host).
 */
public class LoadMoreListener implements CListView.MoreListener, CRecyclerView.OnMoreListener {

    public interface Host {
        void loadMore();
    }

    private final Object host;

    public LoadMoreListener(Object host) {
        this.host = host;
    }

    @Override
    public void onLoadMore() {
        if (host instanceof Host) {
            ((Host) host).loadMore();
        } else {
            LogUtils.logWarn("LoadMoreListener", host.getClass().getName() + " does not take load-more");
        }
    }

    @Override
    public void onMore() {
        onLoadMore();
    }
}
