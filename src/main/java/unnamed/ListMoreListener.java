/*
 * Asks for the next page of a P2P product's investment records, using the businessId of the last
 * record already held as the cursor. The reply goes to the activity.
 */
package unnamed;

import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.finances.p2p.WealthP2PDetailActivity;
import com.valnolor.wcf.widget.CListView;

import java.util.List;

/**
 * Load-more of the P2P investment records: asks for the records after the last one shown.
 */
public class ListMoreListener implements CListView.MoreListener {

    private final WealthP2PDetailActivity activity;

    public ListMoreListener(WealthP2PDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore() {
        List records = WealthP2PDetailActivity.getRecordList(activity);
        // With no records held, an empty cursor is sent. Otherwise, records [a, b, c] give c's
        // businessId.
        String lastBusinessId = records == null || records.isEmpty() ? ""
                : ((GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo) records.get(records.size() - 1)).businessId;
        GetFixedTimeInvestOverview.getFixedTimeInvestOverview(WealthP2PDetailActivity.getProductId(activity), lastBusinessId, "", activity);
    }
}
