package unnamed;

import android.content.Context;

import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo;

import java.util.List;

/**
 * Rows of the 出借 investment record list, shown as RecordAdapter shows them.
 */
public class PropertyListAdapter extends RecordAdapter {

    public PropertyListAdapter(Context context, List<GetFixedTimeInvestOverviewInfo> records) {
        super(context, records);
    }
}
