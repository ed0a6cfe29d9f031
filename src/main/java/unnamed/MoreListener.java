package unnamed;

import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.insurance.InsuranceListActivity;
import com.valnolor.wcf.insurance.mode.GetInsuranceList;

/**
 * Load-more of the insurance list: asks for the page number the server last reported.
 */
public class MoreListener implements CListView.MoreListener {

    private final InsuranceListActivity activity;

    public MoreListener(InsuranceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMore() {
        GetInsuranceList.getInsuranceList(InsuranceListActivity.getCurrentPage(activity), "isMore", activity);
    }
}
