package unnamed;

import com.valnolor.wcf.navigation.mine.TabMyWealthView;
import com.valnolor.wcf.widget.CListView;

/**
 * Pull to refresh of the wealth tab: asks for the asset overview again.
 */
public class WealthRefreshListener implements CListView.RefreshListener {
    private final TabMyWealthView view;

    public WealthRefreshListener(TabMyWealthView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        TabMyWealthView.requestOverview(view);
    }
}
