package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wcf.insurance.InsuranceDetailActivity;
import com.valnolor.wcf.insurance.InsuranceListActivity;
import com.valnolor.wcf.insurance.mode.GetInsuranceList;

import java.util.ArrayList;

/**
 * Row click of the insurance list: opens the tapped product's detail. The banner header takes
 * the first positions, so the header count is subtracted to index the items.
 */
public class InsuranceListItemClickListener implements AdapterView.OnItemClickListener {

    private final InsuranceListActivity activity;

    public InsuranceListItemClickListener(InsuranceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList insurances = InsuranceListActivity.getInsurances(activity);
        int index = position - InsuranceListActivity.getListView(activity).getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        Intent intent = new Intent(activity, InsuranceDetailActivity.class);
        intent.putExtra("productId", ((GetInsuranceList.Insurance) insurances.get(index)).productId);
        intent.putExtra("categoryId", activity.getIntent().getStringExtra("categoryId"));
        activity.startActivity(intent);
    }
}
