package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import com.valnolor.wcf.finances.insurance.InsuranceDetailActivity;
import com.valnolor.wcf.finances.insurance.InsuranceListActivity;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceList;

/**
 * Row click of the insurance list: opens the tapped product's detail screen. The banner header
 * takes the first positions, so the header count is subtracted to index the items.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {

    private InsuranceListActivity insuranceList;

    public ItemClickListener(InsuranceListActivity insuranceList) {
        this.insuranceList = insuranceList;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - InsuranceListActivity.getListView(insuranceList).getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        ArrayList items = InsuranceListActivity.getInsuranceItems(insuranceList);
        Intent intent = new Intent(insuranceList, InsuranceDetailActivity.class);
        intent.putExtra("productId", ((GetInsuranceList.Insurance) items.get(index)).productId);
        intent.putExtra("categoryId", insuranceList.getIntent().getStringExtra("categoryId"));
        insuranceList.startActivity(intent);
    }
}
