package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valnolor.wcf.finances.regular.WealthRegularPayBackDetailLookContractActivity;

/**
 * "查看合同" of a repayment detail: opens the contract and insurance information of the product
 * the screen was opened for.
 */
public class ContractClickListener implements View.OnClickListener {

    private final Activity activity;

    public ContractClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, WealthRegularPayBackDetailLookContractActivity.class);
        intent.putExtra("productId", activity.getIntent().getStringExtra("productId"));
        intent.putExtra("tabStatus", activity.getIntent().getStringExtra("tabStatus"));
        activity.startActivity(intent);
    }
}
