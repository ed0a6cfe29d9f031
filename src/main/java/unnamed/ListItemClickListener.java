/*
 * Opens WealthP2PPayBackDetailActivity for the tapped investment record and passes its product
 * name, product id and category id as extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.finances.p2p.WealthP2PDetailActivity;
import com.valnolor.wcf.finances.p2p.WealthP2PPayBackDetailActivity;

/**
 * Row click of the P2P investment records: opens the repayment detail of the tapped record.
 */
public class ListItemClickListener implements AdapterView.OnItemClickListener {

    private final WealthP2PDetailActivity activity;

    public ListItemClickListener(WealthP2PDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item through the parent rather than by list index, so the adapter view maps
        // the position and no header offset is subtracted here.
        GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo record = (GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo) parent
                .getItemAtPosition(position);
        Intent intent = new Intent(activity, WealthP2PPayBackDetailActivity.class);
        intent.putExtra("productName", record.productName);
        intent.putExtra("productId", record.productId);
        intent.putExtra("categoryId", record.categoryId);
        activity.startActivity(intent);
    }
}
