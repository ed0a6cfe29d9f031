/*
 * Fetches the next page of gscat investment records when the list asks for more. It takes the
 * businessId of the last record the activity holds and sends it, with the activity's product id,
 * as the cursor of the overview request, passing the activity along.
 */
package unnamed;

import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.finances.gscat.WealthGscatDetailActivity;
import com.valnolor.wcf.widget.CListView;

import java.util.List;

/**
 * Load-more of the gscat investment records: asks for the records after the last one shown.
 */
public class GscatLoadMoreListener implements CListView.MoreListener {

    private final WealthGscatDetailActivity activity;

    public GscatLoadMoreListener(WealthGscatDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore() {
        List records = WealthGscatDetailActivity.getRecordList(activity);
        // A null or empty record list sends an empty cursor.
        String lastBusinessId = records == null || records.isEmpty() ? ""
                : ((GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo) records.get(records.size() - 1)).businessId;
        GetFixedTimeInvestOverview.getFixedTimeInvestOverview(WealthGscatDetailActivity.getProductId(activity), lastBusinessId, "", activity);
    }
}
