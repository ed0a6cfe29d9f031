package unnamed;

import android.content.Context;

import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo;

import java.util.List;

/**
 * Rows of the 固收猫 investment record list, shown as RecordAdapter shows them.
 */
public class GscatRecordAdapter extends RecordAdapter {

    public GscatRecordAdapter(Context context, List<GetFixedTimeInvestOverviewInfo> records) {
        super(context, records);
    }
}
